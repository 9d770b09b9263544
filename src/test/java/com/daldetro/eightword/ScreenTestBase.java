package com.daldetro.eightword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.daldetro.eightword.Data.DataUser;
import com.daldetro.eightword.Data.LocalSet;
import com.daldetro.eightword.Object.Utils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

/**
 * Starts the app as its launcher does and drives its screens the way a user does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTestBase {

    protected ActivityMain activity;

    @Before
    public void setUpHost() throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        // The host's clock starts again for each test, while the app's last tap time stays.
        Field lastClickTime = Utils.class.getDeclaredField("lastClickTime");
        lastClickTime.setAccessible(true);
        lastClickTime.setLong(null, Long.MIN_VALUE / 2);
    }

    protected ActivityMain start() {
        activity = Robolectric.buildActivity(ActivityMain.class).setup().get();
        idle();
        return activity;
    }

    /**
     * Runs what is due on the main looper, a second on: animations end and the next tap is not
     * taken for a double click.
     */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Turns a picker's wheel to the value, as a finger does.
     */
    protected static void turn(NumberPicker picker, int value) {
        int old = picker.getValue();
        picker.setValue(value);
        shadowOf(picker).getOnValueChangeListener().onValueChange(picker, old, value);
    }

    protected static void tap(View view) {
        assertTrue(view.performClick());
        idle();
    }

    /**
     * Waits for work the app hands to other threads, such as the list filter.
     */
    protected static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (!condition.getAsBoolean())
            fail("condition not reached");
    }

    protected static DataUser user(String name, String sex, String birthDay, boolean goodTime) {
        DataUser user = new DataUser();
        user.setuId(name + "-id");
        user.setName(name);
        user.setNote("note of " + name);
        user.setSex(sex);
        user.setBirthDay(birthDay);
        user.setGoodTime(goodTime);
        return user;
    }

    protected LocalSet storage() {
        return new LocalSet(activity != null ? activity : org.robolectric.RuntimeEnvironment.getApplication());
    }

    protected void store(DataUser... users) {
        LocalSet localSet = storage();
        localSet.setUserList(new ArrayList<>(Arrays.asList(users)));
        localSet.saveSet();
    }

    protected List<String> storedNames() {
        List<String> names = new ArrayList<>();
        for (DataUser u : storage().getUserList())
            names.add(u.getName());
        return names;
    }

    /**
     * The permissions a fragment last asked the user for.
     */
    protected List<String> requestedPermissions() {
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", request.getAction());
        return Arrays.asList(request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"));
    }

    /**
     * The names in the rows a list shows, top to bottom.
     */
    protected static List<String> shownNames(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            names.add(((TextView) row.findViewById(R.id.txtName)).getText().toString());
        }
        return names;
    }

    @SuppressWarnings("unchecked")
    protected <T extends Fragment> T fragment(String tag) {
        return (T) activity.getFragmentManager().findFragmentByTag(tag);
    }

    /**
     * The screen on top of layoutRoot.
     */
    @SuppressWarnings("unchecked")
    protected <T extends Fragment> T top() {
        return (T) activity.getFragmentManager().findFragmentById(R.id.layoutRoot);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
