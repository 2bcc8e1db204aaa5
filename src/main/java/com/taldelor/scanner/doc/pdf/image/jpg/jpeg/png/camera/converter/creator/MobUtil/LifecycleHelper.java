/*
 * Keeps a start counter and a don't-ask flag in PreferenceStore. The owning activity must call
 * onActivityStart on each start and onActivityResume on each resume. Once the counter reaches
 * STARTS_BEFORE_ASKING and the flag is unset, resume builds a three-button AlertDialog whose
 * listeners call back into this object. The positive button opens the market page and sets the
 * flag, neutral resets the counter, and negative sets the flag.
 */
package com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.MobUtil;

import android.app.Activity;
import android.app.AlertDialog;

import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.R;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.database.PreferenceStore;

/**
 * Counts the app's starts in its settings and, once enough have passed, asks for a rating on
 * resume until the user rates or declines.
 */
public class LifecycleHelper implements DialogCallbacks {
    /**
     * On the fifth start the count becomes 5, which is no longer below this value, so the
     * following resume shows the prompt.
     */
    static final int STARTS_BEFORE_ASKING = 5;
    static final String START_COUNT = "RATE_START_COUNT";
    static final String DONT_ASK = "RATE_DONT_ASK";

    private final Activity activity;
    private final PreferenceStore settings;
    /**
     * Kept so a resume while the prompt is still open does not stack a second dialog.
     */
    private AlertDialog dialog;

    public LifecycleHelper(Activity activity) {
        this.activity = activity;
        this.settings = new PreferenceStore(activity);
    }

    public void onActivityStart() {
        settings.putLong(START_COUNT, settings.getLong(START_COUNT, 0) + 1);
    }

    /**
     * Shows the prompt once the start count is reached, unless it is already showing or the user
     * rated or declined.
     */
    public void onActivityResume() {
        if (settings.getBoolean(DONT_ASK, false) || settings.getLong(START_COUNT, 0) < STARTS_BEFORE_ASKING
                || (dialog != null && dialog.isShowing())) {
            return;
        }
        dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.rate_title)
                .setMessage(R.string.rate_message)
                .setPositiveButton(R.string.rate_now, new DialogPositiveListener(this))
                .setNeutralButton(R.string.rate_later, new DialogNeutralListener(this))
                .setNegativeButton(R.string.rate_never, new DialogNegativeListener(this))
                .setOnCancelListener(new DialogCancelListener(this))
                .show();
    }

    @Override
    public void onPositiveClick() {
        new AppHelper().openMarketPage(activity);
        settings.putBoolean(DONT_ASK, true);
    }

    /**
     * Later: the count starts again.
     */
    @Override
    public void onNeutralClick() {
        // The don't-ask flag stays unset, so five more starts bring the prompt back.
        settings.putLong(START_COUNT, 0);
    }

    @Override
    public void onNegativeClick() {
        settings.putBoolean(DONT_ASK, true);
    }
}
