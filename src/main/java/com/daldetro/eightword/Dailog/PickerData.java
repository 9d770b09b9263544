/*
 * Dialog fragment that picks one entry from a list on a single wheel. newInstance puts the title,
 * items and starting index into the arguments. onCreateView builds a NumberPicker over indices 0
 * to items.length - 1 that shows the items. onActivityCreated pins the window to the bottom at
 * full width. Tapping complete reports the wheel's index to the callback set by setOnCallBack, if
 * there is one, and then dismisses. The callback is a plain field and not part of the arguments,
 * so it must be set again on any new instance.
 */
package com.daldetro.eightword.Dailog;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.daldetro.eightword.R;

/**
 * Bottom-anchored picker with one wheel over the given items. It reports the chosen index.
 */
public class PickerData extends DialogFragment {

	TextView txtComplete;
	NumberPicker npData;

	Callback callback;

	public interface Callback {
		void onCompleteClick(int index);
	}

	public PickerData() {
		// The theme is set in the constructor so that it is already in place when the dialog is
		// created.
		setStyle(STYLE_NORMAL, R.style.CustomDailogTheme);
	}

	/**
	 * Arguments, unlike fields, are kept when the fragment manager recreates the fragment.
	 * selectedIndex is used directly as the wheel's value, so it should index into items.
	 */
	public static PickerData newInstance(String title, String[] items, int selectedIndex) {
		PickerData fragment = new PickerData();
		Bundle args = new Bundle();
		args.putString("title", title);
		args.putStringArray("items", items);
		args.putInt("selectedIndex", selectedIndex);
		fragment.setArguments(args);
		return fragment;
	}

	public void setOnCallBack(Callback callback) {
		this.callback = callback;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Window changes are made here, once the dialog and its window exist. windowAnimations
		// names the style that supplies the enter and exit animations.
		getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		Window window = getDialog().getWindow();
		WindowManager.LayoutParams wlp = window.getAttributes();
		wlp.gravity = Gravity.BOTTOM;
		wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(wlp);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		Bundle arg = getArguments();
		String[] items = arg.getStringArray("items");

		View rootView = inflater.inflate(R.layout.picker_data, container);
		TextView txtTitle = (TextView) rootView.findViewById(R.id.txtTitle);
		txtComplete = (TextView) rootView.findViewById(R.id.txtComplete);
		npData = (NumberPicker) rootView.findViewById(R.id.npData);

		txtTitle.setText(arg.getString("title"));
		npData.setMinValue(0);
		// For the 25 entries of DataPicker.getBirthTime, the range is 0 to 24, so the index equals
		// the hour and 24 is the unknown hour. An empty array would give a maximum of -1.
		npData.setMaxValue(items.length - 1);
		npData.setDisplayedValues(items);
		npData.setWrapSelectorWheel(false);
		// Blocks focus on the wheel's inner text field, so the entries can only be scrolled and
		// not typed.
		npData.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		npData.setValue(arg.getInt("selectedIndex"));

		txtComplete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a callback the choice is dropped, but the picker still closes.
				if (callback != null) {
					callback.onCompleteClick(npData.getValue());
				}
				dismiss();
			}
		});

		return rootView;
	}
}
