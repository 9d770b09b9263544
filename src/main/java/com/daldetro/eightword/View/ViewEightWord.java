/*
 * Shows a grid of year, month, day and hour columns, each with a Gun character, a Zhi character
 * and a Star label, for a date string parsed with HD_Data.sdfYYYYMMDDHHMM. setData parses the
 * string, builds a PaiPan from the resulting Calendar, stores isGoodTime and writes the heading
 * through getWestCal. It then fills the grid through setSiZhu, which splits PaiPan's
 * getSiZhuString into single characters and colours each through setGunZhiText. When isGoodTime is
 * true, the hour column shows fixed string resources instead of computed characters.
 */
package com.daldetro.eightword.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldetro.eightword.Data.HD_Data;
import com.daldetro.eightword.Object.PaiPan;
import com.daldetro.eightword.R;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

public class ViewEightWord extends LinearLayout {
    TextView txtStarTime;
    TextView txtStarDay;
    TextView txtStarMonth;
    TextView txtStarYear;
    TextView txtGunTime;
    TextView txtGunDay;
    TextView txtGunMonth;
    TextView txtGunYear;
    TextView txtZhiTime;
    TextView txtZhiDay;
    TextView txtZhiMonth;
    TextView txtZhiYear;
    TextView txtDate;
    Context context;
    PaiPan paiPan;
    /**
     * Calendar built by the last setData; if parsing failed it keeps the current time from
     * Calendar.getInstance.
     */
    Calendar cal;
    boolean isGoodTime = false;

    public ViewEightWord(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public ViewEightWord(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public void setData(String dateTime, boolean isGoodTime) {
        cal = Calendar.getInstance();
        try {
            Date dt = HD_Data.sdfYYYYMMDDHHMM.parse(dateTime);
            cal.setTime(dt);
        } catch (ParseException ex) {
            ex.printStackTrace();
        }

        // paiPan and isGoodTime must both be set before setSiZhu, which reads them.
        paiPan = new PaiPan(getContext(), cal);
        this.isGoodTime = isGoodTime;
        txtDate.setText(getWestCal(dateTime, isGoodTime));
        setSiZhu();
    }

    public void init() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            inflater.inflate(R.layout.view_eight_word, this);
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        setLayoutParams(params);

        txtDate = (TextView) findViewById(R.id.txtDate);
        txtStarTime = (TextView) findViewById(R.id.txtStarTime);
        txtStarDay = (TextView) findViewById(R.id.txtStarDay);
        txtStarMonth = (TextView) findViewById(R.id.txtStarMonth);
        txtStarYear = (TextView) findViewById(R.id.txtStarYear);
        txtGunTime = (TextView) findViewById(R.id.txtGunTime);
        txtGunDay = (TextView) findViewById(R.id.txtGunDay);
        txtGunMonth = (TextView) findViewById(R.id.txtGunMonth);
        txtGunYear = (TextView) findViewById(R.id.txtGunYear);
        txtZhiTime = (TextView) findViewById(R.id.txtZhiTime);
        txtZhiDay = (TextView) findViewById(R.id.txtZhiDay);
        txtZhiMonth = (TextView) findViewById(R.id.txtZhiMonth);
        txtZhiYear = (TextView) findViewById(R.id.txtZhiYear);
    }

    private void setSiZhu() {
        // Characters are read in pairs, Gun then Zhi: 0-1 year, 2-3 month, 4-5 day, 6-7 hour. The
        // string needs at least 6 characters, or 8 when the hour is shown.
        String siZHuString = paiPan.getSiZhuString();

        setGunZhiText(siZHuString.substring(0, 1), txtGunYear);
        setGunZhiText(siZHuString.substring(1, 2), txtZhiYear);
        setGunZhiText(siZHuString.substring(2, 3), txtGunMonth);
        setGunZhiText(siZHuString.substring(3, 4), txtZhiMonth);
        setGunZhiText(siZHuString.substring(4, 5), txtGunDay);
        setGunZhiText(siZHuString.substring(5, 6), txtZhiDay);

        txtStarDay.setText("日元");
        txtStarDay.setTextColor(getResources().getColor(R.color.colorRed));
        // The year and month labels come from getTenGod, which compares each column's Gun
        // character with the day Gun; the day column gets a fixed red label instead.
        txtStarYear.setText(paiPan.getTenGod(txtGunYear.getText().toString().substring(0, 1), txtGunDay.getText().toString(), false));
        txtStarMonth.setText(paiPan.getTenGod(txtGunMonth.getText().toString().substring(0, 1), txtGunDay.getText().toString(), false));

        // With isGoodTime, the hour Gun and Zhi come from string resources in black, and
        // characters 6-7 are never read.
        if (isGoodTime) {
            txtGunTime.setText(R.string.txt_good_time_1);
            txtZhiTime.setText(R.string.txt_good_time_2);
            txtGunTime.setTextColor(0xFF000000);
            txtZhiTime.setTextColor(0xFF000000);
            txtStarTime.setText(R.string.txt_good_time);
        } else {
            setGunZhiText(siZHuString.substring(6, 7), txtGunTime);
            setGunZhiText(siZHuString.substring(7, 8), txtZhiTime);
            txtStarTime.setText(paiPan.getTenGod(txtGunTime.getText().toString().substring(0, 1), txtGunDay.getText().toString(), false));
        }
    }

    private void setGunZhiText(String string, TextView textView) {
        textView.setText(string);
        // The colour is chosen in two steps: getWuhang maps the character to a value, and
        // getWuhangColor maps that value to a colour.
        textView.setTextColor(paiPan.getWuhangColor(paiPan.getWuhang(string)));
    }

    private String getWestCal(String dateTime, boolean isGoodTime) {
        String strDate = "";
        try {
            Date dt = HD_Data.sdfYYYYMMDDHHMM.parse(dateTime);
            // A local Calendar, separate from the field cal, used only to read the hour.
            Calendar cal = Calendar.getInstance();
            cal.setTime(dt);

            if (isGoodTime) {
                strDate = HD_Data.sdfYYYYMMDD_C.format(dt) + context.getString(R.string.txt_good_time);
            } else {
                // The hour is added as a bare number before the txt_time suffix, so 14:30 gives
                // the formatted date, then 14, then the suffix; minutes are dropped.
                strDate = HD_Data.sdfYYYYMMDD_C.format(dt) + cal.get(Calendar.HOUR_OF_DAY) + context.getString(R.string.txt_time);
            }
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        return strDate;
    }
}
