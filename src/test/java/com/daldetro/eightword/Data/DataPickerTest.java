/*
 * Checks the wheel entries DataPicker builds. It covers the 25 hour labels, the 12 lunar month
 * names, and 30 lunar days that match LunarCalendar.getChinaDayString. It also checks the lengths
 * of the 31 Gregorian days and 12 Gregorian months.
 */
package com.daldetro.eightword.Data;

import static org.junit.Assert.assertEquals;

import com.daldetro.eightword.Object.LunarCalendar;
import com.daldetro.eightword.R;
import com.daldetro.eightword.ScreenTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class DataPickerTest extends ScreenTestBase {

    @Test
    public void hourEntryIIsHourIAndTheLastIsTheUnknownHour() {
        String[] hours = DataPicker.getBirthTime(RuntimeEnvironment.getApplication());
        assertEquals(25, hours.length);
        // Each hour label is the number followed by the hour suffix, so index 0 reads 0時.
        assertEquals("0時", hours[0]);
        assertEquals("23時", hours[23]);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.txt_good_time), hours[24]);
    }

    @Test
    public void lunarWheelsNameTheMonthsAndDays() {
        assertEquals(12, DataPicker.getCMonth().length);
        assertEquals("正月", DataPicker.getCMonth()[0]);
        assertEquals("臘月", DataPicker.getCMonth()[11]);
        String[] days = DataPicker.getCDays();
        assertEquals(30, days.length);
        for (int i = 0; i < days.length; i++)
            assertEquals(LunarCalendar.getChinaDayString(i + 1), days[i]);
        // The last lunar day entry, index 29, is day 30.
        assertEquals("三十", days[29]);
        assertEquals(31, DataPicker.getWDays().length);
        assertEquals(12, DataPicker.getWMonth().length);
    }
}
