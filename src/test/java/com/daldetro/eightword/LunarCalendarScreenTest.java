/*
 * Drives the lunar calendar screen. It checks the month pager's starting page and page count, the
 * live clock, and tapping a day cell. It then jumps to a date with the date picker and checks the
 * pillars and hour rows shown for that date. Last, it opens a chart from one of the hour rows.
 */
package com.daldetro.eightword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.daldetro.eightword.Dailog.PickerDate;
import com.daldetro.eightword.Main.FragmentLunarCalendar;
import com.daldetro.eightword.Main.FragmentNowDailog;
import com.daldetro.eightword.View.ViewCalendarDay;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

public class LunarCalendarScreenTest extends ScreenTestBase {

    @Test
    public void showsMonthsDaysPillarsAndHours() {
        start();
        tap(activity.findViewById(R.id.layoutCalendar));
        View calendar = ((FragmentLunarCalendar) fragment("FragmentLunarCalendar")).getView();
        ViewPager pager = calendar.findViewById(R.id.viewPager);
        Calendar now = Calendar.getInstance();
        // Pages count months from January 1901 as (year - 1901) * 12 + zero-based month. For
        // January 2000 that gives 99 * 12 = 1188.
        assertEquals((now.get(Calendar.YEAR) - 1901) * 12 + now.get(Calendar.MONTH), pager.getCurrentItem());
        // 2399 month pages, just short of 200 years of 12 months each.
        assertEquals(2399, pager.getAdapter().getCount());
        assertEquals(new SimpleDateFormat("yyyy年MM月dd日").format(new Date()), text(calendar, R.id.txtWestDate));
        assertEquals(View.VISIBLE, calendar.findViewById(R.id.layoutTime).getVisibility());
        // The clock ticks every second.
        ((TextView) calendar.findViewById(R.id.txtTime)).setText("");
        idle();
        assertTrue(text(calendar, R.id.txtTime).matches("\\d\\d:\\d\\d:\\d\\d"));
        assertEquals(2, text(calendar, R.id.txtLunarTime).length());

        // A day of the month shown: the first row's last cell is a Saturday of this month or the last.
        View page = ((android.app.Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView();
        // Child 6 of the first week row is that row's seventh and last cell.
        ViewCalendarDay saturday = (ViewCalendarDay) ((ViewGroup) page.findViewById(R.id.layout1)).getChildAt(6);
        tap(saturday.findViewById(R.id.layoutMain));
        // Tapping a cell moves the dates shown at the top to that cell's date.
        assertEquals(new SimpleDateFormat("yyyy年MM月dd日").format(saturday.getDate()), text(calendar, R.id.txtWestDate));

        // Jump to 2000/01/15 with the picker.
        tap(calendar.findViewById(R.id.layoutDate));
        View picker = ((PickerDate) fragment("pickerDate")).getView();
        NumberPicker year = picker.findViewById(R.id.npYYYY);
        turn(year, Arrays.asList(year.getDisplayedValues()).indexOf("2000"));
        turn(picker.findViewById(R.id.npMM), 0);
        turn(picker.findViewById(R.id.npDD), 14);
        tap(picker.findViewById(R.id.txtComplete));
        // The jump moves the pager to that month's page, 1188.
        assertEquals((2000 - 1901) * 12, pager.getCurrentItem());
        assertEquals("2000年01月15日", text(calendar, R.id.txtWestDate));
        assertEquals("兔年腊月初九日", text(calendar, R.id.txtChinaDate));
        assertEquals("己卯年 丁丑月 壬申日", text(calendar, R.id.txtLunarDate));
        // Each hour row shows its pillar and clock hours: row 1 covers 0-1, row 5 covers 7-9, row
        // 13 covers 23-24, and row 14 is the unknown hour.
        assertEquals("庚子 (0-1)", text(calendar, R.id.txtLunarTime1));
        assertEquals("甲辰 (7-9)", text(calendar, R.id.txtLunarTime5));
        assertEquals("壬子 (23-24)", text(calendar, R.id.txtLunarTime13));
        assertEquals(activity.getString(R.string.txt_good_time), text(calendar, R.id.txtLunarTime14));

        // Tapping row 5 opens the chart for the shown date, and the chart's hour stem 甲 matches
        // the row's 甲辰.
        tap(calendar.findViewById(R.id.txtLunarTime5));
        FragmentNowDailog chart = fragment("FragmentNowDailog");
        assertEquals("2000/01/15", text(chart.getView(), R.id.txtTitle));
        assertEquals("甲", text(chart.getView(), R.id.txtGunTime));
        // A chart opened from the calendar has its calendar icon hidden.
        assertEquals(View.INVISIBLE, chart.getView().findViewById(R.id.imgCalendar).getVisibility());
    }
}
