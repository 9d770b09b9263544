/*
 * Tests the detail screen of one person, opened from the main list, across its three ViewPager
 * pages: base data, chart and marriage chart. It also covers the tabs that switch between them,
 * editing from the base page, and sharing an image of the chart. openBob stores Bob and Amy and
 * opens Bob. page(n) reaches each page through the pager's adapter.
 */
package com.daldetro.eightword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.daldetro.eightword.Dailog.PickerData;
import com.daldetro.eightword.Main.FragmentAdd;
import com.daldetro.eightword.Main.FragmentUserDetail;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Calendar;

public class UserDetailTest extends ScreenTestBase {

    /**
     * Stems and branches in cycle order; the chart test uses them to work out which fleeting years
     * are lucky and the stem of each first month.
     */
    private static final String GAN = "甲乙丙丁戊己庚辛壬癸";
    private static final String ZHI = "子丑寅卯辰巳午未申酉戌亥";

    private FragmentUserDetail detail;

    /**
     * Bob's chart: 庚午 年, 辛巳 月, 丁丑 日, 甲辰 時.
     */
    private void openBob() {
        store(user("Bob", "M", "1990/05/12 08:00", false), user("Amy", "F", "1992/11/03 00:00", true));
        start();
        ((ListView) activity.findViewById(R.id.listView)).performItemClick(null, 1, 1);
        // Row 1 is Bob, because Amy sorts ahead of him.
        idle();
        detail = top();
    }

    private ViewPager pager() {
        return detail.getView().findViewById(R.id.viewPager);
    }

    private View page(int position) {
        // Takes the Fragment that the pager's adapter gives for the position and returns that
        // fragment's view.
        return ((Fragment) pager().getAdapter().instantiateItem(pager(), position)).getView();
    }

    @Test
    public void tabsSwitchTheThreePages() {
        openBob();
        // The screen opens on page 1, the chart.
        assertEquals(1, pager().getCurrentItem());
        tap(detail.getView().findViewById(R.id.txtBaseData));
        assertEquals(0, pager().getCurrentItem());
        assertTrue(detail.getView().findViewById(R.id.txtBaseData).isSelected());
        assertFalse(detail.getView().findViewById(R.id.txtDetailWork).isSelected());
        // The share row is INVISIBLE on the base data page and VISIBLE on the marriage page.
        assertEquals(View.INVISIBLE, detail.getView().findViewById(R.id.layoutCalShare).getVisibility());
        tap(detail.getView().findViewById(R.id.txtMarry));
        assertEquals(2, pager().getCurrentItem());
        assertTrue(detail.getView().findViewById(R.id.txtMarry).isSelected());
        assertEquals(View.VISIBLE, detail.getView().findViewById(R.id.layoutCalShare).getVisibility());
        tap(detail.getView().findViewById(R.id.txtBaseData));
        assertEquals("Bob", text(page(0), R.id.txtName));
        tap(detail.getView().findViewById(R.id.imgBack));
        // After the back icon, the fragment on top of layoutRoot has no txtBaseData view, so the
        // detail screen is gone.
        assertEquals(null, activity.getFragmentManager().findFragmentById(R.id.layoutRoot).getView().findViewById(R.id.txtBaseData));
    }

    @Test
    public void baseDataShowsThePersonAndEditsIt() {
        openBob();
        tap(detail.getView().findViewById(R.id.txtBaseData));
        View base = page(0);
        assertEquals("Bob", text(base, R.id.txtName));
        // Sex "M" is shown as 乾造.
        assertEquals("乾造", text(base, R.id.txtSexCode));
        assertEquals("1990年05月12日8時", text(base, R.id.txtWestCal));
        assertEquals("生肖：馬", text(base, R.id.txtZodiac));
        assertEquals("馬年四月十八日", text(base, R.id.txtChinaCal));
        assertEquals("note of Bob", text(base, R.id.txtNote));

        tap(base.findViewById(R.id.txtEdit));
        FragmentAdd add = fragment("FragmentAdd");
        ((EditText) add.getView().findViewById(R.id.editName)).setText("Ben");
        tap(add.getView().findViewById(R.id.txtSave));
        // Saving the edit closes the detail screen as well and returns to the list.
        assertFalse(detail.isAdded());
        assertEquals(Arrays.asList("Amy", "Ben"), shownNames(activity.findViewById(R.id.listView)));
        // Storage keeps Ben in Bob's first slot, while the list sorts him after Amy.
        assertEquals(Arrays.asList("Ben", "Amy"), storedNames());
    }

    @Test
    public void chartShowsPillarsHiddenStemsGodsStagesAndFleetingYears() {
        openBob();
        View chart = page(1);
        String pillars = text(chart, R.id.txtGunYear) + text(chart, R.id.txtZhiYear)
                + text(chart, R.id.txtGunMonth) + text(chart, R.id.txtZhiMonth)
                + text(chart, R.id.txtGunDay) + text(chart, R.id.txtZhiDay)
                + text(chart, R.id.txtGunTime) + text(chart, R.id.txtZhiTime);
        assertEquals("庚午辛巳丁丑甲辰", pillars);
        // Metal, fire and wood colours.
        assertEquals(0xFFF79839, ((TextView) chart.findViewById(R.id.txtGunYear)).getCurrentTextColor());
        assertEquals(0xFFFF0000, ((TextView) chart.findViewById(R.id.txtZhiYear)).getCurrentTextColor());
        assertEquals(0xFF008401, ((TextView) chart.findViewById(R.id.txtGunTime)).getCurrentTextColor());
        // Each ten god is taken against the day stem 丁: 庚 is 正財, 辛 is 偏財 and 甲 is 正印.
        assertEquals("正財", text(chart, R.id.txtStarYear));
        assertEquals("偏財", text(chart, R.id.txtStarMonth));
        assertEquals("正印", text(chart, R.id.txtStarTime));
        // 午 hides 丁 and 己; 丑 hides 己, 癸 and 辛.
        assertEquals("己", text(chart, R.id.txtChanGanYear1));
        assertEquals("食\n神", text(chart, R.id.txtChanGanTenYear1));
        assertEquals("丁", text(chart, R.id.txtChanGanYear3));
        assertEquals("辛癸己", text(chart, R.id.txtChanGanDay1) + text(chart, R.id.txtChanGanDay2) + text(chart, R.id.txtChanGanDay3));
        // The twelve stages of day stem 丁 give 墓 on the day branch 丑 and 衰 on the hour branch 辰.
        assertEquals("墓", text(chart, R.id.txtTwelveDay));
        assertEquals("衰", text(chart, R.id.txtTwelveTime));

        // The fleeting-year row shows ten years, starting four years before the current year.
        int first = Calendar.getInstance().get(Calendar.YEAR) - 4;
        int[] yearIds = {R.id.txtFleetingTime11, R.id.txtFleetingTime21, R.id.txtFleetingTime31, R.id.txtFleetingTime41,
                R.id.txtFleetingTime51, R.id.txtFleetingTime61, R.id.txtFleetingTime71, R.id.txtFleetingTime81,
                R.id.txtFleetingTime91, R.id.txtFleetingTimeA1};
        for (int i = 0; i < 10; i++) {
            TextView year = chart.findViewById(yearIds[i]);
            assertEquals(String.valueOf(first + i), year.getText().toString());
            // For 丁 born in a 巳 month, the years of 申 to 丑 are lucky.
            boolean lucky = "申酉戌亥子丑".indexOf(ZHI.charAt((first + i - 4) % 12)) >= 0;
            assertEquals(lucky ? Color.RED : Color.BLACK, year.getCurrentTextColor());
        }

        tap(chart.findViewById(R.id.layoutFleetingTime1));
        assertTrue(chart.findViewById(R.id.layoutFleetingTime1).isSelected());
        assertFalse(chart.findViewById(R.id.layoutFleetingTime5).isSelected());
        // (year - 4) % 5 * 2 + 2 indexes the stem of the first month; for example 2024 gives 0 * 2
        // + 2 = 2, 丙, which gives 丙寅, as PaiPanTest expects for a 甲 year.
        String firstMonth = GAN.charAt((first - 4) % 5 * 2 + 2) + "\n寅";
        assertEquals(firstMonth, text(chart, R.id.txtFleetingMonth012));
    }

    @Test
    public void marriageChartTakesASavedPersonOrAPickedDate() {
        openBob();
        tap(detail.getView().findViewById(R.id.txtMarry));
        View marry = page(2);
        View second = marry.findViewById(R.id.viewEightWordMarry);
        assertEquals("1990年05月12日8時", text(marry.findViewById(R.id.viewEightWordMain), R.id.txtDate));

        // The list holds the saved people in their stored order: Bob, Amy.
        ListView people = marry.findViewById(R.id.listView);
        // The marriage list keeps the stored order, so position 1 is Amy.
        people.performItemClick(null, 1, 1);
        idle();
        // Amy was stored with goodTime true, so her date ends in 吉時 and her hour stem cell shows
        // the good-time text.
        assertEquals("1992年11月03日吉時", text(second, R.id.txtDate));
        assertEquals(activity.getString(R.string.txt_good_time_1), text(second, R.id.txtGunTime));
        // Picking a saved person hides the row for picking another date.
        assertEquals(View.GONE, marry.findViewById(R.id.layoutSelMarry).getVisibility());

        tap(marry.findViewById(R.id.txtSelOther));
        assertEquals(View.VISIBLE, marry.findViewById(R.id.layoutSelMarry).getVisibility());
        tap(marry.findViewById(R.id.txtBirthtime));
        PickerData hours = fragment("pickerData");
        ((NumberPicker) hours.getView().findViewById(R.id.npData)).setValue(23);
        // The picker's value was set to 23 directly, without turn(), and Complete reads it.
        tap(hours.getView().findViewById(R.id.txtComplete));
        tap(marry.findViewById(R.id.txtMarrySubmit));
        String today = new java.text.SimpleDateFormat("yyyy年MM月dd日").format(new java.util.Date());
        // Only the hour was picked, so the date stays today's; hour 23 gives the branch 子.
        assertEquals(today + "23時", text(second, R.id.txtDate));
        assertEquals("子", text(second, R.id.txtZhiTime));
    }

    @Test
    public void shareAsksForStorageThenSharesTheChartImage() {
        openBob();
        tap(detail.getView().findViewById(R.id.imgShare));
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE), requestedPermissions());
        // The first tap started only the permission request, which requestedPermissions has
        // already taken, so no chooser follows it.
        assertNull(shadowOf(activity).getNextStartedActivity());

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ByteArrayOutputStream image = new ByteArrayOutputStream();
        Uri stored = Uri.parse("content://media/external/images/media/1");
        shadowOf(activity.getContentResolver()).registerOutputStream(stored, image);
        tap(detail.getView().findViewById(R.id.imgShare));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(stored, share.getParcelableExtra(Intent.EXTRA_STREAM));
        // The chart image's bytes were written to the stream registered for the first media URI.
        assertTrue(image.size() > 0);

        // The marriage tab shares its two charts.
        tap(detail.getView().findViewById(R.id.txtMarry));
        // The marriage image is expected at the next media URI.
        Uri second = Uri.parse("content://media/external/images/media/2");
        shadowOf(activity.getContentResolver()).registerOutputStream(second, new ByteArrayOutputStream());
        tap(detail.getView().findViewById(R.id.imgShare));
        chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(second, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
