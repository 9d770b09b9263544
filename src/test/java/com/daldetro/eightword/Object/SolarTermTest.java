/*
 * Checks that SolarTerm's computed 節 instants fall within ten minutes of known times. For every
 * year from 1900 to 2101, it checks that the twelve entries come in order about a month apart. It
 * also checks that PaiPan's year and month pillars change at the 立春 minute and that setCal
 * recomputes an existing chart.
 */
package com.daldetro.eightword.Object;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.daldetro.eightword.ScreenTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class SolarTermTest extends ScreenTestBase {

    private static long minutesBetween(String expected, String actual, String pattern) throws Exception {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        // Integer division gives whole minutes, rounded down, so a gap of 10 minutes 59 seconds
        // still passes the ten-minute check.
        return Math.abs(format.parse(expected).getTime() - format.parse(actual).getTime()) / 60000;
    }

    @Test
    public void jieInstantsMatchTheKnownOnesWithinTenMinutes() throws Exception {
        SolarTerm solarTerm = new SolarTerm();
        assertTrue(minutesBetween("2024-02-04 16:27", solarTerm.getLiChunString(2024), "yyyy-MM-dd HH:mm") <= 10);
        assertTrue(minutesBetween("2025-02-03 22:10", solarTerm.getLiChunString(2025), "yyyy-MM-dd HH:mm") <= 10);
        String[] year2024 = solarTerm.getLunarJieQisDateOfTheYear(2024);
        assertEquals(12, year2024.length);
        // Index 0 is December of the year before, so index 2 is February and index 3 is the March
        // 節.
        assertTrue(minutesBetween("2024-03-05 10:23:00", year2024[3], "yyyy-MM-dd HH:mm:ss") <= 10);
        // A year's list opens with 大雪 of the year before.
        assertTrue(minutesBetween("2024-12-06 23:17:00", solarTerm.getLunarJieQisDateOfTheYear(2025)[0], "yyyy-MM-dd HH:mm:ss") <= 10);
    }

    @Test
    public void everyYearOfferedHasTwelveJieAMonthApartInOrder() throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SolarTerm solarTerm = new SolarTerm();
        for (int year = 1900; year <= 2101; year++) {
            String[] jie = solarTerm.getLunarJieQisDateOfTheYear(year);
            // "-12-0" requires the first entry to fall on December 1 to 9 of the previous year.
            assertTrue(jie[0].startsWith((year - 1) + "-12-0"));
            assertTrue(jie[2].startsWith(year + "-02-0"));
            for (int i = 1; i < 12; i++) {
                // The gap in whole days is rounded down, so 29 to 32 allows for months of 29.5 to
                // 31.5 days between 節.
                long days = (format.parse(jie[i]).getTime() - format.parse(jie[i - 1]).getTime()) / 86400000L;
                // The message gives the year and index of the pair that fails.
                assertTrue(year + " " + i, days >= 29 && days <= 32);
            }
        }
    }

    @Test
    public void yearAndMonthPillarsTurnAtLiChun() throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        Calendar cal = Calendar.getInstance();
        cal.setTime(format.parse("2024/02/10 12:00"));
        PaiPan paiPan = new PaiPan(RuntimeEnvironment.getApplication(), cal);
        assertEquals("甲辰", paiPan.getSiZhuYear());
        assertEquals("丙寅", paiPan.getSiZhuMonth());
        // Month index 0 is the 寅 month, the first after 立春.
        assertEquals(0, paiPan.getMonthGanZhiIdx());

        cal.setTime(format.parse("2024/02/03 12:00"));
        // The same Calendar object is changed and passed in again, so this checks that setCal
        // recomputes the pillars rather than keeping the old ones.
        paiPan.setCal(cal);
        assertEquals("癸卯", paiPan.getSiZhuYear());
        assertEquals("乙丑", paiPan.getSiZhuMonth());

        // Either side of the 立春 minute, 2024-02-04 16:27.
        cal.setTime(format.parse("2024/02/04 16:00"));
        paiPan.setCal(cal);
        assertEquals("癸卯乙丑", paiPan.getSiZhuYear() + paiPan.getSiZhuMonth());
        cal.setTime(format.parse("2024/02/04 17:00"));
        paiPan.setCal(cal);
        assertEquals("甲辰丙寅", paiPan.getSiZhuYear() + paiPan.getSiZhuMonth());
    }
}
