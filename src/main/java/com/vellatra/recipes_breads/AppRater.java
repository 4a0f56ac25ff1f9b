/*
 * Counts app starts in a private preferences file and, once enough starts and enough days since
 * the first recorded start have passed, asks the user to rate the app. app_launched reads and
 * updates the counters and calls showRateDialog when both thresholds are met. Rating or declining
 * sets a flag that ends all later counting and prompting.
 */
package com.vellatra.recipes_breads;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Counts the app's starts and, once it has been used long enough, asks the user to rate it.
 */
public class AppRater {
    static final int DAYS_UNTIL_PROMPT = 3;
    static final int LAUNCHES_UNTIL_PROMPT = 7;
    static final String PREFS_NAME = "apprater";

    public static void app_launched(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Once the flag is set, nothing more is counted or written.
        if (prefs.getBoolean("dontshowagain", false)) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        long now = System.currentTimeMillis();
        // A missing count reads as 0, so the first start stores 1.
        long launchCount = prefs.getLong("launch_count", 0) + 1;
        editor.putLong("launch_count", launchCount);
        long firstLaunch = prefs.getLong("date_firstlaunch", 0);
        // 0 means no first start is recorded yet, so the current time is stored once and then kept
        // on every later start.
        if (firstLaunch == 0) {
            firstLaunch = now;
            editor.putLong("date_firstlaunch", firstLaunch);
        }
        // commit writes synchronously, so both values are stored before a dialog can appear.
        editor.commit();

        // With the defaults, a start qualifies from the seventh on, and only when it comes at
        // least 3 × 24 × 60 × 60 × 1000 = 259,200,000 ms after the first; 24L keeps the product in
        // long arithmetic.
        if (launchCount >= LAUNCHES_UNTIL_PROMPT
                && now >= firstLaunch + DAYS_UNTIL_PROMPT * 24L * 60 * 60 * 1000) {
            showRateDialog(context, prefs);
        }
    }

    static void showRateDialog(final Context context, final SharedPreferences prefs) {
        new AlertDialog.Builder(context)
                .setTitle("Rate " + MainActivity.APP_NAME)
                .setMessage("If you enjoy using " + MainActivity.APP_NAME
                        + ", please take a moment to rate it. Thanks for your support!")
                .setPositiveButton("Rate " + MainActivity.APP_NAME, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the app's store page through a market: URI, then sets the flag.
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + MainActivity.PACKAGE)));
                        prefs.edit().putBoolean("dontshowagain", true).commit();
                    }
                })
                .setNeutralButton("Remind me later", null)
                .setNegativeButton("No, thanks", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Declining sets the same flag as rating. "Remind me later" has no
                        // listener, so the dialog only closes, and the next start, still past both
                        // thresholds, prompts again.
                        prefs.edit().putBoolean("dontshowagain", true).commit();
                    }
                })
                .show();
    }
}
