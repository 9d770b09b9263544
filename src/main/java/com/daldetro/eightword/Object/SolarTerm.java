package com.daldetro.eightword.Object;

import java.util.Date;

/**
 * The jie (the solar terms that open the months of the year pillar) computed from the sun's
 * position: the moment its apparent geocentric longitude reaches a multiple of 30° plus 15°.
 * The low-precision solar theory used is good to about a minute over 1900-2100.
 */
public class SolarTerm {

    /**
     * Sun longitudes of the twelve entries of getLunarJieQisDateOfTheYear: 大雪 of the year
     * before, then 小寒, 立春, 驚蟄, 清明, 立夏, 芒種, 小暑, 立秋, 白露, 寒露 and 立冬.
     */
    static final int[] JIE_LONGITUDES = {255, 285, 315, 345, 15, 45, 75, 105, 135, 165, 195, 225};
    static final int LI_CHUN = 315;

    static final double TROPICAL_YEAR = 365.2422;
    /**
     * Julian day of the March equinox of 2000, the first guess of every search.
     */
    static final double EQUINOX_2000 = 2451623.8;
    static final double J2000 = 2451545.0;
    static final double UNIX_EPOCH = 2440587.5;

    /**
     * The instant of 立春 in the year, as "yyyy-MM-dd HH:mm" in the default time zone.
     */
    public String getLiChunString(int year) {
        return PaiPan.minuteFormat.format(toDate(termJulianDay(year, LI_CHUN)));
    }

    /**
     * The twelve jie instants listed in JIE_LONGITUDES, as "yyyy-MM-dd HH:mm:ss" in the default
     * time zone.
     */
    public String[] getLunarJieQisDateOfTheYear(int year) {
        String[] dates = new String[JIE_LONGITUDES.length];
        for (int i = 0; i < dates.length; i++) {
            // 大雪 comes in December, so the first entry is taken from the year before.
            int termYear = i == 0 ? year - 1 : year;
            dates[i] = PaiPan.secondFormat.format(toDate(termJulianDay(termYear, JIE_LONGITUDES[i])));
        }
        return dates;
    }

    /**
     * Julian day at which the sun reaches the longitude in the Gregorian year; longitudes from
     * 270° on are reached between January and March, before the equinox.
     */
    double termJulianDay(int year, int longitude) {
        double offset = longitude >= 270 ? longitude - 360 : longitude;
        double jd = EQUINOX_2000 + TROPICAL_YEAR * (year - 2000) + offset / 360 * TROPICAL_YEAR;
        // The sun moves close to 360° a tropical year, so each step lands much nearer.
        for (int i = 0; i < 10; i++) {
            double diff = longitude - sunLongitude(jd);
            diff = diff - 360 * Math.floor((diff + 180) / 360);
            jd += diff / 360 * TROPICAL_YEAR;
        }
        return jd;
    }

    /**
     * The sun's apparent geocentric longitude in degrees, with the equation of centre,
     * nutation and aberration of the low-precision solar theory.
     */
    static double sunLongitude(double jd) {
        double t = (jd - J2000) / 36525;
        double meanLongitude = 280.46646 + 36000.76983 * t + 0.0003032 * t * t;
        double meanAnomaly = Math.toRadians(357.52911 + 35999.05029 * t - 0.0001537 * t * t);
        double centre = (1.914602 - 0.004817 * t - 0.000014 * t * t) * Math.sin(meanAnomaly)
                + (0.019993 - 0.000101 * t) * Math.sin(2 * meanAnomaly)
                + 0.000289 * Math.sin(3 * meanAnomaly);
        double node = Math.toRadians(125.04 - 1934.136 * t);
        double longitude = meanLongitude + centre - 0.00569 - 0.00478 * Math.sin(node);
        return longitude - 360 * Math.floor(longitude / 360);
    }

    static Date toDate(double jd) {
        return new Date(Math.round((jd - UNIX_EPOCH) * 86400000L));
    }
}
