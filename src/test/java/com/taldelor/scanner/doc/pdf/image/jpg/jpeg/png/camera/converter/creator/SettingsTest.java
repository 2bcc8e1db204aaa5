/*
 * Exercises the settings screen from end to end: opening it from the main menu, changing the scan
 * quality through a single-choice dialog, choosing the page size from a list dialog, turning on
 * the margin switch, then leaving with Home. Values are checked in the preference store after each
 * step. Summaries are read from the preference fragment, which must be looked up again once the
 * activity is recreated.
 */
package com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceFragment;
import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.database.DocumentUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class SettingsTest extends AppTest {

    /**
     * The fragment sits in content_setting_frame; call this on the current activity, because a
     * recreated activity holds its own fragment.
     */
    private static PreferenceFragment fragment(SettingsActivity activity) {
        return (PreferenceFragment) activity.getFragmentManager().findFragmentById(R.id.content_setting_frame);
    }

    /**
     * Positions in the preference list used below: 0 is quality, 1 is page size and 2 is the
     * margin switch. Clicking through the ListView follows the same path as a tap.
     */
    private static void click(SettingsActivity activity, int position) {
        ListView list = fragment(activity).getView().findViewById(android.R.id.list);
        list.performItemClick(null, position, 0);
        idle(100);
    }

    /**
     * The selection changes on the tap itself, before any action button is pressed.
     */
    private static void pick(MaterialDialog dialog, int item) {
        dialog.getRecyclerView().findViewHolderForAdapterPosition(item).itemView.performClick();
        assertEquals(item, dialog.getSelectedIndex());
    }

    @Test
    public void qualityPageSizeAndMarginAreStored() {
        returningUser();
        AppMainActivity main = start(AppMainActivity.class, null);
        DocumentUtil.getPrefStore(app).putString(DocumentUtil.QUALITY_KEY, "Medium");
        shadowOf(main).clickMenuItem(R.id.setting);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());
        // The settings activity is built from the intent the menu started, as the system would
        // build it.
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class, next).setup();
        SettingsActivity first = controller.get();
        assertEquals("Scan quality: Medium", fragment(first).findPreference("pdf_quality").getSummary().toString());

        click(first, 0);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Index 2 is Medium, matching the Best, High, Medium, Low order that getQualityIndex uses.
        assertEquals(2, dialog.getSelectedIndex());
        pick(dialog, 3);
        // Cancelling discards the pick of 3, so the stored value stays Medium.
        dialog.getActionButton(DialogAction.NEGATIVE).performClick();
        idle(100);
        assertFalse(dialog.isShowing());
        assertEquals("Medium", DocumentUtil.getPrefStore(app).getString(DocumentUtil.QUALITY_KEY, null));

        click(first, 0);
        dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        pick(dialog, 0);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        idle(100);
        assertEquals("Best", DocumentUtil.getPrefStore(app).getString(DocumentUtil.QUALITY_KEY, null));
        SettingsActivity activity = controller.get();
        // Confirming a new quality recreates the activity, so first is stale from here on and
        // every later lookup uses the new instance.
        assertNotSame(first, activity);
        assertEquals("Scan quality: Best", fragment(activity).findPreference("pdf_quality").getSummary().toString());

        click(activity, 1);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        idle(100);
        // The third page size gives a page height of 1008.
        assertEquals(1008f, DocumentUtil.getPageSize(app).getHeight(), 0f);
        click(activity, 2);
        // Tapping the margin entry turns it on from its unset default of false.
        assertTrue(DocumentUtil.getPrefStore(app).getBoolean("pdf_margin", false));

        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}
