/*
 * Shows one day cell of a calendar from a DataCalDay model and reports taps to a listener. The
 * constructors inflate the layout and wire the click handler through init. A caller then calls
 * setData for each day shown, and may call setSelDay to paint a selection background. The handler
 * reads callBack and viewID only when a tap happens, so setOnCallBack and setData work in either
 * order.
 */
package com.daldetro.eightword.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldetro.eightword.Data.DataCalDay;
import com.daldetro.eightword.Data.HD_Data;
import com.daldetro.eightword.R;

import java.util.Calendar;
import java.util.Date;

public class ViewCalendarDay extends LinearLayout {
    Context context;
    LinearLayout layoutMain;
    FrameLayout layoutTerm;
    TextView txtDay;
    TextView txtLunarDay;
    CallBack callBack;
    Date date;
    /**
     * Index given by the caller in setData and passed back through CallBack.onClick; it stays 0
     * until setData runs.
     */
    int viewID;

    public ViewCalendarDay(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public ViewCalendarDay(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public void setOnCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public interface CallBack {
        void onClick(ViewCalendarDay viewCalendarDay, int ViewID);
    }

    public int getViewID() {
        return viewID;
    }

    public Date getDate() {
        return date;
    }

    public void setData(int viewID, DataCalDay dataCalDay) {
        this.viewID = viewID;
        date = dataCalDay.getDate();
        // Keeps the whole model on the view, so code holding the view can get it back with getTag,
        // not just the Date kept in the field.
        this.setTag(dataCalDay);

        txtDay.setText(dataCalDay.getDay() + "");
        txtLunarDay.setText(dataCalDay.getLunarDay());
        layoutMain.setSelected(dataCalDay.isSelected());
        // Text colours go back to opaque black on every call, so a reused cell that last showed
        // today does not keep the white text set below.
        txtDay.setTextColor(0xFF000000);
        txtLunarDay.setTextColor(0xFF000000);

        // Today is found by formatting both dates with the same formatter and comparing the
        // strings, so only the fields that formatter prints decide the match.
        String dateGroup1 = HD_Data.sdfYYYYMMDD.format(dataCalDay.getDate());
        String dateGroup2 = HD_Data.sdfYYYYMMDD.format(Calendar.getInstance().getTime());

        // Today is highlighted first; solar terms get their own background
        if (dateGroup1.equals(dateGroup2)) {
            layoutTerm.setBackgroundColor(0xFF012F50);
            txtDay.setTextColor(0xFFFFFFFF);
            txtLunarDay.setTextColor(0xFFFFFFFF);
        } else if (dataCalDay.isTerm()) {
            layoutTerm.setBackgroundColor(0xFFEFE1A6);
        } else {
            layoutTerm.setBackgroundColor(0x00000000);
        }
    }

    /**
     * Sets layoutMain's background colour directly, apart from the selected state set in setData;
     * false makes it fully transparent.
     */
    public void setSelDay(boolean isSel) {
        if (isSel) {
            layoutMain.setBackgroundColor(0x883270FD);
        } else {
            layoutMain.setBackgroundColor(0x00000000);
        }
    }

    public void init() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            inflater.inflate(R.layout.view_calendar_day, this);
        }
        // Weight 1 lets sibling cells share the row width equally when the parent is a
        // LinearLayout.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1);
        setLayoutParams(params);

        layoutMain = (LinearLayout) findViewById(R.id.layoutMain);
        layoutTerm = (FrameLayout) findViewById(R.id.layoutTerm);
        txtDay = (TextView) findViewById(R.id.txtDay);
        txtLunarDay = (TextView) findViewById(R.id.txtLunarDay);

        layoutMain.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.onClick(ViewCalendarDay.this, viewID);
                }
            }
        });
    }
}
