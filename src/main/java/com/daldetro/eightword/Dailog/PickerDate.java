/*
 * Shows a bottom-anchored dialog with three NumberPickers for year, month and day that can switch
 * between the Gregorian and the lunar calendar. The shared Calendar cal holds the working date.
 * setCalendar turns cal into the selected indices and rebuilds the lists. setMMList must run
 * before setDDList, because it sets leapMonth, which the day list and the conversions read. On
 * confirm, setCal rebuilds cal from the indices and the callback receives the Gregorian date as
 * yyyy/MM/dd.
 */
package com.daldetro.eightword.Dailog;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.daldetro.eightword.Data.DataPicker;
import com.daldetro.eightword.Data.HD_Data;
import com.daldetro.eightword.Object.LunarCalendar;
import com.daldetro.eightword.R;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

public class PickerDate extends DialogFragment {

	String title;
	TextView txtComplete, txtCDate, txtWDate;
	NumberPicker npYYYY, npMM, npDD;

	LunarCalendar lunarCalendar;
	Calendar cal = Calendar.getInstance();

	String[] yyyyList, mmList, ddList;
	/**
	 * True while the pickers show lunar months and days; false for Gregorian.
	 */
	boolean isCDate = false;

	/**
	 * lastYear is the final entry of yyyyList; leapMonth is the 1-based leap month of the selected
	 * lunar year, or 0 when there is none or when the Gregorian list is shown.
	 */
	int lastYear, leapMonth = 0;

	/**
	 * Zero-based indices into yyyyList, mmList and ddList that mirror the picker values.
	 */
	int selYYYYIdx, selMMIdx, selDDIdx;

	Callback callback;

	public interface Callback {
		/**
		 * Receives the chosen date as a Gregorian date formatted with HD_Data.sdfYYYYMMDD, even
		 * when it was picked in lunar mode.
		 */
		void onCompleteClick(String date);
	}

	public PickerDate() {
		setStyle(STYLE_NORMAL, R.style.CustomDailogTheme);
	}

	/**
	 * dt may be in either the slash or the 年月日 form; onCreateView tries both.
	 */
	public static PickerDate newInstance(String title, String dt) {
		PickerDate fragment = new PickerDate();
		Bundle args = new Bundle();
		args.putString("title", title);
		args.putString("dt", dt);
		fragment.setArguments(args);
		return fragment;
	}

	public void setOnCallBack(Callback Callback) {
		this.callback = Callback;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		Window window = getDialog().getWindow();
		WindowManager.LayoutParams wlp = window.getAttributes();
		// Docks the dialog to the bottom edge at full screen width.
		wlp.gravity = Gravity.BOTTOM;
		wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(wlp);
		setStyle(STYLE_NORMAL, R.style.CustomDailogTheme);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		String dt = "";
		Bundle arg = getArguments();
		if (arg != null) {
			title = arg.getString("title");
			dt = arg.getString("dt");

		}

		View rootView = inflater.inflate(R.layout.picker_date, container);
		TextView txtTitle = (TextView) rootView.findViewById(R.id.txtTitle);
		txtComplete = (TextView) rootView.findViewById(R.id.txtComplete);

		
		txtCDate = (TextView) rootView.findViewById(R.id.txtCDate);
		txtWDate = (TextView) rootView.findViewById(R.id.txtWDate);
		
		npYYYY = (NumberPicker) rootView.findViewById(R.id.npYYYY);
		npMM = (NumberPicker) rootView.findViewById(R.id.npMM);
		npDD = (NumberPicker) rootView.findViewById(R.id.npDD);

		lunarCalendar = new LunarCalendar(getActivity());

		// The year range is built from today's date, before dt is parsed into cal.
		cal.setTime(new Date());
		// 99 years back through 5 years ahead of the current year
		yyyyList = new String[105];
		for (int i = 0; i < yyyyList.length; i++) {
			yyyyList[i] = (cal.get(Calendar.YEAR) - 99 + i)
					+ "";

			lastYear = (cal.get(Calendar.YEAR) - 99 + i);
		}

		try {

			// Tries the slash format first, then the 年月日 format; if both fail, cal keeps today's
			// date.
			Date tmpDate = HD_Data.sdfYYYYMMDD.parse(dt);
			cal.setTime(tmpDate);

		} catch (ParseException e) {

			try {
				Date tmpDate = HD_Data.sdfYYYYMMDD_C.parse(dt);
				cal.setTime(tmpDate);

			} catch (ParseException e1) {
				e1.printStackTrace();
			}


		}

		// setPicker runs after this and sets the year picker's range, then applies selYYYYIdx
		// again, because the value set here comes before that range exists.
		setCalendar(0);
		
		setPicker();

		txtTitle.setText(title);

		setEvents();

		return rootView;
	}

	private void setCalendar(int isLeap) {

		// 因為輸出的年份與索引值是反相的
		selYYYYIdx = cal.get(Calendar.YEAR);
		// Example with current year Y: lastYear is Y+5, so year Y maps to 104 - 5 = 99, the entry
		// yyyyList[99].
		selYYYYIdx = yyyyList.length - 1 - (lastYear - selYYYYIdx);

		selMMIdx = cal.get(Calendar.MONTH);
		// isLeap is 1 when the lunar month sits after an inserted leap entry, which moves it down
		// one slot.
		selMMIdx = selMMIdx + isLeap;
		selDDIdx = cal.get(Calendar.DATE);
		selDDIdx = selDDIdx - 1;

		// A year outside the list, such as a parsed date more than 99 years back, falls back to
		// the last entry.
		if (selYYYYIdx < 0 || selYYYYIdx > yyyyList.length - 1) {
			selYYYYIdx = yyyyList.length - 1;
		}

		npYYYY.setValue(selYYYYIdx);
		// The month list goes first, since it sets leapMonth, which setDDList needs.
		setMMList();
		setDDList();
	}

	private void setMMList() {

		// setDisplayedValues rejects an array shorter than the current range, so the range is
		// shrunk to one value before the list length changes.
		npMM.setMaxValue(0);

		int year = Integer.parseInt(yyyyList[selYYYYIdx]);

		if (!isCDate) {
			// 西元
			leapMonth = 0;
			mmList = new String[12];
			for (int i = 0; i < mmList.length; i++) {
				mmList[i] = DataPicker.getWMonth()[i];
			}

		} else {
			// 農曆
			leapMonth = lunarCalendar.leapMonth(year);

			if (leapMonth > 0) {
				mmList = new String[13];
				int adjustIdx = 0;
				for (int i = 0; i <= 11; i++) {

					mmList[i + adjustIdx] = DataPicker.getCMonth()[i];
					// Example with leapMonth 4: i=3 writes the 4th month at [3] and the leap 4th
					// at [4]; from i=4 on, each month is written one slot later, giving 13
					// entries.
					if (i == leapMonth - 1) {
						mmList[i + 1] = "閏" + DataPicker.getCMonth()[i];
						adjustIdx = 1;
					}

				}

			} else {
				mmList = new String[12];
				for (int i = 0; i <= 11; i++) {

					mmList[i] = DataPicker.getCMonth()[i];
				}
			}

		}

		npMM.setMaxValue(mmList.length - 1);
		npMM.setMinValue(0);
		npMM.setDisplayedValues(mmList);
		// Keeps the month inside a shorter list, e.g. the 13th entry of a leap year becomes the
		// 12th.
		if (selMMIdx >= mmList.length) {
			selMMIdx = mmList.length - 1;
		}
		npMM.setValue(selMMIdx);

	}

	private void setDDList() {
		npDD.setMaxValue(0);
		
		int year = Integer.parseInt(yyyyList[selYYYYIdx]);		
		int month = selMMIdx + 1;

		// Turns the list position into a lunar month number: with leapMonth 4, index 5 (month 6)
		// becomes month 5.
		if (leapMonth > 0 && month > leapMonth) {
			month = month - 1;
		}

		if (!isCDate) {
			// 西元			

			cal.set(Calendar.YEAR, year);
			// Sets day 1, adds a month, then steps back a day to reach the month's last day; for
			// index 1 in a leap year this gives 29 entries. This changes cal.
			cal.set(Calendar.MONTH, selMMIdx);
			cal.set(Calendar.DAY_OF_MONTH, 1);
			cal.add(Calendar.MONTH, 1);
			cal.add(Calendar.DAY_OF_MONTH, -1);
			
			ddList = new String[cal.get(Calendar.DAY_OF_MONTH)];
			
			for (int i = 0; i < ddList.length; i++) {
				ddList[i] = DataPicker.getWDays()[i];
			}

		} else {
			// 農曆

			// The leap entry, at index leapMonth, has the leap month's own day count.
			ddList = new String[leapMonth > 0 && selMMIdx == leapMonth ? lunarCalendar.leapDays(year) : lunarCalendar.monthDays(year, month)];
			for (int i = 0; i < ddList.length; i++) {
				ddList[i] = DataPicker.getCDays()[i];
			}

		}

		npDD.setMaxValue(ddList.length - 1);
		npDD.setMinValue(0);
		
		if (selDDIdx >= ddList.length) {
			selDDIdx = ddList.length - 1;
		}
		npDD.setDisplayedValues(ddList);
		npDD.setValue(selDDIdx);

	}

	/**
	 * Rebuilds cal from the selected indices, converting a lunar selection to its Gregorian date.
	 */
	private void setCal() {
		
		int year = Integer.parseInt(yyyyList[selYYYYIdx]);
		int month = selMMIdx + 1;
		int day = selDDIdx + 1;
		
		boolean isleap = false;
		
		if (!isCDate) {
			// 西元			
			
			cal.set(Calendar.YEAR, year);			
			cal.set(Calendar.MONTH, month - 1);			
			cal.set(Calendar.DAY_OF_MONTH, day);
			
		}else{
			
			// With leapMonth 4, index 4 gives month 5, which equals leapMonth+1, so it means the
			// leap 4th month (isleap true, month 4); index 5 gives month 5 without the leap flag.
			if (leapMonth > 0 && month > leapMonth) {
				if(month == leapMonth+1)
					isleap = true;
				month = month - 1;
			}

			// cal is replaced by the converted Calendar rather than updated in place.
			cal = lunarCalendar.getSunDate(year, month, day, isleap);
		}		
	}

	private void setEvents() {

		txtComplete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				setCal();

				// With no callback set, the dialog just closes.
				if (callback != null) {					
					callback.onCompleteClick(HD_Data.sdfYYYYMMDD.format(cal.getTime()));					
				}
				
				dismiss();

			}
		});
		
		txtCDate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				if(isCDate)
					return;
				
				// The flag is set before the conversion so that setMMList builds the lunar list.
				isCDate = true;
				changeCDate();
				
			}
		});
		
		txtWDate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(!isCDate)
					return;
				
				// The flag is cleared first, so setCalendar inside changeWDate rebuilds the
				// Gregorian lists and resets leapMonth.
				isCDate = false;
				changeWDate();
				
			}
		});

	}

	/**
	 * Converts the selected Gregorian date to lunar and moves the pickers to it.
	 */
	private void changeCDate() {

		int year = Integer.parseInt(yyyyList[selYYYYIdx]);
		int month = selMMIdx + 1;
		int day = selDDIdx + 1;

		// 找出農曆日期		
		String tmpDt = lunarCalendar.getLunarDateINT(year, month, day) + "";

		Log.v("jerry", tmpDt);

		// The lunar result is read as an 8-digit yyyyMMdd number.
		int y = Integer.parseInt(tmpDt.substring(0, 4));
		int m = Integer.parseInt(tmpDt.substring(4, 6));
		int d = Integer.parseInt(tmpDt.substring(6, 8));

		// 找出農曆日期所屬的西暦
		Calendar sunDate = lunarCalendar.getSunDate(y, m, d, false);

		int sunDiff = 0;

		// Converting back without the leap flag must return the original Gregorian date; if it
		// does not, the lunar date lies in the leap month, whose entry is one slot later.
		if (sunDate.get(Calendar.YEAR) != year
				|| sunDate.get(Calendar.MONTH) + 1 != month
				|| sunDate.get(Calendar.DATE) != day)
			sunDiff = 1;

		int yearLeapMonth = lunarCalendar.leapMonth(y);

		// Months after the leap month also sit one slot later in the 13-entry list.
		if (yearLeapMonth > 0 && m > yearLeapMonth) {
			sunDiff = 1;
		}

		cal.set(Calendar.YEAR, y);
		cal.set(Calendar.MONTH, m - 1);
		// Day 1, so that a lunar 29th or 30th of the 2nd month can't roll a short February into
		// March; the day index is set after.
		cal.set(Calendar.DAY_OF_MONTH, 1);

		// Moves the year and month indices to the lunar date and rebuilds the lists, briefly with
		// day index 0.
		setCalendar(sunDiff);
		// The real lunar day is applied only now, after the lists for the new month exist.
		selDDIdx = d - 1;
		setDDList();

	}

	/**
	 * Converts the lunar selection back to a Gregorian date.
	 */
	private void changeWDate() {

		int year = Integer.parseInt(yyyyList[selYYYYIdx]);

		int month = selMMIdx + 1;
		int day = selDDIdx + 1;

		boolean isleap = false;

		// Reads the lunar year's leapMonth before setCalendar resets it to 0.
		if (leapMonth > 0 && month > leapMonth) {
			if(month == leapMonth+1)
				isleap = true;
			month = month - 1;
		}

		cal = lunarCalendar.getSunDate(year, month, day, isleap);
		setCalendar(0);

	}

	private void setPicker() {
		// #YYYY

		npYYYY.setMaxValue(yyyyList.length - 1);
		npYYYY.setMinValue(0);

		// 不允許循環顯示
		npYYYY.setWrapSelectorWheel(false);
		npYYYY.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		npYYYY.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				
				// A new year can change the leap month and the day counts, so both lists are
				// rebuilt.
				selYYYYIdx = newVal;
				setMMList();
				setDDList();

			}
		});

		npYYYY.setDisplayedValues(yyyyList);

		npYYYY.setValue(selYYYYIdx);

		// #MM

		npMM.setWrapSelectorWheel(false);
		npMM.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		npMM.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

				selMMIdx = newVal;
				setDDList();

			}
		});


		// #DD

		npDD.setWrapSelectorWheel(false);
		npDD.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		npDD.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				
				// Only records the day; nothing depends on it until confirm or a calendar switch.
				selDDIdx = newVal;
				
			}
		});

	}

}
