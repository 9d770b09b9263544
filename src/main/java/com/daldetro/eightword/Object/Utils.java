package com.daldetro.eightword.Object;

import android.content.Context;
import android.os.Environment;
import android.os.SystemClock;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.File;

public class Utils {

    /**
     * Taps closer together than this count as one.
     */
    static final long FAST_CLICK_INTERVAL = 500;
    static long lastClickTime = -FAST_CLICK_INTERVAL;

    /**
     * True when called again within FAST_CLICK_INTERVAL of the last call.
     */
    public static boolean isFastDoubleClick() {
        long time = SystemClock.elapsedRealtime();
        boolean fast = time - lastClickTime < FAST_CLICK_INTERVAL;
        lastClickTime = time;
        return fast;
    }

    /**
     * Shows or hides the soft keyboard for the given view.
     */
    public static void setKeyborak(Context context, boolean show, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (show)
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        else
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static boolean isExternalStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isExternalStorageReadOnly() {
        return Environment.MEDIA_MOUNTED_READ_ONLY.equals(Environment.getExternalStorageState());
    }

    /**
     * The external storage directory, which holds the EightWord folder of export and import.
     */
    public static File sdCardFile() {
        return Environment.getExternalStorageDirectory();
    }
}
