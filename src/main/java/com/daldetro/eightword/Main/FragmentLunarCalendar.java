/*
 * Shows a full-screen dialog with a month-paged calendar. For the chosen date it shows the
 * Gregorian date, a lunar date string and the year, month and day pillars from PaiPan, plus hour
 * pillars for thirteen two-hour slots. It also runs a live clock with the current hour pillar.
 * Page swipes, day taps and the date picker all write the shared `cal` field and then call
 * showDate, which reads `cal` and also changes its time fields. The pager adapter is built shortly
 * after the view is created, and the clock ticks between onResume and onPause.
 */
package com.daldetro.eightword.Main;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldetro.eightword.Dailog.PickerDate;
import com.daldetro.eightword.Data.HD_Data;
import com.daldetro.eightword.Object.LunarCalendar;
import com.daldetro.eightword.Object.PaiPan;
import com.daldetro.eightword.Object.Utils;
import com.daldetro.eightword.R;
import com.daldetro.eightword.View.ViewCalendarDay;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class FragmentLunarCalendar extends DialogFragment {

    ImageView imgClose;
    TextView txtWestDate,txtChinaDate,txtLunarDate;
    TextView txtTime,txtLunarTime;
    LinearLayout layoutDate,layoutTime;
    ViewPager viewPager;
    CalendarPageAdapter workAD;
    LunarCalendar lunarCalendar;
    ViewCalendarDay selViewCalendarDay;
    TextView txtLunarTime1,txtLunarTime2,txtLunarTime3,txtLunarTime4,txtLunarTime5,txtLunarTime6,txtLunarTime7;
    TextView txtLunarTime8,txtLunarTime9,txtLunarTime10,txtLunarTime11,txtLunarTime12,txtLunarTime13,txtLunarTime14;
    /**
     * Formats only the live clock text, once per tick in showTimeHandler.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
    /**
     * The selected date shared by every path that changes the date; showDate leaves its hour at 23
     * and minute at 0, so later readers rely only on its date part.
     */
    Calendar cal = Calendar.getInstance();

    /**
     * Takes no arguments, so the starting state comes from the current time in onCreateView.
     */
    public static FragmentLunarCalendar newInstance() {
        FragmentLunarCalendar f = new FragmentLunarCalendar();
        return f;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //location for the fadein or out dialog animation
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        // With the transparent background and the MATCH_PARENT width and height below, the
        // layout's own background fills the whole screen.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Window window = getDialog().getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wlp);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lunar_calendar,container);

        layoutDate = (LinearLayout) view.findViewById(R.id.layoutDate);
        layoutTime = (LinearLayout) view.findViewById(R.id.layoutTime);

        imgClose = (ImageView) view.findViewById(R.id.imgClose);
        txtWestDate = (TextView) view.findViewById(R.id.txtWestDate);
        txtChinaDate = (TextView) view.findViewById(R.id.txtChinaDate);
        txtLunarDate = (TextView) view.findViewById(R.id.txtLunarDate);
        txtTime = (TextView) view.findViewById(R.id.txtTime);
        txtLunarTime = (TextView) view.findViewById(R.id.txtLunarTime);

        txtLunarTime1 = (TextView) view.findViewById(R.id.txtLunarTime1);
        txtLunarTime2 = (TextView) view.findViewById(R.id.txtLunarTime2);
        txtLunarTime3 = (TextView) view.findViewById(R.id.txtLunarTime3);
        txtLunarTime4 = (TextView) view.findViewById(R.id.txtLunarTime4);
        txtLunarTime5 = (TextView) view.findViewById(R.id.txtLunarTime5);
        txtLunarTime6 = (TextView) view.findViewById(R.id.txtLunarTime6);
        txtLunarTime7 = (TextView) view.findViewById(R.id.txtLunarTime7);
        txtLunarTime8 = (TextView) view.findViewById(R.id.txtLunarTime8);
        txtLunarTime9 = (TextView) view.findViewById(R.id.txtLunarTime9);
        txtLunarTime10 = (TextView) view.findViewById(R.id.txtLunarTime10);
        txtLunarTime11 = (TextView) view.findViewById(R.id.txtLunarTime11);
        txtLunarTime12= (TextView) view.findViewById(R.id.txtLunarTime12);
        txtLunarTime13 = (TextView) view.findViewById(R.id.txtLunarTime13);
        txtLunarTime14 = (TextView) view.findViewById(R.id.txtLunarTime14);

        // Each tag is the start time passed on by onLunarTimeClickListener; the "11:11" tag is
        // also compared there to set the dialog's flag.
        txtLunarTime1.setTag("00:00");
        txtLunarTime2.setTag("02:00");
        txtLunarTime3.setTag("04:00");
        txtLunarTime4.setTag("06:00");
        txtLunarTime5.setTag("08:00");
        txtLunarTime6.setTag("10:00");
        txtLunarTime7.setTag("12:00");
        txtLunarTime8.setTag("14:00");
        txtLunarTime9.setTag("16:00");
        txtLunarTime10.setTag("18:00");
        txtLunarTime11.setTag("20:00");
        txtLunarTime12.setTag("22:00");
        txtLunarTime13.setTag("24:00");
        txtLunarTime14.setTag("11:11");

        // Hidden until setAdapter runs and makes it visible.
        layoutTime.setVisibility(View.INVISIBLE);

        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        lunarCalendar = new LunarCalendar(getActivity());

        cal.setTime(new Date());
        // Static value also rewritten by the date picker callback; set to today's day of month
        // here.
        HD_Data.selDay = cal.get(Calendar.DAY_OF_MONTH);

        // Defers adapter creation by 50 ms to a main-thread message, so setAdapter runs after this
        // view has been returned.
        getDataHandler.postDelayed(getDataRunnable,50);

        setEvents();
        showDate();
        return view;
    }

    private void setEvents(){
        txtLunarTime1.setOnClickListener(onLunarTimeClickListener);
        txtLunarTime2.setOnClickListener(onLunarTimeClickListener);
        txtLunarTime3.setOnClickListener(onLunarTimeClickListener);
        txtLunarTime4.setOnClickListener(onLunarTimeClickListener);
        txtLunarTime5.setOnClickListener(onLunarTimeClickListener);
        txtLunarTime6.setOnClickListener(onLunarTimeClickListener);
        txtLunarTime7.setOnClickListener(onLunarTimeClickListener);
        txtLunarTime8.setOnClickListener(onLunarTimeClickListener);
        txtLunarTime9.setOnClickListener(onLunarTimeClickListener);
        txtLunarTime10.setOnClickListener(onLunarTimeClickListener);
        txtLunarTime11.setOnClickListener(onLunarTimeClickListener);
        txtLunarTime12.setOnClickListener(onLunarTimeClickListener);
        txtLunarTime13.setOnClickListener(onLunarTimeClickListener);
        txtLunarTime14.setOnClickListener(onLunarTimeClickListener);

        layoutDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDatePicker();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
            // instantiateItem returns the fragment for this page, reusing an existing one if the
            // adapter holds it. The previous highlight is cleared; if the new page has no selected
            // day, `cal` and the labels stay unchanged.
            @Override
            public void onPageSelected(int position) {
                Log.v("jerry","onPageSelected="+position);
                FragmentPageCalendar fragment = (FragmentPageCalendar) workAD.instantiateItem(viewPager, position);
                if(selViewCalendarDay!=null){
                    selViewCalendarDay.setSelDay(false);
                }
                ViewCalendarDay selDay = fragment.getSelectDay();
                if(selDay!=null){
                    selDay.setSelDay(true);
                    selViewCalendarDay=selDay;

                    cal.setTime(selDay.getDate());
                    showDate();
                }
            }
            @Override
            public void onPageScrollStateChanged(int state) {}
        });

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void openDatePicker() {
        // Ignores rapid repeat taps so two pickers are not stacked.
        if (Utils.isFastDoubleClick())return;
        String title = getResources().getString(R.string.txt_sel_date);
        // Seeds the picker with the date text currently shown.
        String date = txtWestDate.getText().toString();
        PickerDate dialog = PickerDate.newInstance(title,date);
        dialog.setOnCallBack(new PickerDate.Callback() {
            @Override
            public void onCompleteClick(String date) {
                try {
                    // On a ParseException nothing below runs, so `cal`, the pager and the labels
                    // keep their previous values.
                    Date today = HD_Data.sdfYYYYMMDD.parse(date);
                    cal.setTime(today);
                    HD_Data.selDay = cal.get(Calendar.DAY_OF_MONTH);
                    // Page index counts months from January 1901, with Calendar.MONTH zero-based;
                    // e.g. March 2024 gives (2024 - 1901) * 12 + 2 = 1478.
                    int currentItem = (cal.get(Calendar.YEAR) - 1901) * 12 + cal.get(Calendar.MONTH);
                    viewPager.setCurrentItem(currentItem);
                    showDate();
                    // Asks the adapter to refresh its pages after the jump.
                    workAD.notifyDataSetChanged();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });
        dialog.show(getFragmentManager(), "pickerDate");
    }

    /**
     * Refreshes every date label from `cal` and fills the thirteen hour cells by stepping `cal`
     * through one hour inside each slot.
     */
    private void showDate(){
        txtWestDate.setText(HD_Data.sdfYYYYMMDD_C.format(cal.getTime()));
        // Calendar months run from 0, while these lunar calls are given 1 to 12.
        txtChinaDate.setText(lunarCalendar.getLunarString(cal.get(Calendar.YEAR)
                , cal.get(Calendar.MONTH)+1, cal.get(Calendar.DAY_OF_MONTH)));
        txtLunarDate.setText(lunarCalendar.cyclical(cal.get(Calendar.YEAR)
                , cal.get(Calendar.MONTH)+1, cal.get(Calendar.DAY_OF_MONTH)));

        // Resets `cal` to midnight before PaiPan reads it, so the year, month and day pillars are
        // taken at 00:00 of the selected date.
        cal.set(Calendar.HOUR_OF_DAY,0);
        cal.set(Calendar.MINUTE,0);
        Log.v("jerry","onPageSelected="+HD_Data.sdfYYYYMMDDHHMM.format(cal.getTime()));
        PaiPan paiPan = new PaiPan(getActivity(), cal);
        txtLunarDate.setText(paiPan.getSiZhuYear()+"年 "+paiPan.getSiZhuMonth()+"月 "+paiPan.getSiZhuDay()+"日");
        Log.v("jerry",paiPan.getSiZhuString());

        // Each slot sets the hour, hands `cal` back to PaiPan and reads the hour pillar; e.g. hour
        // 2 fills the "(1-3)" cell.
        paiPan.setCal(cal);
        txtLunarTime1.setText(paiPan.getSiZhuHour()+" (0-1)");
        cal.set(Calendar.HOUR_OF_DAY,2);
        paiPan.setCal(cal);
        txtLunarTime2.setText(paiPan.getSiZhuHour()+" (1-3)");
        cal.set(Calendar.HOUR_OF_DAY,4);
        paiPan.setCal(cal);
        txtLunarTime3.setText(paiPan.getSiZhuHour()+" (3-5)");
        cal.set(Calendar.HOUR_OF_DAY,6);
        paiPan.setCal(cal);
        txtLunarTime4.setText(paiPan.getSiZhuHour()+" (5-7)");
        cal.set(Calendar.HOUR_OF_DAY,8);
        paiPan.setCal(cal);
        txtLunarTime5.setText(paiPan.getSiZhuHour()+" (7-9)");
        cal.set(Calendar.HOUR_OF_DAY,10);
        paiPan.setCal(cal);
        txtLunarTime6.setText(paiPan.getSiZhuHour()+" (9-11)");
        cal.set(Calendar.HOUR_OF_DAY,12);
        paiPan.setCal(cal);
        txtLunarTime7.setText(paiPan.getSiZhuHour()+" (11-13)");
        cal.set(Calendar.HOUR_OF_DAY,14);
        paiPan.setCal(cal);
        txtLunarTime8.setText(paiPan.getSiZhuHour()+" (13-15)");
        cal.set(Calendar.HOUR_OF_DAY,16);
        paiPan.setCal(cal);
        txtLunarTime9.setText(paiPan.getSiZhuHour()+" (15-17)");
        cal.set(Calendar.HOUR_OF_DAY,18);
        paiPan.setCal(cal);
        txtLunarTime10.setText(paiPan.getSiZhuHour()+" (17-19)");
        cal.set(Calendar.HOUR_OF_DAY,20);
        paiPan.setCal(cal);
        txtLunarTime11.setText(paiPan.getSiZhuHour()+" (19-21)");
        cal.set(Calendar.HOUR_OF_DAY,22);
        paiPan.setCal(cal);
        txtLunarTime12.setText(paiPan.getSiZhuHour()+" (21-23)");
        // Uses 23 rather than 24 because a lenient Calendar would roll hour 24 into 00:00 of the
        // next day.
        cal.set(Calendar.HOUR_OF_DAY,23);
        paiPan.setCal(cal);
        txtLunarTime13.setText(paiPan.getSiZhuHour()+" (23-24)");
        // The fourteenth cell shows a fixed string instead of a pillar.
        txtLunarTime14.setText(R.string.txt_good_time);
    }

    /**
     * Opens the detail dialog for the selected date plus the tapped cell's tag, e.g. a
     * yyyy-MM-dd-style date followed by " 04:00"; only the "11:11" cell passes true.
     */
    View.OnClickListener onLunarTimeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(Utils.isFastDoubleClick())return;
            // Safe to call toString because every cell using this listener got a tag in
            // onCreateView.
            String tag = v.getTag().toString();
            FragmentNowDailog fragment = FragmentNowDailog.newInstance(HD_Data.sdfYYYYMMDD.format(cal.getTime())+" "+tag,tag.equals("11:11"),false);
            fragment.show(getFragmentManager(),"FragmentNowDailog");
        }
    };

    /**
     * Sends an empty message so that setAdapter runs through getDataHandler.
     */
    Runnable getDataRunnable = new Runnable() {
        @Override
        public void run() {
            Message msg = getDataHandler.obtainMessage();
            getDataHandler.sendMessage(msg);
        }
    };

    /**
     * Created without a Looper argument, so it handles messages on the thread that built the
     * fragment.
     */
    Handler getDataHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            setAdapter();
        }
    };

    /**
     * Builds the month adapter, wires day taps to `cal` and showDate, moves the pager to the month
     * in `cal` and then reveals the hour grid.
     */
    private void setAdapter(){
        workAD = new CalendarPageAdapter(getChildFragmentManager(),lunarCalendar);
        workAD.setOnCallBack(new CalendarPageAdapter.Callback() {
            @Override
            public void onDayClick(ViewCalendarDay selViewCalendarDay, Date date) {
                // Clears the previous day view's selected state before storing the tapped one, so
                // only one day stays marked.
                if(FragmentLunarCalendar.this.selViewCalendarDay!=null){
                    FragmentLunarCalendar.this.selViewCalendarDay.setSelected(false);
                }
                FragmentLunarCalendar.this.selViewCalendarDay = selViewCalendarDay;
                cal.setTime(date);
                showDate();
            }
        });
        // Same month index as in the picker callback: months since January 1901.
        int currentItem = (cal.get(Calendar.YEAR) - 1901) * 12 + cal.get(Calendar.MONTH);
        // The adapter must be set before setCurrentItem, or the page index has nothing to select.
        viewPager.setAdapter(workAD);
        viewPager.setCurrentItem(currentItem);
        layoutTime.setVisibility(View.VISIBLE);
    }


    @Override
    public void onPause() {
        super.onPause();
        // Stops the pending tick; onResume starts it again.
        showTimeHandler.removeCallbacks(showTimeRunnable);
    }

    /**
     * Turns each scheduled tick into a message for showTimeHandler.
     */
    Runnable showTimeRunnable = new Runnable() {
        @Override
        public void run() {
            Message msg = showTimeHandler.obtainMessage();
            showTimeHandler.sendMessage(msg);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Posts the first tick right away instead of waiting a second.
        showTimeHandler.post(showTimeRunnable);
    }

    /**
     * Each tick shows the current time, recomputes the current hour pillar and schedules the next
     * tick 1000 ms later. Ticks continue until onPause removes the runnable.
     */
    Handler showTimeHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            Calendar calendar = Calendar.getInstance();
            // Only the hour matters to the hour pillar, so the minute is zeroed before PaiPan
            // reads the calendar.
            calendar.set(Calendar.MINUTE,0);
            PaiPan paiPan = new PaiPan(getActivity(), calendar);
            txtTime.setText(sdf.format(new Date()));
            txtLunarTime.setText(paiPan.getSiZhuHour());

            showTimeHandler.postDelayed(showTimeRunnable,1000);
        }
    };
}
