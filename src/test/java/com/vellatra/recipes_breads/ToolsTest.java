/*
 * Exercises the kitchen tools that MainActivity opens as dialogs: a volume converter, a
 * Fahrenheit-to-Celsius converter and a 30-minute timer. Each test launches the activity, clicks a
 * button, takes the latest dialog and drives its widgets. The timer tests move the main looper's
 * clock forward with idleFor instead of waiting in real time.
 */
package com.vellatra.recipes_breads;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.time.Duration;

import org.holoeverywhere.widget.Spinner;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

public class ToolsTest extends HostSetup {

    static Dialog open(android.view.View button) {
        // Clicks, runs the looper, and fails unless the latest dialog is showing.
        button.performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    static void select(Dialog dialog, int spinner, int unit) {
        ((Spinner) dialog.findViewById(spinner)).setSelection(unit);
        idle();
    }

    static void advance(long seconds) {
        // Moves the main looper's clock forward and runs each task that falls due, so timer ticks
        // fire at once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void volumeConverterTurnsCupsIntoMl() throws Exception {
        Dialog volume = open(Start.launch().btnMeasures);
        // With this unit chosen, 2 is expected to give 474.0, which is 237 per unit.
        select(volume, R.id.spinner2, 3);
        ((EditText) volume.findViewById(R.id.editText1)).setText("2");
        // Results start with a space.
        assertEquals(" 474.0", ((TextView) volume.findViewById(R.id.textView2)).getText().toString());
    }

    @Test
    public void volumeBelowTheDiagonalIsTheReciprocalAndAnEmptyOrUnfinishedAmountKeepsTheResult() throws Exception {
        Dialog volume = open(Start.launch().btnMeasures);
        // With spinner1 at 1, the pair lies below the diagonal, where the reciprocal factor
        // applies: 8 gives 0.5, so the factor is 1/16.
        select(volume, R.id.spinner1, 1);
        EditText amount = (EditText) volume.findViewById(R.id.editText1);
        amount.setText("8");
        TextView result = (TextView) volume.findViewById(R.id.textView2);
        assertEquals(" 0.5", result.getText().toString());
        // Neither empty text nor a lone "." is parsed as a number, so the last result stays.
        amount.setText("");
        assertEquals(" 0.5", result.getText().toString());
        amount.setText(".");
        assertEquals(" 0.5", result.getText().toString());
    }

    @Test
    public void temperatureConverterTurnsFahrenheitIntoCelsiusKeepingFractionsAndAnUnfinishedValue() throws Exception {
        Dialog termo = open(Start.launch().btnTermo);
        EditText fahrenheit = (EditText) termo.findViewById(R.id.editFahreinheit);
        TextView celsius = (TextView) termo.findViewById(R.id.Celsius);
        fahrenheit.setText("212");
        // (212 − 32) × 5/9 gives 100. 33 gives 1 × 5/9, shown as the float 0.5555556, and a lone
        // "." again keeps the last value.
        assertEquals(" 100.0", celsius.getText().toString());
        fahrenheit.setText("33");
        assertEquals(" 0.5555556", celsius.getText().toString());
        fahrenheit.setText(".");
        assertEquals(" 0.5555556", celsius.getText().toString());
    }

    @Test
    public void timerCountsDownBeepsAtTheEndAndStops() throws Exception {
        MainActivity activity = Start.launch();
        Dialog timer = open(activity.btnTimer);
        // Reads the activity's private timer field and that object's mp field by reflection, to
        // check playback.
        MediaPlayer beep = ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "timer"), "mp");
        ToggleButton toggle = (ToggleButton) timer.findViewById(R.id.toggleButton1);
        toggle.performClick();
        idle();
        // Starting shows the full 30:00 before any tick.
        assertEquals("30:00", MainActivity.tictac.getText().toString());
        // Dismissing the dialog does not stop the countdown. After 30 minutes of looper time the
        // text reads Done!, the beep plays, and the same dialog is showing again.
        timer.dismiss();
        advance(30 * 60);
        assertEquals("Done!", MainActivity.tictac.getText().toString());
        assertTrue(beep.isPlaying());
        assertTrue(timer.isShowing());

        // A second click stops the timer: the text clears at once, and after idling the player is
        // back in PREPARED. A third click and another 30 minutes play the beep again.
        toggle.performClick();
        assertEquals("", MainActivity.tictac.getText().toString());
        idle();
        assertEquals(ShadowMediaPlayer.State.PREPARED, shadowOf(beep).getState());
        assertEquals("Timer is stopped", toastText());
        toggle.performClick();
        advance(30 * 60);
        assertTrue(beep.isPlaying());
    }

    @Test
    public void timerShowsSecondsWithAndWithoutLeadingZero() throws Exception {
        MainActivity activity = Start.launch();
        Dialog timer = open(activity.btnTimer);
        ((ToggleButton) timer.findViewById(R.id.toggleButton1)).performClick();
        idle();
        // One second gives 29:59, and 54 more give 29:05, where the seconds need a leading zero.
        advance(1);
        assertEquals("29:59", MainActivity.tictac.getText().toString());
        advance(54);
        assertEquals("29:05", MainActivity.tictac.getText().toString());
    }
}
