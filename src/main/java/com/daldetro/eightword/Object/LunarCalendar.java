/*
 * Converts Gregorian dates to Chinese lunar dates and back, and labels them with stem-branch year
 * names, zodiac animals, solar terms and Chinese day names. Year, month and leap-month lengths
 * come from bits of the lunarInfo table, indexed by year minus 1900. getLunarDateINT counts days
 * from 1900-01-31 and walks that table to a packed yyyymmdd lunar date, while getSunDate walks it
 * the other way. Solar-term days come from sTerm's offset formula. getLunarDate stores its result
 * in fields that toString and the getters read later, and getLunarDateINT leaves the year's leap
 * month in the public leapMonth field.
 */
package com.daldetro.eightword.Object;

import android.content.Context;

import com.daldetro.eightword.Data.HD_Data;
import com.daldetro.eightword.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class LunarCalendar {
    static final long lunarInfo[] = new long[]{
            19416, 19168, 42352, 21717, 53856, 55632, 21844, 22191, 39632, 21970,
            19168, 42422, 42192, 53840, 53845, 46415, 54944, 44450, 38320, 18807, 18815, 42160, 46261,
            27216, 27968, 43860, 11119, 38256, 21234, 18800, 25958, 54432, 59984, 27285, 23263, 11104,
            34531, 37615, 51415, 51551, 54432, 55462, 46431, 22176, 42420, 9695, 37584, 53938, 43344,
            46423, 27808, 46416, 21333, 19887, 42416, 17779, 21183, 43432, 59728, 27296, 44710, 43856,
            19296, 43748, 42352, 21088, 62051, 55632, 23383, 22176, 38608, 19925, 19152, 42192, 54484,
            53840, 54616, 46400, 46752, 38310, 38335, 18864, 43380, 42160, 45690, 27216, 27968, 44870,
            43872, 38256, 19189, 18800, 25776, 29859, 59984, 27480, 23232, 43872, 38613, 37600, 51552,
            55636, 54432, 55888, 30034, 22176, 43959, 9680, 37584, 51893, 43344, 46240, 47780, 44368,
            21977, 19360, 42416, 20854, 21183, 43312, 31060, 27296, 44368, 23378, 19296, 42726, 42208,
            53856, 60005, 54576, 23200, 30371, 38608, 19195, 19152, 42192, 53430, 53855, 54560, 56645,
            46496, 22224, 21938, 18864, 42359, 42160, 43600, 45653, 27951, 44448, 19299, 37759, 18936,
            18800, 25776, 26790, 59999, 27424, 42692, 43759, 37600, 53987, 51552, 54615, 54432, 55888,
            23893, 22176, 42704, 21972, 21200, 43448, 43344, 46240, 46758, 44368, 21920, 43940, 42416,
            21168, 45683, 26928, 29495, 27296, 44368, 19285, 19311, 42352, 21732, 53856, 59752, 54560,
            55968, 27302, 22239, 19168, 43476, 42192, 53584, 62034, 54560
    };

    //====== 传回农历 y年的总天数
    public int yearDays(int y) {
        // Each month starts at 29 days (12 × 29 = 348), and each set bit from 0x8000 down to 0x10
        // adds one day. The loop stops before 0x8, and leap-month days are added after it.
        int i, sum = 348;
        for (i = 0x8000; i > 0x8; i >>= 1) {
            if ((lunarInfo[y - 1900] & i) != 0)
                sum += 1;
        }
        return (sum + leapDays(y));
    }

    //====== 传回农历 y年闰月的天数
    public int leapDays(int y) {
        if (leapMonth(y) != 0) {
            // The leap month is 30 days when the low four bits of entry y - 1899 are nonzero, else
            // 29.
            if ((lunarInfo[y - 1899] & 0xf) != 0)
                return 30;
            else
                return 29;
        } else
            return 0;
    }


    //====== 传回农历 y年闰哪个月 1-12 , 没闰传回 0
    public int leapMonth(int y) {
        long l = lunarInfo[y - 1900] & 0xf;
        // The low four bits give the leap month number; both 0 and 0xf mean the year has none.
        return (int) (l == 0xf ? 0 : l);
    }

    //====== 传回农历 y年m月的总天数
    public int monthDays(int y, int m) {

        // Reads the same bits yearDays sums: m = 1 tests 0x8000 and m = 12 tests 0x10, and a set
        // bit gives 30 days. The leap month's own length comes from leapDays.
        if ((lunarInfo[y - 1900] & (0x10000 >> m)) == 0)
            return 29;
        else
            return 30;

    }

    //====== 生肖
    public String animalsYear(int year) {
        final String[] Animals = new String[]{context.getString(R.string.txt_animals_1), context.getString(R.string.txt_animals_2), context.getString(R.string.txt_animals_3), context.getString(R.string.txt_animals_4), context.getString(R.string.txt_animals_5), context.getString(R.string.txt_animals_6),
                context.getString(R.string.txt_animals_7), context.getString(R.string.txt_animals_8), context.getString(R.string.txt_animals_9), context.getString(R.string.txt_animals_10), context.getString(R.string.txt_animals_11), context.getString(R.string.txt_animals_12)};
        // Year 4 maps to the first animal; e.g. 2024 gives 2020 % 12 = 4, the fifth entry.
        return Animals[(year - 4) % 12] + "年";
    }

    //====== 年月干支
    final static String[] Gan = new String[]{"甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸"};
    final static String[] Zhi = new String[]{"子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥"};

    public static final String cyclicalm(int numberOfYears) {
        // Indices cycle with periods 10 and 12, so names repeat every 60 values; e.g. 160 gives
        // Gan[0] and Zhi[4], 甲辰. Negative input throws.
        return (Gan[numberOfYears % 10] + Zhi[numberOfYears % 12]);
    }

    public final String cyclical(int year, int month, int day) {
        int sYear, sDay;
        String Y;
        // Offset 36 maps 1900 to 36 in the 60-step cycle; e.g. 2024 gives 160.
        sYear = (year - 1900) + 36;
        // Day of term index 2. The name advances only from month 3 on, or in February on or after
        // this day, so January and early-February dates take the previous year's name.
        sDay = sTerm(year, 2);
        if (month > 2 || (month == 2 && day >= sDay))
            year = sYear;
        else
            year = sYear - 1;
        Y = cyclicalm(year);
        return Y;
    }

    static final String chineseNumber[] = new String[]{"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊",};
    static SimpleDateFormat chineseDateFormat = new SimpleDateFormat("yyyy年MM月dd日");

    public static String getChinaDayString(int day) {
        String chineseTen[] = new String[]{"初", "十", "廿", "卅"};
        String chineseNumber[] = new String[]{"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};
        String s;
        // Days 1–30: 11 gives n = 10 and 十一, 10 gives 初十; 20 and 30 take the other branch, 二十
        // and 三十. Day 0 gives index -1 and throws.
        if (day != 20 && day != 30) {
            int n = day - 1;
            s = chineseTen[n / 10] + chineseNumber[n % 10];
        } else {
            s = day != 20 ? chineseNumber[day / 10 - 1] + "十" : "二十";
        }
        return s;
    }

    public int getDaysOfTwoDate(int yearA, int monthA, int dayA, int yearB, int monthB, int dayB) {
        Date aDate = null, bDate = null;
        try {
            // Both dates are built in the formatter's own pattern so they parse back to local
            // midnights.
            aDate = chineseDateFormat.parse(yearA + "年" + monthA + "月" + dayA + "日");
            bDate = chineseDateFormat.parse(yearB + "年" + monthB + "月" + dayB + "日");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Positive when B is later than A. Rounded, since a summer-time hour between the two
        // midnights would otherwise cost a whole day.
        return (int) Math.round((bDate.getTime() - aDate.getTime()) / (1000d * 60d * 60d * 24d));
    }

    /**
     * Used to load the string resources for animals, solar terms and time labels.
     */
    Context context;
    /**
     * Lunar date last computed by getLunarDate; they keep their defaults until that call.
     */
    private int year, month, day;
    private boolean leap;
    private String lunarMonth;

    /**
     * Overwritten by every getLunarDateINT call with that lunar year's leap month, 0 when there is
     * none.
     */
    public int leapMonth = 0; //闰哪个月,1-12

    public LunarCalendar(Context context) {
        this.context = context;
    }

    //====== 传回阳历公元y年第n个节气的日期
    private int sTerm(int y, int n) {
        // Entry n, scaled by 60000, plus the per-year step times the years since 1900, is added to
        // a base instant; n runs 0 to 23.
        final int[] sTermInfo =
                new int[]{0, 21208, 42467, 63836, 85337, 107014,
                        128867, 150921, 173149, 195551, 218072, 240693,
                        263343, 285989, 308563, 331033, 353350, 375494,
                        397447, 419210, 440795, 462224, 483532, 504758};

        Calendar cal = Calendar.getInstance();
        // Calendar.set keeps the current milliseconds and the default time zone, so the returned
        // day follows the device's zone.
        cal.set(1900, 0, 6, 2, 5, 0);
        long temp = cal.getTime().getTime();
        cal.setTime(new Date((long) ((31556925974.7 * (y - 1900) + sTermInfo[n] * 60000L) + temp)));
        // Only the day of month is returned, and callers take it as a day of the month they asked
        // about.
        return cal.get(Calendar.DAY_OF_MONTH);
    }

    public int getDateOfSolarTerms(int year, int month) {
        // Packs a month's two term days as first × 100 + second, e.g. 4 and 19 give 419; month m
        // uses terms 2(m−1) and 2(m−1)+1.
        return sTerm(year, (month - 1) * 2) * 100 + sTerm(year, (month - 1) * 2 + 1);
    }

    /**
     * Tests four rule groups in order and returns the text of the first match, or null when none
     * applies.
     */
    public String CalConv2(int month0602, int day0305, int day, int month, int yearTemp, int month0504, int day0104) {
        String str = null;
        String Age = "";
        // Joins yearTemp and day as text, e.g. 9 and 11 give "911", which the third group compares
        // for months 0 to 9.
        Age = Age + yearTemp + day;
        // First group: month0602 and day are 6 apart, in either order, within 0 to 11.
        if (month0602 == 0 && day == 6 || month0602 == 6 && day == 0
                || month0602 == 1 && day == 7 || month0602 == 7 && day == 1
                || month0602 == 2 && day == 8 || month0602 == 8 && day == 2
                || month0602 == 3 && day == 9 || month0602 == 9 && day == 3
                || month0602 == 4 && day == 10 || month0602 == 10 && day == 4
                || month0602 == 5 && day == 11 || month0602 == 11 && day == 5) {
            str = "日值岁破 大事不宜";
        } else if (day0305 == 0 && day == 6 || day0305 == 6 && day == 0
                || day0305 == 1 && day == 7 || day0305 == 7 && day == 1
                || day0305 == 2 && day == 8 || day0305 == 8 && day == 2
                || day0305 == 3 && day == 9 || day0305 == 9 && day == 3
                || day0305 == 4 && day == 10 || day0305 == 10 && day == 4
                || day0305 == 5 && day == 11 || day0305 == 11 && day == 5) {
            // Reached when day0305 and day are 6 apart in the same way.
            str = "日值月破 大事不宜";
        } else if (month == 0 && "911".equals(Age)
                || month == 1 && "55".equals(Age)
                || month == 2 && "111".equals(Age)
                || month == 3 && "75".equals(Age)
                || month == 4 && "311".equals(Age)
                || month == 5 && "95".equals(Age)
                || month == 6 && "511".equals(Age)
                || month == 7 && "15".equals(Age)
                || month == 8 && "711".equals(Age)
                || month == 9 && "35".equals(Age)) {
            str = "日值上朔 大事不宜";
        } else if (month0504 == 1 && day0104 == 13
                || month0504 == 2 && day0104 == 11
                || month0504 == 3 && day0104 == 9
                || month0504 == 4 && day0104 == 7
                || month0504 == 5 && day0104 == 5
                || month0504 == 6 && day0104 == 3
                || month0504 == 7 && day0104 == 1
                || month0504 == 7 && day0104 == 29
                || month0504 == 8 && day0104 == 27
                || month0504 == 9 && day0104 == 25
                || month0504 == 10 && day0104 == 23
                || month0504 == 11 && day0104 == 21
                || month0504 == 12 && day0104 == 19) {
            // Reached on a fixed month0504/day0104 pair; month 7 has two such days, 1 and 29.
            str = "日值杨公十三忌 大事不宜";
        }
        return str;
    }

    public int getDaysOfMonth(int year, int month) {
        int daysOfMonth = 0;
        // Century years go by the century, so 2000 (CY 20) has 29 February days and 1900 (CY 19)
        // has 28; other years follow year % 4.
        int Hyear = year % 100;
        int CY = year / 100;
        switch (month) {
            case 2:
                if (Hyear == 0) {
                    if (CY % 4 == 0) {
                        daysOfMonth = 29;
                    } else {
                        daysOfMonth = 28;
                    }
                } else if (year % 4 == 0) {
                    daysOfMonth = 29;
                } else {
                    daysOfMonth = 28;
                }
                break;
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                daysOfMonth = 31;
                break;
            // Any month not listed, including out-of-range values such as 0 or 13, gets 30 days.
            default:
                daysOfMonth = 30;
                break;
        }
        return daysOfMonth;
    }

    public int getDateFromBaseDate(int days_off) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, 1900);
        calendar.set(Calendar.MONTH, 0);
        calendar.set(Calendar.DATE, 31);
        // Offset 0 is 1900-01-31, so days_off 1 returns 19000201, packed as yyyy × 10000 + mm ×
        // 100 + dd.
        calendar.add(Calendar.DATE, days_off);

        int resultGC = calendar.get(Calendar.YEAR) * 10000 + (calendar.get(Calendar.MONTH) + 1) * 100 + calendar.get(Calendar.DAY_OF_MONTH);
        return resultGC;
    }

    //获得 阳历 日期
    public Calendar getSunDate(int year, int month, int day, boolean monthLeap) {
        int days_in_lunar = 0;
        // Counts lunar days from 1900-01-31 through every full lunar year before year.
        for (int i = 0; i < (year - 1900); i++) {
            days_in_lunar += yearDays(1900 + i);
        }
        for (int i = 1; i < month; i++) {
            days_in_lunar += monthDays(year, i);
        }
        // A leap month before month adds its length. monthLeap means the date lies in the leap
        // month, so the regular month of that number is added before it.
        if (leapMonth(year) != 0 && month > leapMonth(year)) {
            days_in_lunar += leapDays(year);
        }
        if (monthLeap)
            days_in_lunar += monthDays(year, month);
        days_in_lunar += day - 1;
        // The time of day stays at the current time, since only the date fields are set.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, 1900);
        calendar.set(Calendar.MONTH, 0);
        calendar.set(Calendar.DATE, 31);
        calendar.add(Calendar.DATE, days_in_lunar);
        return calendar;
    }

    public String getLunarString(int year, int month, int day) {
        // Unpacks the yyyymmdd int, e.g. 20240101 gives year 2024, month 1, day 1.
        int resultGC = getLunarDateINT(year, month, day);
        int resultYear = resultGC / 10000;
        int resultMonth = (resultGC % 10000) / 100;
        int resultDay = resultGC - resultYear * 10000 - resultMonth * 100;
        String GCC = cyclical(year, month, day) + "年";
        String lunarMonth = "";
        String leap = "";
        Calendar calendar = getSunDate(resultYear, resultMonth, resultDay, false);
        // Converts the lunar date back as a regular month; landing in a different Gregorian month
        // than the input marks the month 闰.
        int isBigMonth = (calendar.get(Calendar.MONTH) + 1) == month ? 0 : 1;
        if (isBigMonth == 1) {
            leap = "闰";
        } else {
            leap = "";
        }
        // (month - 1) % 12 picks the name, 正 for 1 through 腊 for 12.
        lunarMonth = leap + chineseNumber[(resultMonth - 1) % 12] + "月";
        String LunarDate = animalsYear(resultYear) + lunarMonth + getChinaDayString(resultDay) + "日";
        int termNumber = sTerm(year, 2);
        String solarTerms = getFestival(year, month, day);
        return LunarDate;
    }

    public String getLunarDayString(int year, int month, int day) {
        int resultGC = getLunarDateINT(year, month, day);
        int resultYear = resultGC / 10000;
        int resultMonth = (resultGC % 10000) / 100;
        int resultDay = resultGC - resultYear * 10000 - resultMonth * 100;
        // Names only the lunar day, e.g. 15 gives 十五.
        return getChinaDayString(resultDay);
    }


    public int getLunarDateINT(int year, int month, int day) {
        int temp = 0;
        int i;
        // The date must not fall before 1900-01-31; such dates end up at year 1899, outside the
        // table.
        int baseDate = getDaysOfTwoDate(1900, 1, 31, year, month, day);
        //求农历年份
        for (i = 1900; i < 2100 && baseDate > 0; i++) {
            // Subtracts whole lunar years while the count stays positive. An exact zero leaves i
            // on the year that starts on the date, and an overshoot is undone below.
            temp = yearDays(i);
            baseDate -= temp;
        }
        if (baseDate < 0) {
            baseDate += temp;
            i--;
        }

        //求农历月份和天
        this.leapMonth = leapMonth(i);
        // Months are subtracted the same way. At month leapMonth + 1 the leap month is taken
        // first, and --month makes it carry the number leapMonth before month++ moves on.
        this.leap = false;
        for (month = 1; month < 13 && baseDate > 0; month++) {
            //闰月
            if (this.leapMonth > 0 && month == (this.leapMonth + 1) && !this.leap) {
                --month;
                this.leap = true;
                temp = leapDays(i);
            } else
                temp = monthDays(i, month);
            //解除闰月
            if (this.leap && month == (this.leapMonth + 1)) {
                // Cleared once the regular month after the leap month is subtracted, so the leap
                // branch runs once per year.
                this.leap = false;
            }
            baseDate -= temp;
        }
        // A zero count here means the date is day 1 of the month after month leapMonth. If the
        // leap month was just used up, that is regular month leapMonth + 1; otherwise it is the
        // leap month, so month steps back and leap is set.
        if (baseDate == 0 && this.leapMonth > 0 && month == this.leapMonth + 1) {
            if (this.leap) {
                this.leap = false;
            } else {
                this.leap = true;
                --month;
            }
        }
        // On an overshoot, the last month subtracted holds the date, so its length is restored and
        // month steps back to it.
        if (baseDate < 0) {
            baseDate += temp;
            --month;
        }

        // The remaining count is days into the month, so 0 gives day 1; leap status is not packed
        // and stays only in the leap field.
        day = baseDate + 1;
        return i * 10000 + month * 100 + day;
    }

    //节气对照表
    public String getFestival(int year, int month, int day) {
        //对照表24节气
        final String[] lEStr = new String[]{context.getString(R.string.txt_24terms_1), context.getString(R.string.txt_24terms_2), context.getString(R.string.txt_24terms_3), context.getString(R.string.txt_24terms_4), context.getString(R.string.txt_24terms_5), context.getString(R.string.txt_24terms_6), context.getString(R.string.txt_24terms_7), context.getString(R.string.txt_24terms_8), context.getString(R.string.txt_24terms_9), context.getString(R.string.txt_24terms_10)
                , context.getString(R.string.txt_24terms_11), context.getString(R.string.txt_24terms_12), context.getString(R.string.txt_24terms_13), context.getString(R.string.txt_24terms_14), context.getString(R.string.txt_24terms_15), context.getString(R.string.txt_24terms_16), context.getString(R.string.txt_24terms_17), context.getString(R.string.txt_24terms_18), context.getString(R.string.txt_24terms_19), context.getString(R.string.txt_24terms_20)
                , context.getString(R.string.txt_24terms_21), context.getString(R.string.txt_24terms_22), context.getString(R.string.txt_24terms_23), context.getString(R.string.txt_24terms_24)};
        // The month's first term is checked before its second, and a day matching neither gives an
        // empty string.
        int termDate = getDateOfSolarTerms(year, month);
        if (day == (termDate / 100)) {
            return lEStr[(month - 1) * 2];
        } else if (day == (termDate % 100)) {
            return lEStr[(month - 1) * 2 + 1];
        } else {
            String lunarDate = "";
            return lunarDate;
        }
    }

    public String getLunarDate(int year, int month, int day, boolean byDay) {
        // Fills the year, month, month-name and day fields that toString reads.
        int resultGC = getLunarDateINT(year, month, day);
        this.year = resultGC / 10000;
        setYear(resultGC / 10000);
        this.month = (resultGC % 10000) / 100;
        this.lunarMonth = chineseNumber[(this.month - 1) % 12] + "月";
        setLunarMonth(chineseNumber[(this.month - 1) % 12] + "月");

        this.day = resultGC - this.year * 10000 - this.month * 100;

        // Unless byDay is set, a solar-term day shows the term's name; the empty string on other
        // days fails length() > 1.
        if (!byDay) {
            String festival = getFestival(year, month, day);
            if (festival.length() > 1)
                return festival;
        }
        // Day 1 of a lunar month shows the month name instead of 初一.
        if (this.day == 1) {
            return chineseNumber[(this.month - 1) % 12] + "月";
        } else {
            return getChinaDayString(this.day);
        }
    }

    @Override
    public String toString() {
        // Before getLunarDate runs, month is 0, (0 - 1) % 12 is -1 and the lookup throws. Day 1 of
        // the first month gives 农历 plus the year.
        if ("正".equals(chineseNumber[(month - 1) % 12])
                && "初一".equals(getChinaDayString(day))) {
            return "农历" + year + "年";
        } else if ("初一".equals(getChinaDayString(day))) {
            return chineseNumber[(month - 1) % 12] + "月";
        } else {
            return getChinaDayString(day);
        }
    }


    public int getLeapMonth() {
        return leapMonth;
    }

    public void setLeapMonth(int leapMonth) {
        this.leapMonth = leapMonth;
    }

    public String getLunarMonth() {
        return lunarMonth;
    }

    public void setLunarMonth(String lunarMonth) {
        this.lunarMonth = lunarMonth;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public String getWestCal(String date, boolean withGoodTime) {
        // Parsing the given String to Date object
        String finalDateString = "";
        Date finalDate;
        try {
            // On a parse failure the trace is printed and an empty string is returned.
            finalDate = HD_Data.sdfYYYYMMDDHHMM.parse(date);
            // create a calendar
            Calendar cal = Calendar.getInstance();
            cal.setTime(finalDate);
            // withGoodTime replaces the hour with the txt_good_time label; otherwise the hour of
            // day, 0 to 23, is followed by txt_time.
            finalDateString = withGoodTime ? HD_Data.sdfYYYYMMDD_C.format(finalDate) + context.getString(R.string.txt_good_time) : HD_Data.sdfYYYYMMDD_C.format(finalDate) + (cal.get(Calendar.HOUR_OF_DAY)) + context.getString(R.string.txt_time);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return finalDateString;
    }

    public String getWestTime(String date, boolean withGoodTime) {
        // Parsing the given String to Date object
        String finalDateString = "";
        Date finalDate;
        try {
            finalDate = HD_Data.sdfYYYYMMDDHHMM.parse(date);
            // create a calendar
            Calendar cal = Calendar.getInstance();
            cal.setTime(finalDate);
            // Same as getWestCal but without the date part.
            finalDateString = withGoodTime ? context.getString(R.string.txt_good_time) : (cal.get(Calendar.HOUR_OF_DAY)) + context.getString(R.string.txt_time);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return finalDateString;
    }
}
