/*
 * Tests the main screen by storing people, starting ActivityMain and acting on it as a user would,
 * using the ScreenTestBase helpers. Each test then compares what the list shows with what storage
 * holds. The list is sorted by name while storage keeps its own order, so a row position and a
 * stored position can name different people. Other tests cover the chart-of-now screen and its
 * share button, export to a folder of Base64 lines, and import from that folder. Storage
 * permission is requested on the first tap and granted through the Robolectric shadow before the
 * tap that does the work.
 */
package com.daldetro.eightword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.daldetro.eightword.Data.ADSet;
import com.daldetro.eightword.Data.DataUser;
import com.daldetro.eightword.Main.FragmentAdd;
import com.daldetro.eightword.Main.FragmentFileListDailog;
import com.daldetro.eightword.Main.FragmentNow;
import com.daldetro.eightword.Main.FragmentUserDetail;
import com.daldetro.eightword.Object.Utils;
import com.daldetro.eightword.View.ViewUserGroup;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

public class MainScreenTest extends ScreenTestBase {

    /**
     * The view is looked up again on every call, so it still works after a test replaces activity
     * with a newly built one.
     */
    private ListView list() {
        return activity.findViewById(R.id.listView);
    }

    private void longPress(int position) {
        ListView list = list();
        // Calls the list's long-click listener directly with no row view and with the position
        // also used as the id, so the app must act on the position alone; idle() then lets the
        // edit/delete dialog it opens settle.
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
        idle();
    }

    private void startWithBobAndAmy() {
        // Bob is stored first and Amy second, but the list sorts by name, so Amy is row 0 and Bob
        // is row 1; the edit and delete tests rely on this.
        store(user("Bob", "M", "1990/05/12 08:00", false), user("Amy", "F", "1992/11/03 00:00", true));
        start();
    }

    @Test
    public void opensWithNoDataMessageWhenNobodyIsSaved() {
        // Nothing is stored, so the empty-state message shows, and the list is INVISIBLE rather
        // than GONE.
        start();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txt_no_data_msg).getVisibility());
        assertEquals(View.INVISIBLE, list().getVisibility());
    }

    @Test
    public void opensWithSavedPeopleByNameAndTheirInitialsAndTheBanner() {
        store(user("Bob", "M", "1990/05/12 08:00", false), user("Amy", "F", "1992/11/03 00:00", true),
                user("Ann", "F", "1985/01/20 13:00", false));
        start();
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.txt_no_data_msg).getVisibility());
        assertEquals(Arrays.asList("Amy", "Ann", "Bob"), shownNames(list()));
        LinearLayout groups = activity.findViewById(R.id.layoutGroup);
        // Amy and Ann share the initial A, so three people give two initial groups, with B at
        // child 1.
        assertEquals(2, groups.getChildCount());
        assertEquals("B", text(groups.getChildAt(1), R.id.txtWord));
        FrameLayout banner = activity.findViewById(R.id.layoutBanner);
        assertTrue(banner.getChildAt(0) instanceof AdView);
    }

    @Test
    public void searchNarrowsTheListAndTapsOpenThePersonShown() {
        startWithBobAndAmy();
        EditText keyword = activity.findViewById(R.id.editKeyword);
        keyword.setText("Bob");
        // Filtering runs off the main thread, so the test polls until the adapter has narrowed to
        // one row.
        waitFor(() -> list().getAdapter().getCount() == 1);
        assertEquals(Collections.singletonList("Bob"), shownNames(list()));

        // Position 0 of the filtered adapter must open Bob, although position 0 of the full list
        // is Amy.
        list().performItemClick(null, 0, 0);
        idle();
        FragmentUserDetail detail = top();
        assertEquals("Bob", text(detail.getView(), R.id.txtTitle));

        tap(detail.getView().findViewById(R.id.imgBack));
        // The cancel icon clears the keyword, and the filter that runs next brings back both rows.
        tap(activity.findViewById(R.id.imgCancel));
        assertEquals("", keyword.getText().toString());
        waitFor(() -> list().getAdapter().getCount() == 2);

        // A filter cleared with no text at all shows everyone again too.
        keyword.setText("Bob");
        waitFor(() -> list().getAdapter().getCount() == 1);
        ((Filterable) list().getAdapter()).getFilter().filter(null);
        // Passing null straight to the adapter's filter, without going through the EditText, must
        // show both people again, as an empty keyword does.
        waitFor(() -> list().getAdapter().getCount() == 2);
    }

    @Test
    public void longPressOnASearchedRowDeletesThatPerson() {
        startWithBobAndAmy();
        ((EditText) activity.findViewById(R.id.editKeyword)).setText("Bob");
        waitFor(() -> list().getAdapter().getCount() == 1);
        // Row 0 of the filtered list is Bob, so the delete must remove Bob and not Amy, who is row
        // 0 of the unfiltered list.
        longPress(0);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.txtDel));
        assertEquals(Collections.singletonList("Amy"), shownNames(list()));
        assertEquals(Collections.singletonList("Amy"), storedNames());
    }

    @Test
    public void tappingAnInitialScrollsToItsFirstPerson() {
        DataUser[] users = new DataUser[60];
        // Indexes 0 to 24 get names starting with "A" and 25 to 59 names starting with "Z". The
        // first character alone decides the group, so 25 rows come before the Z group, and 60 rows
        // give the list room to scroll.
        for (int i = 0; i < users.length; i++)
            users[i] = user((i < 25 ? "A" : "Z") + (char) ('a' + i), "M", "1990/05/12 08:00", false);
        store(users);
        start();
        LinearLayout groups = activity.findViewById(R.id.layoutGroup);
        ViewUserGroup z = (ViewUserGroup) groups.getChildAt(1);
        assertEquals("Z", text(z, R.id.txtWord));
        tap(z.findViewById(R.id.layoutMain));
        // The 25 A-rows come first, so the first Z person sits at position 25 once the list has
        // scrolled.
        assertEquals(25, list().getFirstVisiblePosition());
    }

    @Test
    public void deleteRemovesThePressedPersonFromListAndStorage() {
        startWithBobAndAmy();
        // Amy is shown first, though stored second.
        longPress(0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        tap(dialog.findViewById(R.id.txtDel));
        // Deleting also dismisses the edit/delete dialog.
        assertTrue(!dialog.isShowing());
        assertEquals(Collections.singletonList("Bob"), shownNames(list()));
        assertEquals(Collections.singletonList("Bob"), storedNames());

        // After a restart only Bob is left.
        activity = Robolectric.buildActivity(ActivityMain.class).setup().get();
        idle();
        assertEquals(Collections.singletonList("Bob"), shownNames(list()));
    }

    @Test
    public void editOpensThePersonAndSavesTheChanges() {
        startWithBobAndAmy();
        // Row 1 is Bob, because Amy sorts ahead of him.
        longPress(1);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.txtEdit));
        FragmentAdd add = fragment("FragmentAdd");
        EditText name = add.getView().findViewById(R.id.editName);
        assertEquals("Bob", name.getText().toString());
        assertEquals("1990/05/12", text(add.getView(), R.id.txtBirthday));
        // The birth hour is shown as the hour number with 時, with no minutes.
        assertEquals("8時", text(add.getView(), R.id.txtBirthtime));
        name.setText("Ben");
        tap(add.getView().findViewById(R.id.txtSave));
        assertEquals(Arrays.asList("Amy", "Ben"), shownNames(list()));
        // Ben keeps Bob's first stored slot, so saving an edit replaces the record in place
        // instead of adding one.
        assertEquals(Arrays.asList("Ben", "Amy"), storedNames());
    }

    @Test
    public void chartOfNowCountsThePageAdAndShowsTheChart() {
        start();
        tap(activity.findViewById(R.id.layoutNow));
        // A new ADSet on the same activity reads the saved count, which shows that opening this
        // page counted one ad page view.
        assertEquals(1, new ADSet(activity).getCount());
        FragmentNow now = top();
        View chart = now.getView().findViewById(R.id.layoutNow);
        // The year pillar's stem and branch are one character each.
        assertEquals(2, text(chart, R.id.txtGunYear).length() + text(chart, R.id.txtZhiYear).length());
        assertEquals("日元", text(chart, R.id.txtStarDay));

        tap(now.getView().findViewById(R.id.imgShare));
        // Without the permission, the first share tap only starts the permission request.
        assertEquals(Collections.singletonList(Manifest.permission.WRITE_EXTERNAL_STORAGE), requestedPermissions());
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With storage full the image store keeps no image, and nothing is shared.
        Uri full = Uri.parse("content://media/external/images/media/1");
        // This stream fails on every write and on close, so saving the chart image to the first
        // media URI fails.
        shadowOf(activity.getContentResolver()).registerOutputStream(full, new OutputStream() {
            @Override
            public void write(int b) throws IOException {
                throw new IOException("No space left on device");
            }

            @Override
            public void close() throws IOException {
                throw new IOException("No space left on device");
            }
        });
        tap(now.getView().findViewById(R.id.imgShare));
        // After the failed save, no share chooser is started.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        // The failed attempt used the first media URI, so the next save is expected at the second,
        // which is registered here with a working stream.
        Uri stored = Uri.parse("content://media/external/images/media/2");
        shadowOf(activity.getContentResolver()).registerOutputStream(stored, new ByteArrayOutputStream());
        tap(now.getView().findViewById(R.id.imgShare));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps a send intent whose stream extra is the URI of the saved image.
        assertEquals(stored, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM));

        tap(now.getView().findViewById(R.id.imgBack));
        // The back icon removes the chart-of-now fragment.
        assertFalse(now.isAdded());
    }

    private File exportFolder() {
        // The folder that export writes to and import lists, under Utils.sdCardFile().
        return new File(Utils.sdCardFile(), "EightWord");
    }

    @Test
    public void exportWritesOneEncodedPersonPerLine() throws Exception {
        startWithBobAndAmy();
        tap(activity.findViewById(R.id.imgExport));
        // The first tap only asks for storage permission; the single file found later comes from
        // the second tap.
        assertEquals(Collections.singletonList(Manifest.permission.WRITE_EXTERNAL_STORAGE), requestedPermissions());

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(activity.findViewById(R.id.imgExport));
        assertEquals(activity.getString(R.string.msg_export_success), ShadowToast.getTextOfLatestToast());
        File[] files = exportFolder().listFiles();
        assertEquals(1, files.length);
        // The exported file name is twelve digits followed by .eightword.
        assertTrue(files[0].getName().matches("\\d{12}\\.eightword"));
        List<String> lines = Files.readAllLines(files[0].toPath());
        assertEquals(2, lines.size());
        // Each line is the Base64 of a DataUser's UTF-8 Gson JSON. The first line is Amy, so
        // export follows the list's name order, not the stored order.
        DataUser first = new Gson().fromJson(new String(Base64.getDecoder().decode(lines.get(0)), StandardCharsets.UTF_8), DataUser.class);
        assertEquals("Amy", first.getName());
        assertTrue(first.isGoodTime());
    }

    @Test
    public void importReplacesTheSavedPeopleWithTheFilesPeople() throws Exception {
        startWithBobAndAmy();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The folder is created by hand here, and notes.txt is placed in it so the import list
        // must skip files that are not .eightword; importFirstFile checks that only one file is
        // offered.
        exportFolder().mkdirs();
        String carl = Base64.getEncoder().encodeToString(
                new Gson().toJson(user("Carl", "M", "2001/01/01 01:00", false)).getBytes(StandardCharsets.UTF_8));
        File file = new File(exportFolder(), "202401011200.eightword");
        Files.write(new File(exportFolder(), "notes.txt").toPath(), "x".getBytes(StandardCharsets.UTF_8));

        // A file whose second record is cut short changes nobody, in the list or in storage.
        String cut = Base64.getEncoder().encodeToString("{\"name\":".getBytes(StandardCharsets.UTF_8));
        // Records are separated by CRLF. The second record decodes from Base64 but is an
        // unterminated JSON object, so parsing it fails after Carl has already been read.
        Files.write(file.toPath(), (carl + "\r\n" + cut + "\r\n").getBytes(StandardCharsets.UTF_8));
        importFirstFile();
        assertEquals(Arrays.asList("Amy", "Bob"), shownNames(list()));
        // Both the list and storage keep Bob and Amy, so a bad record cancels the whole import
        // instead of leaving a partial one.
        assertEquals(Arrays.asList("Bob", "Amy"), storedNames());

        Files.write(file.toPath(), (carl + "\r\n").getBytes(StandardCharsets.UTF_8));
        importFirstFile();
        assertEquals(activity.getString(R.string.msg_import_success), ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.singletonList("Carl"), shownNames(list()));
        assertEquals(Collections.singletonList("Carl"), storedNames());
        // The person read from the file ends up with a uId in storage.
        assertNotNull(storage().getUserList().get(0).getuId());
    }

    /**
     * Taps import, finds the file-list dialog by its tag, checks that exactly one file is listed
     * and picks it.
     */
    private void importFirstFile() {
        tap(activity.findViewById(R.id.imgImport));
        FragmentFileListDailog files = fragment("FragmentFileListDailog");
        ListView fileList = files.getView().findViewById(R.id.listView);
        // Only the .eightword file is counted; notes.txt in the same folder must not be listed.
        assertEquals(1, fileList.getAdapter().getCount());
        fileList.performItemClick(null, 0, 0);
        idle();
    }
}
