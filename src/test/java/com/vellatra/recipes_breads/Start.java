package com.vellatra.recipes_breads;

import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;
import android.widget.ListAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The start: does the host's part of launching the app under Robolectric and prints what the
 * main screen shows. Run it with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    /**
     * The app's databases folder, named by its package. mkdirs creates it on the host if it is
     * absent.
     */
    static final File DEVICE_DATABASES = new File("/data/data/com.vellatra.recipes_breads/databases");

    /** The device's part: the folder ExternalDbOpenHelper copies into, and the beep's media. */
    static void prepareHost() {
        DEVICE_DATABASES.mkdirs();
        // Registers the beep so the timer's MediaPlayer can load it: 300 ms long, ready with no
        // delay.
        ShadowMediaPlayer.addMediaInfo(
                DataSource.toDataSource("android.resource://com.vellatra.recipes_breads/" + R.raw.beep),
                new ShadowMediaPlayer.MediaInfo(300, 0));
    }

    /** Builds and resumes MainActivity and lets its database task finish. */
    static MainActivity launch() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // get() blocks until the background load ends. idle then runs what it posted, so the list
        // is filled before anyone reads it.
        activity.databaseTask.get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void start() throws Exception {
        prepareHost();
        MainActivity activity = launch();
        System.out.println(activity.getSupportActionBar().getTitle());
        for (String title : column(activity.lv.getAdapter(), "Name")) {
            System.out.println("  " + title);
        }
    }

    /** The values of one column in every row that a cursor-backed list shows. */
    static List<String> column(ListAdapter adapter, String name) {
        List<String> values = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Assumes every item is a Cursor moved to row i.
            Cursor row = (Cursor) adapter.getItem(i);
            values.add(row.getString(row.getColumnIndex(name)));
        }
        return values;
    }
}
