/*
 * Renders an eight-character chart for one date passed in as a formatted string, plus a ten-year
 * strip and a twelve-month strip that can be browsed by tapping a year. onCreateView inflates the
 * layout only once and binds every view. It builds a PaiPan on the current time and reads the
 * current month index and year pillar from it. It then parses the argument date into the same
 * Calendar and hands it back to PaiPan. After that it calls setSiZhu, setDestiny, setLiuNian and
 * setEvents in that order, because the later steps read text that setSiZhu writes, and setLiuNian
 * moves the shared Calendar away from the chart date. getBitmap draws the screenshot container
 * into a new bitmap for a host to use.
 */
package com.daldetro.eightword.Main;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldetro.eightword.BaseFragment;
import com.daldetro.eightword.Data.DataUser;
import com.daldetro.eightword.Data.HD_Data;
import com.daldetro.eightword.Object.PaiPan;
import com.daldetro.eightword.R;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

/**
 * Fragment showing four pillars (year, month, day, hour), each with its stem, branch, up to three
 * hidden stems, ten-god labels and a twelve-stage label, plus the year and month strips below
 * them.
 */
public class FragmentPageEightWord extends BaseFragment {
    /**
     * Top row of each pillar: a ten-god label relative to the day stem, or a fixed label for the
     * day pillar itself.
     */
    TextView txtStarTime,txtStarDay,txtStarMonth,txtStarYear;
    /**
     * Stem of each pillar, coloured by its five-element group. The day stem's text is the
     * reference that every ten-god and twelve-stage lookup reads back.
     */
    TextView txtGunTime,txtGunDay,txtGunMonth,txtGunYear;
    /**
     * Branch of each pillar. setCangGanText and setDestiny read these texts back, so they must be
     * filled first.
     */
    TextView txtZhiTime,txtZhiDay,txtZhiMonth,txtZhiYear;
    /**
     * Hidden-stem slots 1 to 3 under each branch. Which slots get filled depends on how many
     * hidden stems the branch has.
     */
    TextView txtChanGanTime1,txtChanGanDay1,txtChanGanMonth1,txtChanGanYear1;
    TextView txtChanGanTime2,txtChanGanDay2,txtChanGanMonth2,txtChanGanYear2;
    TextView txtChanGanTime3,txtChanGanDay3,txtChanGanMonth3,txtChanGanYear3;

    /**
     * Ten-god labels matching the hidden-stem slots one for one.
     */
    TextView txtChanGanTenTime1,txtChanGanTenDay1,txtChanGanTenMonth1,txtChanGanTenYear1;
    TextView txtChanGanTenTime2,txtChanGanTenDay2,txtChanGanTenMonth2,txtChanGanTenYear2;
    TextView txtChanGanTenTime3,txtChanGanTenDay3,txtChanGanTenMonth3,txtChanGanTenYear3;

    /**
     * Twelve-stage labels looked up in HD_Data.tabDestiny from the day stem and each pillar's
     * branch.
     */
    TextView txtTwelveTime,txtTwelveDay,txtTwelveMonth,txtTwelveYear;

    /**
     * Ten year cells, tagged 0 to 9 in onCreateView. The tag is the position the click listener
     * passes to setFleetingTimeSelected.
     */
    LinearLayout layoutFleetingTime1,layoutFleetingTime2,layoutFleetingTime3,layoutFleetingTime4,layoutFleetingTime5,layoutFleetingTime6,layoutFleetingTime7,layoutFleetingTime8,layoutFleetingTime9,layoutFleetingTimeA;
    /**
     * Three texts per year cell: suffix 1 is the Gregorian year number (red when isLuckyYear
     * holds), suffix 2 is a short ten-god name, and suffix 3 is that year's pillar string.
     */
    TextView txtFleetingTime11,txtFleetingTime12,txtFleetingTime13;
    TextView txtFleetingTime21,txtFleetingTime22,txtFleetingTime23;
    TextView txtFleetingTime31,txtFleetingTime32,txtFleetingTime33;
    TextView txtFleetingTime41,txtFleetingTime42,txtFleetingTime43;
    TextView txtFleetingTime51,txtFleetingTime52,txtFleetingTime53;
    TextView txtFleetingTime61,txtFleetingTime62,txtFleetingTime63;
    TextView txtFleetingTime71,txtFleetingTime72,txtFleetingTime73;
    TextView txtFleetingTime81,txtFleetingTime82,txtFleetingTime83;
    TextView txtFleetingTime91,txtFleetingTime92,txtFleetingTime93;
    TextView txtFleetingTimeA1,txtFleetingTimeA2,txtFleetingTimeA3;

    /**
     * Twelve month cells, highlighted through setFleetingMonthSelected by zero-based position.
     */
    LinearLayout layoutFleetingMonth1,layoutFleetingMonth2,layoutFleetingMonth3,layoutFleetingMonth4,layoutFleetingMonth5,layoutFleetingMonth6,layoutFleetingMonth7,layoutFleetingMonth8,layoutFleetingMonth9,layoutFleetingMonth10,layoutFleetingMonth11,layoutFleetingMonth12;
    /**
     * Two texts per month cell: suffix 1 is the short ten-god name and suffix 2 is the month
     * pillar string taken from getLiuYueStrings.
     */
    TextView txtFleetingMonth011,txtFleetingMonth012;
    TextView txtFleetingMonth021,txtFleetingMonth022;
    TextView txtFleetingMonth031,txtFleetingMonth032;
    TextView txtFleetingMonth041,txtFleetingMonth042;
    TextView txtFleetingMonth051,txtFleetingMonth052;
    TextView txtFleetingMonth061,txtFleetingMonth062;
    TextView txtFleetingMonth071,txtFleetingMonth072;
    TextView txtFleetingMonth081,txtFleetingMonth082;
    TextView txtFleetingMonth091,txtFleetingMonth092;
    TextView txtFleetingMonth101,txtFleetingMonth102;
    TextView txtFleetingMonth111,txtFleetingMonth112;
    TextView txtFleetingMonth121,txtFleetingMonth122;

    /**
     * Container that getBitmap renders to a bitmap.
     */
    LinearLayout layoutScreenShot;
    /**
     * Host listener stored by setOnCallBack.
     */
    Callback callback;

    /**
     * Single calculator shared by every step. Its calendar is replaced through setCal, so what it
     * returns depends on the last setCal call.
     */
    PaiPan paiPan;
    /**
     * The one Calendar given to PaiPan. It starts at the current time, is moved to the chart date,
     * and is then moved year by year in setLiuNian.
     */
    Calendar cal;
    /**
     * When true, the hour pillar shows fixed resource strings instead of a computed stem and
     * branch, and the hour's twelve-stage label is left blank.
     */
    boolean isGoodTime=false;
    /**
     * lunarMonth is the current date's month pillar index plus one, so index 0 gives 1 and selects
     * month cell 0. lunarYear is the Gregorian year of the strip cell whose pillar equals
     * thisYearSiZhu.
     */
    int lunarMonth,lunarYear;
    /**
     * Year pillar of the current date, captured before the chart date is applied. setLiuNian
     * compares each strip cell's pillar against it.
     */
    String thisYearSiZhu="";

    /**
     * Operations a host can receive for a DataUser; the host registers itself through
     * setOnCallBack.
     */
    public interface Callback {
        void onSaveWork(DataUser dataUser);
        void onWork(DataUser dataUser);
        void onSave(DataUser dataUser);
    }

    /**
     * Keeps only the most recent listener; each call replaces the previous one.
     */
    public void setOnCallBack(Callback cb){
        callback = cb;
    }

    /**
     * Puts the date string under "date" and the flag under "isGoodTime". The string must match
     * HD_Data.sdfYYYYMMDDHHMM, otherwise parsing fails in onCreateView and the chart falls back to
     * the current time.
     */
    public static FragmentPageEightWord newInstance(String strDate,boolean isGoodTime) {

        FragmentPageEightWord fragment = new FragmentPageEightWord();
        Bundle args = new Bundle();
        args.putString("date", strDate);
        args.putBoolean("isGoodTime", isGoodTime);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no arguments the date stays an empty string, which fails to parse, so the chart
        // keeps the current time.
        String strDate = "";
        Bundle args = getArguments();
        if (args != null) {
            strDate = args.getString("date");
            isGoodTime = args.getBoolean("isGoodTime");
        }
        // rootView is kept across view recreation. When it already exists, binding and all chart
        // computation are skipped and the earlier view is returned unchanged, so new arguments are
        // ignored after the first inflation.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_page_eightword, container, false);

            layoutScreenShot=(LinearLayout)rootView.findViewById(R.id.layoutScreenShot);
            txtStarTime=(TextView)rootView.findViewById(R.id.txtStarTime);
            txtStarDay=(TextView)rootView.findViewById(R.id.txtStarDay);
            txtStarMonth=(TextView)rootView.findViewById(R.id.txtStarMonth);
            txtStarYear=(TextView)rootView.findViewById(R.id.txtStarYear);

            txtGunTime=(TextView)rootView.findViewById(R.id.txtGunTime);
            txtGunDay=(TextView)rootView.findViewById(R.id.txtGunDay);
            txtGunMonth=(TextView)rootView.findViewById(R.id.txtGunMonth);
            txtGunYear=(TextView)rootView.findViewById(R.id.txtGunYear);

            txtZhiTime=(TextView)rootView.findViewById(R.id.txtZhiTime);
            txtZhiDay=(TextView)rootView.findViewById(R.id.txtZhiDay);
            txtZhiMonth=(TextView)rootView.findViewById(R.id.txtZhiMonth);
            txtZhiYear=(TextView)rootView.findViewById(R.id.txtZhiYear);

            txtChanGanTime1=(TextView)rootView.findViewById(R.id.txtChanGanTime1);
            txtChanGanTime2=(TextView)rootView.findViewById(R.id.txtChanGanTime2);
            txtChanGanTime3=(TextView)rootView.findViewById(R.id.txtChanGanTime3);
            txtChanGanDay1=(TextView)rootView.findViewById(R.id.txtChanGanDay1);
            txtChanGanDay2=(TextView)rootView.findViewById(R.id.txtChanGanDay2);
            txtChanGanDay3=(TextView)rootView.findViewById(R.id.txtChanGanDay3);
            txtChanGanMonth1=(TextView)rootView.findViewById(R.id.txtChanGanMonth1);
            txtChanGanMonth2=(TextView)rootView.findViewById(R.id.txtChanGanMonth2);
            txtChanGanMonth3=(TextView)rootView.findViewById(R.id.txtChanGanMonth3);
            txtChanGanYear1=(TextView)rootView.findViewById(R.id.txtChanGanYear1);
            txtChanGanYear2=(TextView)rootView.findViewById(R.id.txtChanGanYear2);
            txtChanGanYear3=(TextView)rootView.findViewById(R.id.txtChanGanYear3);

            txtChanGanTenTime1=(TextView)rootView.findViewById(R.id.txtChanGanTenTime1);
            txtChanGanTenTime2=(TextView)rootView.findViewById(R.id.txtChanGanTenTime2);
            txtChanGanTenTime3=(TextView)rootView.findViewById(R.id.txtChanGanTenTime3);
            txtChanGanTenDay1=(TextView)rootView.findViewById(R.id.txtChanGanTenDay1);
            txtChanGanTenDay2=(TextView)rootView.findViewById(R.id.txtChanGanTenDay2);
            txtChanGanTenDay3=(TextView)rootView.findViewById(R.id.txtChanGanTenDay3);
            txtChanGanTenMonth1=(TextView)rootView.findViewById(R.id.txtChanGanTenMonth1);
            txtChanGanTenMonth2=(TextView)rootView.findViewById(R.id.txtChanGanTenMonth2);
            txtChanGanTenMonth3=(TextView)rootView.findViewById(R.id.txtChanGanTenMonth3);
            txtChanGanTenYear1=(TextView)rootView.findViewById(R.id.txtChanGanTenYear1);
            txtChanGanTenYear2=(TextView)rootView.findViewById(R.id.txtChanGanTenYear2);
            txtChanGanTenYear3=(TextView)rootView.findViewById(R.id.txtChanGanTenYear3);

            txtTwelveTime=(TextView)rootView.findViewById(R.id.txtTwelveTime);
            txtTwelveDay=(TextView)rootView.findViewById(R.id.txtTwelveDay);
            txtTwelveMonth=(TextView)rootView.findViewById(R.id.txtTwelveMonth);
            txtTwelveYear=(TextView)rootView.findViewById(R.id.txtTwelveYear);

            layoutFleetingTime1 =(LinearLayout)rootView.findViewById(R.id.layoutFleetingTime1);
            layoutFleetingTime2 =(LinearLayout)rootView.findViewById(R.id.layoutFleetingTime2);
            layoutFleetingTime3 =(LinearLayout)rootView.findViewById(R.id.layoutFleetingTime3);
            layoutFleetingTime4 =(LinearLayout)rootView.findViewById(R.id.layoutFleetingTime4);
            layoutFleetingTime5 =(LinearLayout)rootView.findViewById(R.id.layoutFleetingTime5);
            layoutFleetingTime6=(LinearLayout)rootView.findViewById(R.id.layoutFleetingTime6);
            layoutFleetingTime7=(LinearLayout)rootView.findViewById(R.id.layoutFleetingTime7);
            layoutFleetingTime8=(LinearLayout)rootView.findViewById(R.id.layoutFleetingTime8);
            layoutFleetingTime9=(LinearLayout)rootView.findViewById(R.id.layoutFleetingTime9);
            layoutFleetingTimeA=(LinearLayout)rootView.findViewById(R.id.layoutFleetingTimeA);

            // The tag values must follow the on-screen order of the cells, because the listener
            // treats a tag as the cell index that setLiuNian used.
            layoutFleetingTime1.setTag(0);
            layoutFleetingTime2.setTag(1);
            layoutFleetingTime3.setTag(2);
            layoutFleetingTime4.setTag(3);
            layoutFleetingTime5.setTag(4);
            layoutFleetingTime6.setTag(5);
            layoutFleetingTime7.setTag(6);
            layoutFleetingTime8.setTag(7);
            layoutFleetingTime9.setTag(8);
            layoutFleetingTimeA.setTag(9);

            txtFleetingTime11 =(TextView)rootView.findViewById(R.id.txtFleetingTime11);
            txtFleetingTime12 =(TextView)rootView.findViewById(R.id.txtFleetingTime12);
            txtFleetingTime13 =(TextView)rootView.findViewById(R.id.txtFleetingTime13);

            txtFleetingTime21 =(TextView)rootView.findViewById(R.id.txtFleetingTime21);
            txtFleetingTime22 =(TextView)rootView.findViewById(R.id.txtFleetingTime22);
            txtFleetingTime23 =(TextView)rootView.findViewById(R.id.txtFleetingTime23);

            txtFleetingTime31 =(TextView)rootView.findViewById(R.id.txtFleetingTime31);
            txtFleetingTime32 =(TextView)rootView.findViewById(R.id.txtFleetingTime32);
            txtFleetingTime33 =(TextView)rootView.findViewById(R.id.txtFleetingTime33);

            txtFleetingTime41 =(TextView)rootView.findViewById(R.id.txtFleetingTime41);
            txtFleetingTime42 =(TextView)rootView.findViewById(R.id.txtFleetingTime42);
            txtFleetingTime43 =(TextView)rootView.findViewById(R.id.txtFleetingTime43);

            txtFleetingTime51 =(TextView)rootView.findViewById(R.id.txtFleetingTime51);
            txtFleetingTime52 =(TextView)rootView.findViewById(R.id.txtFleetingTime52);
            txtFleetingTime53 =(TextView)rootView.findViewById(R.id.txtFleetingTime53);

            txtFleetingTime61 =(TextView)rootView.findViewById(R.id.txtFleetingTime61);
            txtFleetingTime62 =(TextView)rootView.findViewById(R.id.txtFleetingTime62);
            txtFleetingTime63 =(TextView)rootView.findViewById(R.id.txtFleetingTime63);

            txtFleetingTime71 =(TextView)rootView.findViewById(R.id.txtFleetingTime71);
            txtFleetingTime72 =(TextView)rootView.findViewById(R.id.txtFleetingTime72);
            txtFleetingTime73 =(TextView)rootView.findViewById(R.id.txtFleetingTime73);

            txtFleetingTime81 =(TextView)rootView.findViewById(R.id.txtFleetingTime81);
            txtFleetingTime82 =(TextView)rootView.findViewById(R.id.txtFleetingTime82);
            txtFleetingTime83 =(TextView)rootView.findViewById(R.id.txtFleetingTime83);

            txtFleetingTime91 =(TextView)rootView.findViewById(R.id.txtFleetingTime91);
            txtFleetingTime92 =(TextView)rootView.findViewById(R.id.txtFleetingTime92);
            txtFleetingTime93 =(TextView)rootView.findViewById(R.id.txtFleetingTime93);

            txtFleetingTimeA1=(TextView)rootView.findViewById(R.id.txtFleetingTimeA1);
            txtFleetingTimeA2=(TextView)rootView.findViewById(R.id.txtFleetingTimeA2);
            txtFleetingTimeA3=(TextView)rootView.findViewById(R.id.txtFleetingTimeA3);

            layoutFleetingMonth1=(LinearLayout)rootView.findViewById(R.id.layoutFleetingMonth1);
            layoutFleetingMonth2=(LinearLayout)rootView.findViewById(R.id.layoutFleetingMonth2);
            layoutFleetingMonth3=(LinearLayout)rootView.findViewById(R.id.layoutFleetingMonth3);
            layoutFleetingMonth4=(LinearLayout)rootView.findViewById(R.id.layoutFleetingMonth4);
            layoutFleetingMonth5=(LinearLayout)rootView.findViewById(R.id.layoutFleetingMonth5);
            layoutFleetingMonth6=(LinearLayout)rootView.findViewById(R.id.layoutFleetingMonth6);
            layoutFleetingMonth7=(LinearLayout)rootView.findViewById(R.id.layoutFleetingMonth7);
            layoutFleetingMonth8=(LinearLayout)rootView.findViewById(R.id.layoutFleetingMonth8);
            layoutFleetingMonth9=(LinearLayout)rootView.findViewById(R.id.layoutFleetingMonth9);
            layoutFleetingMonth10=(LinearLayout)rootView.findViewById(R.id.layoutFleetingMonth10);
            layoutFleetingMonth11=(LinearLayout)rootView.findViewById(R.id.layoutFleetingMonth11);
            layoutFleetingMonth12=(LinearLayout)rootView.findViewById(R.id.layoutFleetingMonth12);

            txtFleetingMonth011=(TextView)rootView.findViewById(R.id.txtFleetingMonth011);
            txtFleetingMonth012=(TextView)rootView.findViewById(R.id.txtFleetingMonth012);
            txtFleetingMonth021=(TextView)rootView.findViewById(R.id.txtFleetingMonth021);
            txtFleetingMonth022=(TextView)rootView.findViewById(R.id.txtFleetingMonth022);
            txtFleetingMonth031=(TextView)rootView.findViewById(R.id.txtFleetingMonth031);
            txtFleetingMonth032=(TextView)rootView.findViewById(R.id.txtFleetingMonth032);
            txtFleetingMonth041=(TextView)rootView.findViewById(R.id.txtFleetingMonth041);
            txtFleetingMonth042=(TextView)rootView.findViewById(R.id.txtFleetingMonth042);
            txtFleetingMonth051=(TextView)rootView.findViewById(R.id.txtFleetingMonth051);
            txtFleetingMonth052=(TextView)rootView.findViewById(R.id.txtFleetingMonth052);
            txtFleetingMonth061=(TextView)rootView.findViewById(R.id.txtFleetingMonth061);
            txtFleetingMonth062=(TextView)rootView.findViewById(R.id.txtFleetingMonth062);
            txtFleetingMonth071=(TextView)rootView.findViewById(R.id.txtFleetingMonth071);
            txtFleetingMonth072=(TextView)rootView.findViewById(R.id.txtFleetingMonth072);
            txtFleetingMonth081=(TextView)rootView.findViewById(R.id.txtFleetingMonth081);
            txtFleetingMonth082=(TextView)rootView.findViewById(R.id.txtFleetingMonth082);
            txtFleetingMonth091=(TextView)rootView.findViewById(R.id.txtFleetingMonth091);
            txtFleetingMonth092=(TextView)rootView.findViewById(R.id.txtFleetingMonth092);
            txtFleetingMonth101=(TextView)rootView.findViewById(R.id.txtFleetingMonth101);
            txtFleetingMonth102=(TextView)rootView.findViewById(R.id.txtFleetingMonth102);
            txtFleetingMonth111=(TextView)rootView.findViewById(R.id.txtFleetingMonth111);
            txtFleetingMonth112=(TextView)rootView.findViewById(R.id.txtFleetingMonth112);
            txtFleetingMonth121=(TextView)rootView.findViewById(R.id.txtFleetingMonth121);
            txtFleetingMonth122=(TextView)rootView.findViewById(R.id.txtFleetingMonth122);

            Log.v("robin","strDate="+strDate);
            // Both the month index and the year pillar are read while cal still holds the current
            // time, before the chart date is parsed in. Moving these reads after setCal would make
            // them describe the chart date instead.
            cal = Calendar.getInstance();
            paiPan = new PaiPan(getActivity(),cal);
            // The index is stored one-based; setLiuNian and setFleetingTimeSelected subtract one
            // again to get the month cell position.
            lunarMonth = paiPan.getMonthGanZhiIdx()+1;

            thisYearSiZhu = paiPan.getSiZhuYear();
            Log.v("robin","thisYearSiZhu="+thisYearSiZhu);


            Log.v("robin","getMonthGanZhiIdx="+paiPan.getMonthGanZhiIdx());

            // On a parse failure only the stack trace is printed and cal keeps the current time,
            // so a chart is still drawn.
            try {
                Date date = HD_Data.sdfYYYYMMDDHHMM.parse(strDate);
                cal.setTime(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // PaiPan is handed the chart date here. The four set calls below rely on it, and
            // setLiuNian leaves cal on a different year when it finishes.
            paiPan.setCal(cal);

            setSiZhu();
            setDestiny();
            setLiuNian();
            setEvents();

        }
        return rootView;
    }

    /**
     * Splits getSiZhuString into eight single characters: positions 0 and 1 are the year stem and
     * branch, 2 and 3 the month, 4 and 5 the day, and 6 and 7 the hour. A string shorter than
     * eight characters makes substring throw.
     */
    private void setSiZhu(){

        String siZhu = paiPan.getSiZhuString();
        String y1,y2,m1,m2,d1,d2,h1,h2;
        Log.v("robin","strSiZhu="+siZhu);

        y1 = siZhu.substring(0,1);
        y2 = siZhu.substring(1,2);
        m1 = siZhu.substring(2,3);
        m2 = siZhu.substring(3,4);
        d1 = siZhu.substring(4,5);
        d2 = siZhu.substring(5,6);
        h1 = siZhu.substring(6,7);
        h2 = siZhu.substring(7,8);

        setGunZhiText(y1,txtGunYear);
        setGunZhiText(y2,txtZhiYear);
        setGunZhiText(m1,txtGunMonth);
        setGunZhiText(m2,txtZhiMonth);
        setGunZhiText(d1,txtGunDay);
        setGunZhiText(d2,txtZhiDay);

        // The day column shows a fixed label in red in place of a ten-god, because the other
        // ten-gods are all computed relative to this stem.
        txtStarDay.setText("日元");
        txtStarDay.setTextColor(getResources().getColor(R.color.colorRed));
        // The ten-god is taken from the first character of the year stem text against the whole
        // day stem text, with the flag set to false. The month gets the same treatment on the next
        // line.
        txtStarYear.setText(paiPan.getTenGod(txtGunYear.getText().toString().substring(0,1),txtGunDay.getText().toString(),false));
        txtStarMonth.setText(paiPan.getTenGod(txtGunMonth.getText().toString().substring(0,1),txtGunDay.getText().toString(),false));

        // In good-time mode the hour stem and branch come from string resources in black rather
        // than from h1 and h2. The hour branch text that setCangGanText and setDestiny later see
        // is therefore this resource text.
        if (isGoodTime){
            txtGunTime.setText(R.string.txt_good_time_1);
            txtZhiTime.setText(R.string.txt_good_time_2);
            txtGunTime.setTextColor(Color.BLACK);
            txtZhiTime.setTextColor(Color.BLACK);
            txtStarTime.setText(R.string.txt_good_time);
        }else{
            setGunZhiText(h1,txtGunTime);
            setGunZhiText(h2,txtZhiTime);
            txtStarTime.setText(paiPan.getTenGod(txtGunTime.getText().toString().substring(0,1),txtGunDay.getText().toString(),false));
        }


        // Hidden stems are looked up from the branch text already written above. These calls must
        // stay after the setGunZhiText calls.
        setCangGanText(txtZhiYear.getText().toString(),txtChanGanYear1,txtChanGanYear2,txtChanGanYear3,txtChanGanTenYear1,txtChanGanTenYear2,txtChanGanTenYear3);
        setCangGanText(txtZhiMonth.getText().toString(),txtChanGanMonth1,txtChanGanMonth2,txtChanGanMonth3,txtChanGanTenMonth1,txtChanGanTenMonth2,txtChanGanTenMonth3);
        setCangGanText(txtZhiDay.getText().toString(),txtChanGanDay1,txtChanGanDay2,txtChanGanDay3,txtChanGanTenDay1,txtChanGanTenDay2,txtChanGanTenDay3);
        setCangGanText(txtZhiTime.getText().toString(),txtChanGanTime1,txtChanGanTime2,txtChanGanTime3,txtChanGanTenTime1,txtChanGanTenTime2,txtChanGanTenTime3);

    }

    /**
     * Writes one character and colours it by looking up its five-element group and then that
     * group's colour.
     */
    private void setGunZhiText(String word,TextView textView){
        textView.setText(word);
        textView.setTextColor(paiPan.getWuhangColor(paiPan.getWuhang(word)));
    }

    /**
     * The gan parameter receives a branch's text; the hidden stems come from getCangGanArray.
     * Array element 0 goes to the bottom slot and the last element to the top. Any slot not
     * written keeps its earlier text.
     */
    private void setCangGanText(String gan,TextView txt1,TextView txt2,TextView txt3,TextView tenGod1,TextView tenGod2,TextView tenGod3){
        Log.v("robin","gan="+gan);
        // Each hidden stem's ten-god is measured against the day stem as currently displayed, so
        // setSiZhu must have written txtGunDay first.
        String dayGan = txtGunDay.getText().toString();
        String[] cangGan = paiPan.getCangGanArray(gan);

        // With three hidden stems, element 2 goes to the top slot, element 1 to the middle and
        // element 0 to the bottom, each coloured by its own element.
        if (cangGan.length==3){
            Log.v("robin",cangGan[0]+","+cangGan[1]+","+cangGan[2]);

            txt1.setText(cangGan[2]);
            txt2.setText(cangGan[1]);
            txt3.setText(cangGan[0]);

            txt1.setTextColor(paiPan.getWuhangColor(paiPan.getWuhang(cangGan[2])));
            txt2.setTextColor(paiPan.getWuhangColor(paiPan.getWuhang(cangGan[1])));
            txt3.setTextColor(paiPan.getWuhangColor(paiPan.getWuhang(cangGan[0])));

            tenGod1.setText(paiPan.getTenGod(cangGan[2],dayGan,true));
            tenGod2.setText(paiPan.getTenGod(cangGan[1],dayGan,true));
            tenGod3.setText(paiPan.getTenGod(cangGan[0],dayGan,true));

        }else if (cangGan.length==2) {
            Log.v("robin",cangGan[0] + "," + cangGan[1]);

            txt1.setText(cangGan[1]);
            txt3.setText(cangGan[0]);

            txt1.setTextColor(paiPan.getWuhangColor(paiPan.getWuhang(cangGan[1])));
            txt3.setTextColor(paiPan.getWuhangColor(paiPan.getWuhang(cangGan[0])));

            tenGod1.setText(paiPan.getTenGod(cangGan[1],dayGan,true));
            tenGod3.setText(paiPan.getTenGod(cangGan[0],dayGan,true));

        }else if (cangGan.length==1){
            Log.v("robin",cangGan[0]);

            txt2.setText(cangGan[0]);
            txt2.setTextColor(paiPan.getWuhangColor(paiPan.getWuhang(cangGan[0])));

            tenGod2.setText(paiPan.getTenGod(cangGan[0],dayGan,false));

        }
    }

    /**
     * Fills ten year cells for consecutive Gregorian years starting four years before the current
     * year, so cell i shows year (current − 4) + i and cell 4 is the current year. Each cell
     * changes only the year on cal and keeps the chart's month, day and time, then pushes cal into
     * paiPan before isLuckyYear is called.
     */
    private void setLiuNian(){

        // Day stem and month branch of the chart, read once and reused for every isLuckyYear check
        // below.
        String strDayGan = txtGunDay.getText().toString()     ;
        String strMonthZhi = txtZhiMonth.getText().toString();

        int selectedTime = 0;//0~9
        int year;

        cal.set(Calendar.YEAR, Calendar.getInstance().get(Calendar.YEAR)-4);
        year = cal.get(Calendar.YEAR);
        paiPan.setCal(cal);
        // Starts lunarYear at the first cell's year. If no cell's pillar matches thisYearSiZhu,
        // lunarYear and selectedTime both still point at cell 0.
        lunarYear = year;
        if (paiPan.isLuckyYear(strDayGan,strMonthZhi)){
            txtFleetingTime11.setTextColor(Color.RED);
        }else{
            txtFleetingTime11.setTextColor(Color.BLACK);
        }
        txtFleetingTime11.setText(""+year);
        // The pillar text may contain line breaks. The comparison below strips "\n" before
        // comparing it with thisYearSiZhu.
        txtFleetingTime13.setText(paiPan.getLiuNianStr(year));
        // The short ten-god name is computed from the first character of the year pillar against
        // the day stem, with the flag set to true. The same step repeats for each of the remaining
        // nine cells.
        txtFleetingTime12.setText(paiPan.getTenGodShortName(paiPan.getTenGod(txtFleetingTime13.getText().toString().substring(0,1),txtGunDay.getText().toString(),true)));
        if (thisYearSiZhu.equals(txtFleetingTime13.getText().toString().replace("\n",""))){
            lunarYear = year;
        }

        // Moves forward one year. The same sequence of setCal, colour, year, pillar and ten-god
        // repeats for cells 2 through 10.
        cal.add(Calendar.YEAR, 1);
        year = cal.get(Calendar.YEAR);
        paiPan.setCal(cal);
        if (paiPan.isLuckyYear(strDayGan,strMonthZhi)){
            txtFleetingTime21.setTextColor(Color.RED);
        }else{
            txtFleetingTime21.setTextColor(Color.BLACK);
        }

        txtFleetingTime21.setText(""+year);
        txtFleetingTime23.setText(paiPan.getLiuNianStr(year));
        txtFleetingTime22.setText(paiPan.getTenGodShortName(paiPan.getTenGod(txtFleetingTime23.getText().toString().substring(0,1),txtGunDay.getText().toString(),true)));
        // A match records both the year and the cell index. When several cells match, the last one
        // wins.
        if (thisYearSiZhu.equals(txtFleetingTime23.getText().toString().replace("\n",""))){
            lunarYear = year;
            selectedTime = 1;
        }
        cal.add(Calendar.YEAR, 1);
        year = cal.get(Calendar.YEAR);
        paiPan.setCal(cal);
        if (paiPan.isLuckyYear(strDayGan,strMonthZhi)){
            txtFleetingTime31.setTextColor(Color.RED);
        }else{
            txtFleetingTime31.setTextColor(Color.BLACK);
        }
        txtFleetingTime31.setText(""+year);
        txtFleetingTime33.setText(paiPan.getLiuNianStr(year));
        txtFleetingTime32.setText(paiPan.getTenGodShortName(paiPan.getTenGod(txtFleetingTime33.getText().toString().substring(0,1),txtGunDay.getText().toString(),true)));
        if (thisYearSiZhu.equals(txtFleetingTime33.getText().toString().replace("\n",""))){
            lunarYear = year;
            selectedTime = 2;
        }
        cal.add(Calendar.YEAR, 1);
        year = cal.get(Calendar.YEAR);
        paiPan.setCal(cal);
        if (paiPan.isLuckyYear(strDayGan,strMonthZhi)){
            txtFleetingTime41.setTextColor(Color.RED);
        }else{
            txtFleetingTime41.setTextColor(Color.BLACK);
        }
        txtFleetingTime41.setText(""+year);
        txtFleetingTime43.setText(paiPan.getLiuNianStr(year));
        txtFleetingTime42.setText(paiPan.getTenGodShortName(paiPan.getTenGod(txtFleetingTime43.getText().toString().substring(0,1),txtGunDay.getText().toString(),true)));
        if (thisYearSiZhu.equals(txtFleetingTime43.getText().toString().replace("\n",""))){
            lunarYear = year;
            selectedTime = 3;
        }
        cal.add(Calendar.YEAR, 1);
        year = cal.get(Calendar.YEAR);
        paiPan.setCal(cal);
        if (paiPan.isLuckyYear(strDayGan,strMonthZhi)){
            txtFleetingTime51.setTextColor(Color.RED);
        }else{
            txtFleetingTime51.setTextColor(Color.BLACK);
        }
        txtFleetingTime51.setText(""+year);
        txtFleetingTime53.setText(paiPan.getLiuNianStr(year));
        txtFleetingTime52.setText(paiPan.getTenGodShortName(paiPan.getTenGod(txtFleetingTime53.getText().toString().substring(0,1),txtGunDay.getText().toString(),true)));
        if (thisYearSiZhu.equals(txtFleetingTime53.getText().toString().replace("\n",""))){
            lunarYear = year;
            selectedTime = 4;
        }
        cal.add(Calendar.YEAR, 1);
        year = cal.get(Calendar.YEAR);
        paiPan.setCal(cal);
        if (paiPan.isLuckyYear(strDayGan,strMonthZhi)){
            txtFleetingTime61.setTextColor(Color.RED);
        }else{
            txtFleetingTime61.setTextColor(Color.BLACK);
        }
        txtFleetingTime61.setText(""+year);
        txtFleetingTime63.setText(paiPan.getLiuNianStr(year));
        txtFleetingTime62.setText(paiPan.getTenGodShortName(paiPan.getTenGod(txtFleetingTime63.getText().toString().substring(0,1),txtGunDay.getText().toString(),true)));
        if (thisYearSiZhu.equals(txtFleetingTime63.getText().toString().replace("\n",""))){
            lunarYear = year;
            selectedTime = 5;
        }
        cal.add(Calendar.YEAR, 1);
        year = cal.get(Calendar.YEAR);
        paiPan.setCal(cal);
        if (paiPan.isLuckyYear(strDayGan,strMonthZhi)){
            txtFleetingTime71.setTextColor(Color.RED);
        }else{
            txtFleetingTime71.setTextColor(Color.BLACK);
        }
        txtFleetingTime71.setText(""+year);
        txtFleetingTime73.setText(paiPan.getLiuNianStr(year));
        txtFleetingTime72.setText(paiPan.getTenGodShortName(paiPan.getTenGod(txtFleetingTime73.getText().toString().substring(0,1),txtGunDay.getText().toString(),true)));
        if (thisYearSiZhu.equals(txtFleetingTime73.getText().toString().replace("\n",""))){
            lunarYear = year;
            selectedTime = 6;
        }
        cal.add(Calendar.YEAR, 1);
        year = cal.get(Calendar.YEAR);
        paiPan.setCal(cal);
        if (paiPan.isLuckyYear(strDayGan,strMonthZhi)){
            txtFleetingTime81.setTextColor(Color.RED);
        }else{
            txtFleetingTime81.setTextColor(Color.BLACK);
        }
        txtFleetingTime81.setText(""+year);
        txtFleetingTime83.setText(paiPan.getLiuNianStr(year));
        txtFleetingTime82.setText(paiPan.getTenGodShortName(paiPan.getTenGod(txtFleetingTime83.getText().toString().substring(0,1),txtGunDay.getText().toString(),true)));
        if (thisYearSiZhu.equals(txtFleetingTime83.getText().toString().replace("\n",""))){
            lunarYear = year;
            selectedTime = 7;
        }
        cal.add(Calendar.YEAR, 1);
        year = cal.get(Calendar.YEAR);
        paiPan.setCal(cal);
        if (paiPan.isLuckyYear(strDayGan,strMonthZhi)){
            txtFleetingTime91.setTextColor(Color.RED);
        }else{
            txtFleetingTime91.setTextColor(Color.BLACK);
        }
        txtFleetingTime91.setText(""+year);
        txtFleetingTime93.setText(paiPan.getLiuNianStr(year));
        txtFleetingTime92.setText(paiPan.getTenGodShortName(paiPan.getTenGod(txtFleetingTime93.getText().toString().substring(0,1),txtGunDay.getText().toString(),true)));
        if (thisYearSiZhu.equals(txtFleetingTime93.getText().toString().replace("\n",""))){
            lunarYear = year;
            selectedTime = 8;
        }
        cal.add(Calendar.YEAR, 1);
        year = cal.get(Calendar.YEAR);
        paiPan.setCal(cal);
        if (paiPan.isLuckyYear(strDayGan,strMonthZhi)){
            txtFleetingTimeA1.setTextColor(Color.RED);
        }else{
            txtFleetingTimeA1.setTextColor(Color.BLACK);
        }
        txtFleetingTimeA1.setText(""+year);
        txtFleetingTimeA3.setText(paiPan.getLiuNianStr(year));
        txtFleetingTimeA2.setText(paiPan.getTenGodShortName(paiPan.getTenGod(txtFleetingTimeA3.getText().toString().substring(0,1),txtGunDay.getText().toString(),true)));
        if (thisYearSiZhu.equals(txtFleetingTimeA3.getText().toString().replace("\n",""))){
            lunarYear = year;
            selectedTime = 9;
        }

        // Highlights the matched cell and fills the month strip for it. The selected cell's year
        // always equals lunarYear at this point, so the month highlight below repeats the one
        // setFleetingTimeSelected already made.
        setFleetingTimeSelected(selectedTime);
        setFleetingMonthSelected(lunarMonth-1);
    }

    /**
     * Clears every year cell, marks the one at position, and then rebuilds the month strip from
     * that cell's texts. It reads the cells back, so setLiuNian must have filled them first.
     * Callers pass 0 to 9: the tags set in onCreateView or the index found by setLiuNian.
     */
    private void setFleetingTimeSelected(int position){
        layoutFleetingTime1.setSelected(false);
        layoutFleetingTime2.setSelected(false);
        layoutFleetingTime3.setSelected(false);
        layoutFleetingTime4.setSelected(false);
        layoutFleetingTime5.setSelected(false);
        layoutFleetingTime6.setSelected(false);
        layoutFleetingTime7.setSelected(false);
        layoutFleetingTime8.setSelected(false);
        layoutFleetingTime9.setSelected(false);
        layoutFleetingTimeA.setSelected(false);

        String strDate="";
        int year=0;
        if (position==0) {
            layoutFleetingTime1.setSelected(true);
            strDate = txtFleetingTime13.getText().toString();
            // The cell's number text is parsed back into an int. This works because setLiuNian
            // wrote it as a plain year number.
            year = Integer.parseInt(txtFleetingTime11.getText().toString());
        }else if (position==1){
            layoutFleetingTime2.setSelected(true);
            strDate = txtFleetingTime23.getText().toString();
            year = Integer.parseInt(txtFleetingTime21.getText().toString());
        }else if (position==2){
            layoutFleetingTime3.setSelected(true);
            strDate = txtFleetingTime33.getText().toString();
            year = Integer.parseInt(txtFleetingTime31.getText().toString());
        }else if (position==3){
            layoutFleetingTime4.setSelected(true);
            strDate = txtFleetingTime43.getText().toString();
            year = Integer.parseInt(txtFleetingTime41.getText().toString());
        }else if (position==4){
            layoutFleetingTime5.setSelected(true);
            strDate = txtFleetingTime53.getText().toString();
            year = Integer.parseInt(txtFleetingTime51.getText().toString());
        }else if (position==5){
            layoutFleetingTime6.setSelected(true);
            strDate = txtFleetingTime63.getText().toString();
            year = Integer.parseInt(txtFleetingTime61.getText().toString());
        }else if (position==6){
            layoutFleetingTime7.setSelected(true);
            strDate = txtFleetingTime73.getText().toString();
            year = Integer.parseInt(txtFleetingTime71.getText().toString());
        }else if (position==7){
            layoutFleetingTime8.setSelected(true);
            strDate = txtFleetingTime83.getText().toString();
            year = Integer.parseInt(txtFleetingTime81.getText().toString());
        }else if (position==8){
            layoutFleetingTime9.setSelected(true);
            strDate = txtFleetingTime93.getText().toString();
            year = Integer.parseInt(txtFleetingTime91.getText().toString());
        }else if (position==9){
            layoutFleetingTimeA.setSelected(true);
            strDate = txtFleetingTimeA3.getText().toString();
            year = Integer.parseInt(txtFleetingTimeA1.getText().toString());
        }

        // The current month is highlighted only when the chosen year is the one that matched
        // today's year pillar. Otherwise -1 clears every month cell.
        if (year==lunarYear){
            setFleetingMonthSelected(lunarMonth-1);
        }else{
            setFleetingMonthSelected(-1);
        }
        // Month pillars are derived from the chosen year's stem alone, which is the first
        // character of its pillar text.
        String dtGan = strDate.substring(0,1);
        String[] arrDate = paiPan.getLiuYueStrings(dtGan);
        // Index i fills month cell i + 1. Entries past index 11 are ignored. A shorter array
        // leaves the later cells showing whatever year was shown before.
        for (int i=0;i<arrDate.length;i++){
            if (i==0){
                txtFleetingMonth012.setText(arrDate[i]);
                // Here the ten-god uses only the first character of the day stem text, with the
                // flag set to true, and only its short name is shown.
                txtFleetingMonth011.setText(paiPan.getTenGodShortName(paiPan.getTenGod(arrDate[i].substring(0,1),txtGunDay.getText().toString().substring(0,1),true)));
            }else if (i==1){
                txtFleetingMonth022.setText(arrDate[i]);
                txtFleetingMonth021.setText(paiPan.getTenGodShortName(paiPan.getTenGod(arrDate[i].substring(0,1),txtGunDay.getText().toString().substring(0,1),true)));
            }else if (i==2){
                txtFleetingMonth032.setText(arrDate[i]);
                txtFleetingMonth031.setText(paiPan.getTenGodShortName(paiPan.getTenGod(arrDate[i].substring(0,1),txtGunDay.getText().toString().substring(0,1),true)));
            }else if (i==3){
                txtFleetingMonth042.setText(arrDate[i]);
                txtFleetingMonth041.setText(paiPan.getTenGodShortName(paiPan.getTenGod(arrDate[i].substring(0,1),txtGunDay.getText().toString().substring(0,1),true)));
            }else if (i==4){
                txtFleetingMonth052.setText(arrDate[i]);
                txtFleetingMonth051.setText(paiPan.getTenGodShortName(paiPan.getTenGod(arrDate[i].substring(0,1),txtGunDay.getText().toString().substring(0,1),true)));
            }else if (i==5){
                txtFleetingMonth062.setText(arrDate[i]);
                txtFleetingMonth061.setText(paiPan.getTenGodShortName(paiPan.getTenGod(arrDate[i].substring(0,1),txtGunDay.getText().toString().substring(0,1),true)));
            }else if (i==6){
                txtFleetingMonth072.setText(arrDate[i]);
                txtFleetingMonth071.setText(paiPan.getTenGodShortName(paiPan.getTenGod(arrDate[i].substring(0,1),txtGunDay.getText().toString().substring(0,1),true)));
            }else if (i==7){
                txtFleetingMonth082.setText(arrDate[i]);
                txtFleetingMonth081.setText(paiPan.getTenGodShortName(paiPan.getTenGod(arrDate[i].substring(0,1),txtGunDay.getText().toString().substring(0,1),true)));
            }else if (i==8){
                txtFleetingMonth092.setText(arrDate[i]);
                txtFleetingMonth091.setText(paiPan.getTenGodShortName(paiPan.getTenGod(arrDate[i].substring(0,1),txtGunDay.getText().toString().substring(0,1),true)));
            }else if (i==9){
                txtFleetingMonth102.setText(arrDate[i]);
                txtFleetingMonth101.setText(paiPan.getTenGodShortName(paiPan.getTenGod(arrDate[i].substring(0,1),txtGunDay.getText().toString().substring(0,1),true)));
            }else if (i==10){
                txtFleetingMonth112.setText(arrDate[i]);
                txtFleetingMonth111.setText(paiPan.getTenGodShortName(paiPan.getTenGod(arrDate[i].substring(0,1),txtGunDay.getText().toString().substring(0,1),true)));
            }else if (i==11){
                txtFleetingMonth122.setText(arrDate[i]);
                txtFleetingMonth121.setText(paiPan.getTenGodShortName(paiPan.getTenGod(arrDate[i].substring(0,1),txtGunDay.getText().toString().substring(0,1),true)));
            }
        }

    }

    /**
     * Clears all twelve month cells, then marks the one at position. Any value outside 0 to 11,
     * such as the -1 used by setFleetingTimeSelected, leaves all of them unselected.
     */
    private void setFleetingMonthSelected(int position){
        layoutFleetingMonth1.setSelected(false);
        layoutFleetingMonth2.setSelected(false);
        layoutFleetingMonth3.setSelected(false);
        layoutFleetingMonth4.setSelected(false);
        layoutFleetingMonth5.setSelected(false);
        layoutFleetingMonth6.setSelected(false);
        layoutFleetingMonth7.setSelected(false);
        layoutFleetingMonth8.setSelected(false);
        layoutFleetingMonth9.setSelected(false);
        layoutFleetingMonth10.setSelected(false);
        layoutFleetingMonth11.setSelected(false);
        layoutFleetingMonth12.setSelected(false);
        if (position==0) {
            layoutFleetingMonth1.setSelected(true);
        }else if (position==1){
            layoutFleetingMonth2.setSelected(true);
        }else if (position==2){
            layoutFleetingMonth3.setSelected(true);
        }else if (position==3){
            layoutFleetingMonth4.setSelected(true);
        }else if (position==4){
            layoutFleetingMonth5.setSelected(true);
        }else if (position==5){
            layoutFleetingMonth6.setSelected(true);
        }else if (position==6){
            layoutFleetingMonth7.setSelected(true);
        }else if (position==7){
            layoutFleetingMonth8.setSelected(true);
        }else if (position==8){
            layoutFleetingMonth9.setSelected(true);
        }else if (position==9){
            layoutFleetingMonth10.setSelected(true);
        }else if (position==10){
            layoutFleetingMonth11.setSelected(true);
        }else if (position==11){
            layoutFleetingMonth12.setSelected(true);
        }
    }

    /**
     * Each twelve-stage label is HD_Data.tabDestiny indexed first by the day stem's position and
     * then by that pillar's branch position. The texts written by setSiZhu are read back, so this
     * must run after setSiZhu.
     */
    private void setDestiny(){
        if (isGoodTime){
            // In good-time mode the hour branch holds resource text rather than a real branch, so
            // the table is not consulted and the label is blank.
            txtTwelveTime.setText("");
        }else {
            txtTwelveTime.setText(HD_Data.tabDestiny[paiPan.getGanPosition(txtGunDay.getText().toString())][paiPan.getZhiPosition(txtZhiTime.getText().toString())]);
        }
        txtTwelveDay.setText(HD_Data.tabDestiny[paiPan.getGanPosition(txtGunDay.getText().toString())][paiPan.getZhiPosition(txtZhiDay.getText().toString())]);
        txtTwelveMonth.setText(HD_Data.tabDestiny[paiPan.getGanPosition(txtGunDay.getText().toString())][paiPan.getZhiPosition(txtZhiMonth.getText().toString())]);
        txtTwelveYear.setText(HD_Data.tabDestiny[paiPan.getGanPosition(txtGunDay.getText().toString())][paiPan.getZhiPosition(txtZhiYear.getText().toString())]);
    }

    /**
     * All ten year cells share one listener, which tells them apart by their tags.
     */
    private void setEvents() {
        layoutFleetingTime1.setOnClickListener(fleetingTimeClickListener);
        layoutFleetingTime2.setOnClickListener(fleetingTimeClickListener);
        layoutFleetingTime3.setOnClickListener(fleetingTimeClickListener);
        layoutFleetingTime4.setOnClickListener(fleetingTimeClickListener);
        layoutFleetingTime5.setOnClickListener(fleetingTimeClickListener);
        layoutFleetingTime6.setOnClickListener(fleetingTimeClickListener);
        layoutFleetingTime7.setOnClickListener(fleetingTimeClickListener);
        layoutFleetingTime8.setOnClickListener(fleetingTimeClickListener);
        layoutFleetingTime9.setOnClickListener(fleetingTimeClickListener);
        layoutFleetingTimeA.setOnClickListener(fleetingTimeClickListener);
    }
    /**
     * A tap reads the cell's Integer tag and reselects that year, which also refills and
     * rehighlights the month strip.
     */
    View.OnClickListener fleetingTimeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int position= (int)view.getTag();
            setFleetingTimeSelected(position);
        }
    };

    /**
     * Sized from the container's measured width and height, so it has to be called after the view
     * has been measured. A zero size makes Bitmap.createBitmap throw. With ARGB_8888 each pixel
     * takes four bytes, so a 1000 by 2000 container needs about 8 MB.
     */
    public Bitmap getBitmap() {
        Bitmap bm = Bitmap.createBitmap(layoutScreenShot.getMeasuredWidth(), layoutScreenShot.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        // Lays the container out again at its current bounds before drawing, so the canvas
        // receives it at its on-screen size. The bitmap that comes back belongs to the caller.
        layoutScreenShot.layout(layoutScreenShot.getLeft(), layoutScreenShot.getTop(), layoutScreenShot.getRight(), layoutScreenShot.getBottom());
        layoutScreenShot.draw(canvas);
        return bm;
    }

}
