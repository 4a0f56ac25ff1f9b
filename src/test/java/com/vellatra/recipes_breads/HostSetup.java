/*
 * Runs before every Robolectric test: Start.prepareHost creates the device folders and the media
 * entry, and any breads.db files are removed so each test works on a fresh copy. The class also
 * holds shared steps that run the main looper, read list names, tap rows and read the latest
 * toast.
 */
package com.vellatra.recipes_breads;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The host's part for every test (Start's device setup, a fresh database copy) and shared steps. */
@RunWith(RobolectricTestRunner.class)
public abstract class HostSetup {
    @Before
    public void prepareHost() {
        Start.prepareHost();
        for (File file : Start.DEVICE_DATABASES.listFiles()) {
            // startsWith also catches files whose names extend breads.db, such as SQLite's
            // -journal file.
            if (file.getName().startsWith("breads.db")) {
                file.delete();
            }
        }
    }

    static void idle() {
        // Runs the tasks already posted to the main looper, so clicks and fragment changes take
        // effect before asserting.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static List<String> names(AdapterView<?> list) {
        return Start.column((ListAdapter) list.getAdapter(), "Name");
    }

    static void tap(AdapterView<?> list, int position) {
        // Passes no view; the id comes from the adapter at that position.
        list.performItemClick(null, position, list.getItemIdAtPosition(position));
        idle();
    }

    static void tapName(AdapterView<?> list, String name) {
        // A name that is not listed gives index -1, which is passed on as it is.
        tap(list, names(list).indexOf(name));
    }

    /** HoloEverywhere's toast is its own TextView. */
    static String toastText() {
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }
}
