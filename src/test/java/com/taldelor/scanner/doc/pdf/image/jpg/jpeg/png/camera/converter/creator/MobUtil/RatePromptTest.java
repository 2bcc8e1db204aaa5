/*
 * Drives the main activity through repeated opens in Robolectric and checks when the rating prompt
 * appears and how each of its buttons changes later opens. The helper open keeps one
 * ActivityController in the field main across calls within a test, so open counts add up from call
 * to call. It returns only a dialog shown during that call.
 */
package com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.MobUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.AppMainActivity;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.AppTest;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class RatePromptTest extends AppTest {
    /**
     * Created on the first open and reused after that, so later opens resume the same activity
     * instead of building a new one.
     */
    private ActivityController<AppMainActivity> main;

    /** The user opens the app the given number of times more; returns the prompt shown, if any. */
    private AlertDialog open(int times) {
        // Resetting first makes getLatestAlertDialog return null unless a dialog was shown during
        // these opens.
        ShadowAlertDialog.reset();
        for (int i = 0; i < times; i++) {
            if (main == null) {
                main = Robolectric.buildActivity(AppMainActivity.class).setup();
            } else {
                // A later open is simulated by sending the existing activity to the background and
                // bringing it back.
                main.pause().stop().restart().resume();
            }
            idle(100);
        }
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void click(AlertDialog prompt, int button) {
        prompt.getButton(button).performClick();
        idle(100);
    }

    @Test
    public void theFifthStartAsksForARatingAndRateNowOpensTheStore() {
        returningUser();
        // Four opens show nothing, and the prompt appears on the fifth.
        assertNull(open(4));
        AlertDialog prompt = open(1);
        assertTrue(prompt.isShowing());
        assertEquals(app.getString(R.string.rate_title), shadowOf(prompt).getTitle().toString());
        click(prompt, DialogInterface.BUTTON_POSITIVE);
        Intent market = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals(Uri.parse("market://details?id=" + app.getPackageName()), market.getData());
        // After Rate now, no later open shows the prompt.
        assertNull(open(10));
    }

    @Test
    public void laterCountsAgainWhileNoThanksOrCancelStopAsking() {
        returningUser();
        // Later restarts the count: four more opens stay quiet and the fifth shows the prompt
        // again, where No thanks ends it for good.
        click(open(5), DialogInterface.BUTTON_NEUTRAL);
        assertNull(open(4));
        click(open(1), DialogInterface.BUTTON_NEGATIVE);
        assertNull(open(10));

        // open(5) below must find the prompt again, so its stored state lives in the default
        // shared preferences; main is kept, so the same activity keeps cycling.
        PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit();
        returningUser();
        // Cancelling the dialog stops the prompt just as No thanks does.
        open(5).cancel();
        idle(100);
        assertNull(open(10));
    }
}
