/*
 * Seeds three quick-chart entries into storage and opens the log screen. It then checks that the
 * screen lists them in stored order and opens a chart on tap. It also checks that a long press
 * deletes only after confirmation and that the close button removes the screen.
 */
package com.daldetro.eightword;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.daldetro.eightword.Data.DataUser;
import com.daldetro.eightword.Data.LocalSet;
import com.daldetro.eightword.Main.FragmentLog;
import com.daldetro.eightword.Main.FragmentNowDailog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class LogTest extends ScreenTestBase {

    @Test
    public void listsQuickChartsOpensThemAndDeletesAfterAsking() {
        LocalSet localSet = storage();
        // The unnamed second entry checks that a log row needs no name.
        localSet.setLogList(new ArrayList<DataUser>(Arrays.asList(
                user("Quick", "M", "2001/02/03 04:00", false),
                user("", "F", "1999/12/31 23:00", false),
                user("Late", "F", "2010/10/10 00:00", true))));
        localSet.saveSet();
        start();
        tap(activity.findViewById(R.id.layoutLog));
        View log = ((FragmentLog) fragment("FragmentLog")).getView();
        ListView list = log.findViewById(R.id.listView);
        // The unnamed entry shows, with no initial.
        assertEquals(Arrays.asList("Quick", "", "Late"), shownNames(list));
        // Row 1 is built straight from the adapter so that its initial field can be read.
        View unnamed = list.getAdapter().getView(1, null, list);
        assertEquals("", text(unnamed, R.id.txtGroup));

        // Clicking position 1 opens the unnamed entry's chart, which is titled by its birth date.
        list.performItemClick(null, 1, 1);
        idle();
        FragmentNowDailog chart = fragment("FragmentNowDailog");
        assertEquals("1999/12/31", text(chart.getView(), R.id.txtTitle));
        tap(chart.getView().findViewById(R.id.imgBack));

        // A long press on row 0 only asks first; cancelling leaves all three entries in place.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        idle();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.txtCancel));
        assertEquals(3, storage().getLogList().size());
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        idle();
        // Confirming deletes row 0 from both the list shown and storage, which leaves the unnamed
        // entry first.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.txtSubmit));
        assertEquals(Arrays.asList("", "Late"), shownNames(list));
        assertEquals(2, storage().getLogList().size());
        assertEquals("", storage().getLogList().get(0).getName());

        tap(log.findViewById(R.id.imgClose));
        // Closing removes the log screen from the fragment manager.
        assertEquals(null, fragment("FragmentLog"));
    }
}
