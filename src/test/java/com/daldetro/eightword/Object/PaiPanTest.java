/*
 * Builds PaiPan charts from wall-clock times and checks the four pillars, where hour pillars
 * change, ten-god naming, the lucky-year test, and fleeting years and months. Times are parsed in
 * the default zone, which ScreenTestBase sets to Asia/Shanghai, so the pillars depend on that
 * setting.
 */
package com.daldetro.eightword.Object;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.daldetro.eightword.ScreenTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class PaiPanTest extends ScreenTestBase {

    /**
     * Parses "yyyy/MM/dd HH:mm" in the default zone and builds a chart from the resulting
     * Calendar.
     */
    private static PaiPan at(String dateTime) throws Exception {
        Calendar cal = Calendar.getInstance();
        cal.setTime(new SimpleDateFormat("yyyy/MM/dd HH:mm").parse(dateTime));
        return new PaiPan(RuntimeEnvironment.getApplication(), cal);
    }

    @Test
    public void fourPillarsOfADate() throws Exception {
        // getSiZhuString joins the year, month, day and hour pillars, two characters each.
        assertEquals("庚午辛巳丁丑甲辰", at("1990/05/12 08:00").getSiZhuString());
        // 2000-01-15 is still in the 丑 month of 己卯, before 立春.
        assertEquals("己卯丁丑壬申庚子", at("2000/01/15 00:30").getSiZhuString());
    }

    @Test
    public void hourPillarsTurnAtTheOddHoursAndMidnightsBlockBelongsToTheNextDay() throws Exception {
        // 00:30 and 00:50 give the same 庚子, so the 子 hour covers both sides of the half hour.
        assertEquals("庚子", at("2000/01/15 00:50").getSiZhuHour());
        assertEquals("辛丑", at("2000/01/15 01:10").getSiZhuHour());
        assertEquals("辛亥", at("2000/01/15 22:50").getSiZhuHour());
        // From about 23:05 the hour is the 子 of the next day, 癸酉.
        assertEquals("壬子", at("2000/01/15 23:10").getSiZhuHour());
        // 23:10 on the 15th and 00:50 on the 16th give the same 壬子, so the late 子 block takes the
        // stems of the next day.
        assertEquals("壬子", at("2000/01/16 00:50").getSiZhuHour());
    }

    @Test
    public void tenGodsOfEachStemAgainstTheDayStem() throws Exception {
        PaiPan paiPan = at("2000/01/15 00:30");
        String[] full = {"比肩", "劫財", "食神", "傷官", "偏財", "正財", "七殺", "正官", "偏印", "正印"};
        String[] shortNames = {"比", "劫", "食", "傷", "才", "財", "殺", "官", "梟", "印"};
        String stems = "甲乙丙丁戊己庚辛壬癸";
        // Both expected arrays follow the stem order 甲 to 癸, so against day stem 甲, index i of
        // full and of shortNames names stem i. The true flag splits the two characters with a
        // newline, and getTenGodShortName takes that split form.
        for (int i = 0; i < 10; i++) {
            String stem = stems.substring(i, i + 1);
            assertEquals(full[i], paiPan.getTenGod(stem, "甲", false));
            assertEquals(full[i].charAt(0) + "\n" + full[i].charAt(1), paiPan.getTenGod(stem, "甲", true));
            assertEquals(shortNames[i], paiPan.getTenGodShortName(paiPan.getTenGod(stem, "甲", true)));
        }
        // For a yin day stem the same element gives 比肩 and the other polarity 劫財.
        assertEquals("比肩", paiPan.getTenGod("丁", "丁", false));
        // Against a yin day stem, polarity counts as well as element: 壬 against 丁 gives 正官.
        assertEquals("正官", paiPan.getTenGod("壬", "丁", false));
        // A branch is no stem.
        assertEquals("", paiPan.getTenGod("子", "甲", false));
    }

    @Test
    public void luckyYearsFollowTheDayStemMonthBranchAndYearBranch() throws Exception {
        // 1990/05/12 falls in a 午 year, 2028/05/12 in a 申 year.
        assertFalse(at("1990/05/12 08:00").isLuckyYear("丁", "巳"));
        // The same day stem and month branch give false in a 午 year and true in a 申 year, so the
        // chart's own year branch takes part in the result.
        assertTrue(at("2028/05/12 08:00").isLuckyYear("丁", "巳"));
        assertTrue(at("1990/05/12 08:00").isLuckyYear("丁", "子"));
        // No row for a branch given as the day stem.
        assertFalse(at("2028/05/12 08:00").isLuckyYear("子", "巳"));
    }

    @Test
    public void fleetingYearsAndTheirMonths() throws Exception {
        PaiPan paiPan = at("2000/01/15 00:30");
        // A fleeting year is shown as its stem, a newline, then its branch: 2024 gives 甲辰.
        assertEquals("甲\n辰", paiPan.getLiuNianStr(2024));
        String[] months = paiPan.getLiuYueStrings("甲");
        assertEquals(12, months.length);
        // The months start at 寅: a 甲 year opens with 丙寅, 乙 with 戊寅 and 癸 with 甲寅.
        assertEquals("丙\n寅", months[0]);
        // The twelfth entry is the 丑 month.
        assertEquals("丁\n丑", months[11]);
        assertEquals("戊\n寅", paiPan.getLiuYueStrings("乙")[0]);
        assertEquals("甲\n寅", paiPan.getLiuYueStrings("癸")[0]);
    }
}
