/*
 * Dialog form of the chart page, filling the screen with a transparent background and a slide
 * animation. It is built from a birthday string, the person's isGoodTime flag and a flag for
 * showing the calendar button. onCreateView reads these arguments, falls back to the current time
 * when the date fails to parse, sets the title and places a FragmentPageEightWord in the child
 * fragment manager. onActivityCreated then styles the dialog window, and back simply dismisses the
 * dialog.
 */
package com.daldetro.eightword.Main;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldetro.eightword.Data.HD_Data;
import com.daldetro.eightword.R;

import java.text.ParseException;
import java.util.Date;

public class FragmentNowDailog extends DialogFragment {

    TextView txtTitle;
    Date dt;
    ImageView imgBack, imgCalendar;
    boolean isGoodTime = false;
    boolean showCalBtn = false;

    /**
     * showCalBtn controls whether the calendar button is visible. The other two values go to the
     * chart page.
     */
    public static FragmentNowDailog newInstance(String birthday, boolean isGoodTime, boolean showCalBtn) {
        FragmentNowDailog fb = new FragmentNowDailog();
        Bundle b = new Bundle();
        b.putString("date", birthday);
        b.putBoolean("isGoodTime", isGoodTime);
        b.putBoolean("showCalBtn", showCalBtn);
        fb.setArguments(b);
        return fb;
    }

    @Override
    public void onActivityCreated(Bundle arg0) {
        super.onActivityCreated(arg0);
        //设置一个进出动画
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimationFromRight;
        //设置外层布局透明
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // MATCH_PARENT on both sides makes the dialog fill the screen instead of wrapping its
        // content.
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.width = width;
        params.height = height;
        window.setAttributes(params);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        dt = new Date();
        Bundle b = getArguments();
        if (b != null) {
            String str = b.getString("date");
            isGoodTime = b.getBoolean("isGoodTime");
            showCalBtn = b.getBoolean("showCalBtn");
            try {
                dt = HD_Data.sdfYYYYMMDDHHMM.parse(str);
            } catch (ParseException e) {
                dt = new Date();
            }
        }

        View rootView = inflater.inflate(R.layout.fragment_now_dailog, container, false);

        txtTitle = (TextView) rootView.findViewById(R.id.txtTitle);
        imgBack = (ImageView) rootView.findViewById(R.id.imgBack);
        imgCalendar = (ImageView) rootView.findViewById(R.id.imgCalendar);

        // INVISIBLE rather than GONE keeps the button's space, so the title does not shift.
        if (showCalBtn) {
            imgCalendar.setVisibility(View.VISIBLE);
        } else {
            imgCalendar.setVisibility(View.INVISIBLE);
        }

        txtTitle.setText(HD_Data.sdfYYYYMMDD.format(dt));

        setEvents();

        FragmentPageEightWord fragmentPageEightWord = FragmentPageEightWord.newInstance(HD_Data.sdfYYYYMMDDHHMM.format(dt), isGoodTime);
        // replace swaps out any chart already in the container, so recreating the view does not
        // stack pages. The commit is applied asynchronously.
        getChildFragmentManager().beginTransaction().replace(R.id.layoutNowDailog, fragmentPageEightWord).commit();

        return rootView;
    }

    private void setEvents() {
        imgCalendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentLunarCalendar fragmentWeather = FragmentLunarCalendar.newInstance();
                fragmentWeather.show(getFragmentManager(), "FragmentLunarCalendar");
            }
        });

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back only dismisses this dialog and leaves the screen under it as it was.
                dismiss();
            }
        });

    }
}
