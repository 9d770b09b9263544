/*
 * Checks LunarCalendar's conversions from Gregorian dates to Chinese lunar dates and back,
 * including the leap second month of 2023. It also checks the solar-term names, year pillars,
 * zodiac years, day names and Western date strings that LunarCalendar produces. ScreenTestBase
 * sets the default zone to Asia/Shanghai before each test, and the expected values assume that
 * zone.
 */
package com.daldetro.eightword.Object;

import static org.junit.Assert.assertEquals;

import com.daldetro.eightword.ScreenTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class LunarCalendarTest extends ScreenTestBase {

    private final LunarCalendar lunar = new LunarCalendar(RuntimeEnvironment.getApplication());

    private static String day(Calendar cal) {
        return new SimpleDateFormat("yyyy/MM/dd").format(cal.getTime());
    }

    @Test
    public void gregorianToLunar() {
        // getLunarDateINT packs the lunar date as yyyymmdd; for example 2024-02-10 gives 20240101,
        // the first day of the year of the dragon, and the day before gives 20231230.
        assertEquals(19000101, lunar.getLunarDateINT(1900, 1, 31));
        assertEquals(20240101, lunar.getLunarDateINT(2024, 2, 10));
        assertEquals(20231230, lunar.getLunarDateINT(2024, 2, 9));
        assertEquals("龍年正月初一日", lunar.getLunarString(2024, 2, 10));
        // 2023 has a leap second month from 03/22; 1990/05/12 is in summer time in China.
        assertEquals("兔年二月三十日", lunar.getLunarString(2023, 3, 21));
        assertEquals("兔年闰二月初一日", lunar.getLunarString(2023, 3, 22));
        assertEquals("兔年三月初一日", lunar.getLunarString(2023, 4, 20));
        assertEquals("馬年四月十八日", lunar.getLunarString(1990, 5, 12));
        // getLunarDayString returns only the name of the lunar day; 2024-03-01 is the 21st.
        assertEquals("廿一", lunar.getLunarDayString(2024, 3, 1));
    }

    @Test
    public void lunarToGregorianWithAndWithoutTheLeapMonth() {
        // The last argument chooses between regular month 2 and leap month 2 of 2023, whose first
        // days fall 30 days apart.
        assertEquals("2023/02/20", day(lunar.getSunDate(2023, 2, 1, false)));
        assertEquals("2023/03/22", day(lunar.getSunDate(2023, 2, 1, true)));
        assertEquals("2023/04/20", day(lunar.getSunDate(2023, 3, 1, false)));
        assertEquals("2024/02/10", day(lunar.getSunDate(2024, 1, 1, false)));
        assertEquals(2, lunar.leapMonth(2023));
        assertEquals(0, lunar.leapMonth(2024));
        assertEquals(29, lunar.leapDays(2023));
        // 2023 has 384 days: 355 in its twelve regular months plus the 29-day leap month.
        assertEquals(384, lunar.yearDays(2023));
    }

    @Test
    public void solarTermsYearPillarAndNames() {
        assertEquals("立春", lunar.getFestival(2024, 2, 4));
        assertEquals("冬至", lunar.getFestival(2024, 12, 21));
        // A date on which no solar term falls gives an empty string.
        assertEquals("", lunar.getFestival(2024, 2, 5));
        // The year pillar changes at 立春 on 2024-02-04, not at the lunar new year on 02-10.
        assertEquals("癸卯", lunar.cyclical(2024, 2, 3));
        assertEquals("甲辰", lunar.cyclical(2024, 2, 4));
        assertEquals("鼠年", lunar.animalsYear(2020));
        assertEquals("初十", LunarCalendar.getChinaDayString(10));
        assertEquals("十一", LunarCalendar.getChinaDayString(11));
        assertEquals("二十", LunarCalendar.getChinaDayString(20));
        assertEquals("廿一", LunarCalendar.getChinaDayString(21));
        assertEquals("三十", LunarCalendar.getChinaDayString(30));
        // With goodTime true, 吉時 replaces the hour; with false, the hour comes from the time
        // string without its leading zero.
        assertEquals("1990年05月12日吉時", lunar.getWestCal("1990/05/12 00:00", true));
        assertEquals("1990年05月12日8時", lunar.getWestCal("1990/05/12 08:00", false));
    }
}
