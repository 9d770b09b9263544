package com.daldetro.eightword;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void opensOnTheMainScreen() {
        ActivityController<ActivityMain> controller = Robolectric.buildActivity(ActivityMain.class).setup();
        ActivityMain activity = controller.get();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        View noData = activity.findViewById(R.id.txt_no_data_msg);
        assertEquals(View.VISIBLE, noData.getVisibility());
        ListView list = activity.findViewById(R.id.listView);
        assertEquals(View.INVISIBLE, list.getVisibility());
    }
}
