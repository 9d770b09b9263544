/*
 * Checks that isFastDoubleClick reports a call made less than half a second after the previous
 * one, on the clock that the main looper's idleFor advances. ScreenTestBase moves lastClickTime
 * far into the past, so the first call is not fast.
 */
package com.daldetro.eightword.Object;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.daldetro.eightword.ScreenTestBase;

import org.junit.Test;

import java.time.Duration;

public class UtilsTest extends ScreenTestBase {

    @Test
    public void aSecondTapWithinHalfASecondIsAFastDoubleClick() {
        assertFalse(Utils.isFastDoubleClick());
        // 300 ms falls inside the half-second window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(Utils.isFastDoubleClick());
        // A further 600 ms falls outside it again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertFalse(Utils.isFastDoubleClick());
    }
}
