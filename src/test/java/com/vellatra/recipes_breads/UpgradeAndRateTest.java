/*
 * Checks the premium upgrade and the rating prompt. IabHelper answers on the main looper from a
 * static record of purchases. Recording the premium item before or after launch therefore decides
 * what the activity sees, and the record is cleared after every test. Each launch is expected to
 * count one start for AppRater, and passDays moves the stored first-start time back to reach the
 * day threshold.
 */
package com.vellatra.recipes_breads;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.vellatra.recipes_breads.util.IabHelper;
import com.vellatra.recipes_breads.util.Purchase;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class UpgradeAndRateTest extends HostSetup {

    @After
    public void forgetPurchases() {
        // Purchases are held statically and would otherwise carry over into later tests.
        IabHelper.clearPurchases();
    }

    static String alertMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** Lets days pass since the first start by moving its stored date back. */
    static void passDays(int days) {
        SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences(AppRater.PREFS_NAME, Context.MODE_PRIVATE);
        long firstLaunch = prefs.getLong("date_firstlaunch", 0);
        // Subtracts days × 86,400,000 ms. With 3 days that is 259,200,000, exactly the threshold
        // that AppRater compares with >=.
        prefs.edit().putLong("date_firstlaunch", firstLaunch - days * 24L * 60 * 60 * 1000).commit();
    }

    @Test
    public void unpaidUserSeesAdAndBuyEndsInError() throws Exception {
        MainActivity activity = Start.launch();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());
        // With nothing recorded, the ad and the Buy button show, and buying fails because the
        // purchase flow finds no purchase for the item.
        assertEquals(View.VISIBLE, activity.btnBuy.getVisibility());
        activity.btnBuy.performClick();
        idle();
        assertTrue(alertMessage().startsWith("Error: Error purchasing: "));
    }

    @Test
    public void premiumPurchaseThanksTheUserAndRemovesTheAd() throws Exception {
        MainActivity activity = Start.launch();
        // Recording the item after launch makes only the purchase flow succeed, since the startup
        // query has already run.
        IabHelper.recordPurchase(new Purchase(MainActivity.SKU_PREMIUM, ""));
        activity.btnBuy.performClick();
        idle();
        assertEquals("Thank you for upgrading to premium!", alertMessage());
        // After the thanks, the ad view has been removed from the scroll view.
        assertNull(activity.findViewById(R.id.scrollview).findViewById(R.id.adView));
    }

    @Test
    public void premiumOwnedAtStartShowsNoAd() throws Exception {
        // Recorded before launch, the item is already found by the startup inventory query, so no
        // ad view exists and Buy is GONE.
        IabHelper.recordPurchase(new Purchase(MainActivity.SKU_PREMIUM, ""));
        MainActivity activity = Start.launch();
        assertNull(activity.findViewById(R.id.adView));
        assertEquals(View.GONE, activity.btnBuy.getVisibility());
    }

    @Test
    public void ratePromptAfterEnoughStartsAndDaysOpensTheStore() throws Exception {
        Start.launch();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Starts 2 to 6 follow the first, so the count stays below seven.
        for (int start = 2; start < AppRater.LAUNCHES_UNTIL_PROMPT; start++) {
            Start.launch();
        }
        // Moving the date back shows nothing by itself, because AppRater checks only on a start.
        passDays(AppRater.DAYS_UNTIL_PROMPT);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // The seventh start meets both thresholds and shows the prompt.
        MainActivity activity = Start.launch();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link carries the app's package name.
        assertEquals("market://details?id=com.vellatra.recipes_breads", store.getDataString());
    }

    @Test
    public void ratePromptNeedsBothThresholdsAndDecliningEndsIt() throws Exception {
        MainActivity activity = Start.launch();
        // Calls 2 to 8 push the count past seven but not the days, so no prompt appears.
        for (int start = 2; start <= AppRater.LAUNCHES_UNTIL_PROMPT + 1; start++) {
            AppRater.app_launched(activity);
        }
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        passDays(AppRater.DAYS_UNTIL_PROMPT);
        // With the date moved back, this call meets both thresholds.
        AppRater.app_launched(activity);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        // Declining sets the flag, so the next call returns at once and the latest dialog stays
        // the same one.
        prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        AppRater.app_launched(activity);
        assertSame(prompt, ShadowAlertDialog.getLatestAlertDialog());
    }
}
