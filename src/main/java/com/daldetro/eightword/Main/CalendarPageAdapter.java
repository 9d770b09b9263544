/*
 * Builds the pages of a month pager, one page per month from January 1901, and fills each page
 * with a 42-cell grid of days. getItem turns a position into a DataCal through getDataCal, which
 * asks the LunarCalendar for each cell's festival or lunar-day label, and wraps it in a
 * FragmentPageCalendar. Day taps from every page go to the single Callback set through
 * setOnCallBack.
 */
package com.daldetro.eightword.Main;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Parcelable;
import android.support.v13.app.FragmentStatePagerAdapter;

import com.daldetro.eightword.Data.DataCal;
import com.daldetro.eightword.Data.DataCalDay;
import com.daldetro.eightword.Object.LunarCalendar;
import com.daldetro.eightword.View.ViewCalendarDay;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class CalendarPageAdapter extends FragmentStatePagerAdapter {
    Callback callback;
    LunarCalendar lunarCalendar;
    /**
     * Page count in months: positions 0 to 2398 run from January 1901 to November 2100.
     */
    int maxPage = 2399;


    public void setOnCallBack(Callback _cb) {
        callback = _cb;
    }

    public CalendarPageAdapter(FragmentManager fm, LunarCalendar lunarCalendar) {
        super(fm);
        this.lunarCalendar = lunarCalendar;

    }

    @Override
    public int getCount() {
        return maxPage;
    }

    @Override
    public Fragment getItem(int position) {
        FragmentPageCalendar fragment = FragmentPageCalendar.newInstance(getDataCal(position));
        // The listener reads the callback field at tap time, so a callback set later still gets
        // clicks. With none set, taps are dropped.
        fragment.setOnCallBack(new FragmentPageCalendar.Callback() {
            @Override
            public void onDayClick(ViewCalendarDay day, Date date) {
                if (callback != null)
                    callback.onDayClick(day, date);
            }
        });

        return fragment;
    }

    private DataCal getDataCal(int position) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, 1901);
        calendar.set(Calendar.MONTH, Calendar.JANUARY);
        // Counting months from January 1901 gives the page's month, so position 13 lands on
        // February 1902. Calendar.add also clamps today's day-of-month into shorter months.
        calendar.add(Calendar.MONTH, position);
        DataCal dataCal = new DataCal();
        dataCal.setMonth(calendar.get(Calendar.MONTH) + 1);
        dataCal.setCalDayList(new ArrayList<>());
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // Steps back to the Sunday on or before the 1st. For example, 1 January 1901 is a Tuesday
        // (DAY_OF_WEEK 3), so startweek is 2 and the grid starts on 30 December 1900.
        int startweek = (calendar.get(Calendar.DAY_OF_WEEK) - 1);
        calendar.add(Calendar.DAY_OF_MONTH, -startweek);
        // Six full weeks are always produced, so leading and trailing cells belong to the
        // neighbouring months. Each cell stores its own month so they can be told apart.
        for (int ii = 0; ii < 42; ii++) {
            DataCalDay dataCalDay = new DataCalDay();
            dataCalDay.setDate(calendar.getTime());
            dataCalDay.setMonth(calendar.get(Calendar.MONTH) + 1);
            dataCalDay.setDay(calendar.get(Calendar.DAY_OF_MONTH));
            String festival = lunarCalendar.getFestival(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
            // A non-empty festival replaces the lunar day text and sets the term flag.
            if(festival.length()>0){
                dataCalDay.setLunarDay(festival);
                dataCalDay.setTerm(true);
            }else {
                dataCalDay.setLunarDay(lunarCalendar.getLunarDayString(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)));
                dataCalDay.setTerm(false);
            }
            dataCal.getCalDayList().add(dataCalDay);
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return dataCal;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position + "";
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged rebuild every page instead of keeping the
        // existing fragments.
        return POSITION_NONE;
    }

    @Override
    public Parcelable saveState() {
        // Returning null means no page fragment state is saved for a later restore.
        return null;
    }


    public interface Callback {
        public void onDayClick(ViewCalendarDay day, Date date);
    }
}
