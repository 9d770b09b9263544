/*
 * Lays out one month's day cells from the DataCal in the arguments as rows of seven
 * ViewCalendarDay views, and keeps a single cell highlighted. The chosen day number is shared
 * through the static HD_Data.selDay: a click writes it, and getSelectDay reads it back to find the
 * matching cell of the month shown. listDayView is indexed the same way as
 * dataCal.getCalDayList(), and oldSelIdx is shared by the click handler and getSelectDay to track
 * the highlighted position.
 */
package com.daldetro.eightword.Main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.daldetro.eightword.BaseFragment;
import com.daldetro.eightword.Data.DataCal;
import com.daldetro.eightword.Data.DataCalDay;
import com.daldetro.eightword.Data.HD_Data;
import com.daldetro.eightword.R;
import com.daldetro.eightword.View.ViewCalendarDay;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FragmentPageCalendar extends BaseFragment {
    DataCal dataCal;

    LinearLayout layout1;
    LinearLayout layout2;
    LinearLayout layout3;
    LinearLayout layout4;
    LinearLayout layout5;
    LinearLayout layout6;

    List<ViewCalendarDay> listDayView;
    /**
     * -1 means that no cell is highlighted yet.
     */
    int oldSelIdx = -1;

    Callback callback;

    /**
     * Scans the day list for the first entry in the displayed month whose day equals
     * HD_Data.selDay, skipping entries from other months that share the number; it needs setDay to
     * have run, since it indexes listDayView, and it returns null when there is no dataCal or no
     * match.
     */
    public ViewCalendarDay getSelectDay() {
        if (dataCal == null)
            return null;

        int i=0;
        for (DataCalDay _day : dataCal.getCalDayList()) {
            if (_day.getMonth() == dataCal.getMonth() && _day.getDay() == HD_Data.selDay) {
                // Only records the match as the current selection, so a later click on it is
                // ignored and a click elsewhere clears it; the cell's highlight itself is not
                // changed here.
                oldSelIdx = i;
                return listDayView.get(oldSelIdx);
            }
            i++;
        }
        return null;
    }

    public interface Callback {
        void onDayClick(ViewCalendarDay viewCalendarDay, Date selDate);
    }

    public void setOnCallBack(Callback _cb) {
        callback = _cb;
    }

    public FragmentPageCalendar() {

    }

    public static FragmentPageCalendar newInstance(DataCal dataCal) {
        FragmentPageCalendar fragment = new FragmentPageCalendar();
        Bundle args = new Bundle();
        args.putSerializable("dataCal", dataCal);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            dataCal = (DataCal) getArguments().getSerializable("dataCal");
        }

        if (rootView == null) {
            /******************** 一般宣告 **********************/
            rootView          = inflater.inflate(R.layout.fragment_page_calendar, container, false);
            layout1           = rootView.findViewById(R.id.layout1);
            layout2           = rootView.findViewById(R.id.layout2);
            layout3           = rootView.findViewById(R.id.layout3);
            layout4           = rootView.findViewById(R.id.layout4);
            layout5           = rootView.findViewById(R.id.layout5);
            layout6           = rootView.findViewById(R.id.layout6);
            setDay();
        }
        return rootView;
    }

    /**
     * Creates one view per day in list order, and passes each view its position i, which the click
     * handler gets back as selIdx.
     */
    private void setDay() {
        listDayView     = new ArrayList<>();

        int i=0;
        for (DataCalDay _day : dataCal.getCalDayList()) {
            ViewCalendarDay viewCalendarDay = new ViewCalendarDay(getActivity());
            viewCalendarDay.setData(i, _day);
            viewCalendarDay.setOnCallBack(new ViewCalendarDay.CallBack() {
                @Override
                public void onClick(ViewCalendarDay viewCalendarDay, int selIdx) {
                    // Clicking the cell that is already highlighted does nothing, not even the
                    // callback.
                    if (selIdx == oldSelIdx)
                        return;
                    if (oldSelIdx >= 0)
                        listDayView.get(oldSelIdx).setSelDay(false);
                    listDayView.get(selIdx).setSelDay(true);
                    oldSelIdx = selIdx;
                    // The cast requires the view's tag to hold its DataCalDay.
                    DataCalDay _day = (DataCalDay) listDayView.get(selIdx).getTag();
                    // Only the day of the month is kept, so getSelectDay can match it again in
                    // whatever month is shown.
                    HD_Data.selDay = _day.getDay();
                    if (callback != null)
                        callback.onDayClick(viewCalendarDay, _day.getDate());
                }
            });
            // Added to the list before it is placed in a row, so the list index equals i; for
            // example, i = 9 lands in layout2 as its third cell, and entries from i = 42 on are
            // kept in the list but never shown.
            listDayView.add(viewCalendarDay);

            // seven days per row, up to six rows
            if (i<7)
                layout1.addView(viewCalendarDay);
            else if (i<14)
                layout2.addView(viewCalendarDay);
            else if (i<21)
                layout3.addView(viewCalendarDay);
            else if (i<28)
                layout4.addView(viewCalendarDay);
            else if (i<35)
                layout5.addView(viewCalendarDay);
            else if (i<42)
                layout6.addView(viewCalendarDay);
            i++;
        }
    }
}
