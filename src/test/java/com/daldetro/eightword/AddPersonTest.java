/*
 * Screen tests of the add-person form. Each test opens the form from the main screen's add button
 * with a name typed in. It then drives the save, save-and-chart and quick-chart buttons or the
 * date and hour pickers. Finally it checks what storage holds, what the lists show and which
 * screen is left on top.
 */
package com.daldetro.eightword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.daldetro.eightword.Dailog.PickerData;
import com.daldetro.eightword.Dailog.PickerDate;
import com.daldetro.eightword.Data.DataUser;
import com.daldetro.eightword.Main.FragmentAdd;
import com.daldetro.eightword.Main.FragmentNowDailog;
import com.daldetro.eightword.Main.FragmentUserDetail;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

public class AddPersonTest extends ScreenTestBase {

    /**
     * Shared opening steps: the name is typed before any button is tapped, and the form's view is
     * returned so that each test can reach its buttons.
     */
    private View openAdd(String name) {
        start();
        tap(activity.findViewById(R.id.imgAdd));
        FragmentAdd add = fragment("FragmentAdd");
        View view = add.getView();
        ((EditText) view.findViewById(R.id.editName)).setText(name);
        return view;
    }

    @Test
    public void saveStoresAndListsThePerson() {
        // The padding around the name checks that save trims it to "Amy".
        View add = openAdd("  Amy ");
        tap(add.findViewById(R.id.txtFemale));
        tap(add.findViewById(R.id.txtSave));
        List<DataUser> stored = storage().getUserList();
        assertEquals(1, stored.size());
        assertEquals("Amy", stored.get(0).getName());
        assertEquals("F", stored.get(0).getSex());
        // No hour was picked, so the stored birth time ends at 00:00.
        assertTrue(stored.get(0).getBirthDay().endsWith(" 00:00"));
        assertEquals(Collections.singletonList("Amy"), shownNames(activity.findViewById(R.id.listView)));
        // A successful save removes the add screen.
        assertEquals(null, fragment("FragmentAdd"));
    }

    @Test
    public void aBlankNameIsAskedForAndNothingStored() {
        // A name made only of spaces counts as none: a toast asks for a name, nothing is stored
        // and the form stays open.
        View add = openAdd("   ");
        tap(add.findViewById(R.id.txtSave));
        assertEquals(activity.getString(R.string.msg_please_input_name), ShadowToast.getTextOfLatestToast());
        assertTrue(storage().getUserList().isEmpty());
        assertTrue(fragment("FragmentAdd").isAdded());
    }

    @Test
    public void saveAndWorkOpensTheChartOfTheNewPerson() {
        View add = openAdd("Bob");
        // Save-and-chart stores the person, adds them to the main list and opens their detail
        // screen with the chart tab selected.
        tap(add.findViewById(R.id.txtSaveWork));
        assertEquals(1, storage().getUserList().size());
        assertEquals(Collections.singletonList("Bob"), shownNames(activity.findViewById(R.id.listView)));
        FragmentUserDetail detail = top();
        assertEquals("Bob", text(detail.getView(), R.id.txtTitle));
        assertTrue(detail.getView().findViewById(R.id.txtDetailWork).isSelected());
        assertEquals("日元", text(detail.getView(), R.id.txtStarDay));
    }

    @Test
    public void quickChartIsLoggedAndShown() {
        // A quick chart needs no name, so the empty name is accepted here.
        View add = openAdd("");
        tap(add.findViewById(R.id.txtBirthtime));
        PickerData hours = fragment("pickerData");
        ((NumberPicker) hours.getView().findViewById(R.id.npData)).setValue(13);
        tap(hours.getView().findViewById(R.id.txtComplete));
        tap(add.findViewById(R.id.txtWork));

        // The quick chart is written only to the log list and not to the saved people.
        List<DataUser> log = storage().getLogList();
        assertEquals(1, log.size());
        assertTrue(log.get(0).getBirthDay().endsWith(" 13:00"));
        assertTrue(storage().getUserList().isEmpty());
        FragmentNowDailog chart = fragment("FragmentNowDailog");
        // The chart's title is the date part of the logged birthDay, which is the text before the
        // space.
        assertEquals(log.get(0).getBirthDay().split(" ")[0], text(chart.getView(), R.id.txtTitle));
        assertEquals("日元", text(chart.getView(), R.id.txtStarDay));
    }

    @Test
    public void pickedDateAndHourAreShownWithTheLunarDate() {
        View add = openAdd("Amy");
        tap(add.findViewById(R.id.txtBirthday));
        PickerDate picker = fragment("pickerDate");
        View wheels = picker.getView();
        NumberPicker year = wheels.findViewById(R.id.npYYYY);
        // The year wheel lists the years as text, newest last.
        String[] years = year.getDisplayedValues();
        // The index is found by its text, so the test does not depend on which year the wheel
        // starts at.
        int y2023 = java.util.Arrays.asList(years).indexOf("2023");
        turn(year, y2023);
        // The month and day wheels are zero-based: value 2 is March and value 21 is the 22nd.
        turn(wheels.findViewById(R.id.npMM), 2);
        turn(wheels.findViewById(R.id.npDD), 21);
        // On the lunar wheels 2023/03/22 is the first day of the leap second month.
        tap(wheels.findViewById(R.id.txtCDate));
        NumberPicker month = wheels.findViewById(R.id.npMM);
        // With the leap month included, the lunar month wheel has 13 entries instead of 12.
        assertEquals(13, month.getDisplayedValues().length);
        assertEquals("閏二月", month.getDisplayedValues()[month.getValue()]);
        assertEquals("初一", ((NumberPicker) wheels.findViewById(R.id.npDD)).getDisplayedValues()[((NumberPicker) wheels.findViewById(R.id.npDD)).getValue()]);
        // Value 1 on the lunar day wheel is 初二, the day after 初一.
        turn(wheels.findViewById(R.id.npDD), 1);
        // Back on the Gregorian wheels the lunar day chosen shows as 2023/03/23.
        tap(wheels.findViewById(R.id.txtWDate));
        // The Gregorian wheels are back to 12 months, and values 2 and 22 mean March and the 23rd.
        assertEquals(12, month.getDisplayedValues().length);
        assertEquals(2, month.getValue());
        assertEquals(22, ((NumberPicker) wheels.findViewById(R.id.npDD)).getValue());
        tap(wheels.findViewById(R.id.txtComplete));
        assertEquals("2023/03/23", text(add, R.id.txtBirthday));

        tap(add.findViewById(R.id.txtBirthtime));
        PickerData hours = fragment("pickerData");
        NumberPicker hour = hours.getView().findViewById(R.id.npData);
        // The last entry, index 24, is the unknown-hour label.
        assertEquals(activity.getString(R.string.txt_good_time), hour.getDisplayedValues()[24]);
        hour.setValue(7);
        tap(hours.getView().findViewById(R.id.txtComplete));
        assertEquals("7時", text(add, R.id.txtBirthtime));
        // The lunar line joins the zodiac year, the leap month, the lunar day and the hour. It
        // writes the leap sign as 闰, while the month wheel showed 閏.
        assertEquals("兔年闰二月初二日7時", text(add, R.id.txtLunarCal));
        // Tapping complete earlier closed the date picker.
        assertFalse(picker.isAdded());
    }

    @Test
    public void lunarWheelsKeepTheLunarDayAndMonthOnShorterLists() {
        View add = openAdd("Amy");
        tap(add.findViewById(R.id.txtBirthday));
        View wheels = ((PickerDate) fragment("pickerDate")).getView();
        NumberPicker year = wheels.findViewById(R.id.npYYYY);
        NumberPicker month = wheels.findViewById(R.id.npMM);
        NumberPicker day = wheels.findViewById(R.id.npDD);
        List<String> years = java.util.Arrays.asList(year.getDisplayedValues());
        // 2022/03/31 is the 29th of the lunar second month, a day February lacks.
        turn(year, years.indexOf("2022"));
        turn(month, 2);
        // Value 30 is the 31st.
        turn(day, 30);
        tap(wheels.findViewById(R.id.txtCDate));
        assertEquals("二月", month.getDisplayedValues()[month.getValue()]);
        assertEquals("廿九", day.getDisplayedValues()[day.getValue()]);

        // 2024/01/20 is 臘月初十 of 2023, the 13th month entry as 2023 has a leap month. 2024 has
        // none, and its 臘月初十 is 2025/01/09.
        tap(wheels.findViewById(R.id.txtWDate));
        turn(year, years.indexOf("2024"));
        turn(month, 0);
        turn(day, 19);
        tap(wheels.findViewById(R.id.txtCDate));
        // Index 12 is the last of the 13 entries: 臘月 comes after the leap month.
        assertEquals(12, month.getValue());
        // Turning the lunar year keeps the lunar month and day. 臘月初十 now falls in the next
        // Gregorian year, which is why completing gives 2025/01/09.
        turn(year, years.indexOf("2024"));
        assertEquals("臘月", month.getDisplayedValues()[month.getValue()]);
        tap(wheels.findViewById(R.id.txtComplete));
        assertEquals("2025/01/09", text(add, R.id.txtBirthday));
    }
}
