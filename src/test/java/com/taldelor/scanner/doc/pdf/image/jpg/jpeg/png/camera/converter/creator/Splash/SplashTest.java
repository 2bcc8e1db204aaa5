/*
 * Checks the splash screen's permission flow. The splash shows the app name and waits, then either
 * opens the main screen or requests the permissions from DocumentUtil.getRequiredPermissions.
 * answer runs one request and feeds back a chosen result for each permission. rationale sets what
 * the package manager reports for shouldShowRequestPermissionRationale, which separates a plain
 * refusal from a permanent one. Grants stay with the application for the whole test, so they are
 * revoked before a later answer.
 */
package com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.Splash;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.AppMainActivity;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.AppTest;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.R;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.database.DocumentUtil;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import pub.devrel.easypermissions.AppSettingsDialogHolderActivity;

public class SplashTest extends AppTest {
    /**
     * Order matters: the request must list the permissions in this order, and the results passed
     * back are matched to them by index.
     */
    private static final String[] PERMS = DocumentUtil.getRequiredPermissions();

    private SplashActivity launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, SplashActivity.class);
        return start(SplashActivity.class, launcher);
    }

    /** The user answers the request shown by the splash: each permission granted or not. */
    private SplashActivity answer(boolean... granted) {
        // The rationale flag is off while the splash requests and on when the result arrives,
        // which makes any refusal an ordinary one rather than a permanent one.
        rationale(false);
        SplashActivity splash = launch();
        // The request comes only after a delay, and 400 ms is enough for it to be recorded.
        idle(400);
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertEquals(101, request.requestCode);
        assertArrayEquals(PERMS, request.requestedPermissions);
        // Drains any activity started so far, so the caller's next getNextStartedActivity sees
        // only what the result starts.
        shadowOf(splash).getNextStartedActivity();
        int[] results = new int[PERMS.length];
        // granted needs at least one entry per permission, or the indexing throws. Results use the
        // PackageManager values 0 for granted and -1 for denied.
        for (int i = 0; i < PERMS.length; i++) {
            if (granted[i]) shadowOf(app).grantPermissions(PERMS[i]);
            results[i] = granted[i] ? 0 : -1;
        }
        rationale(true);
        splash.onRequestPermissionsResult(101, PERMS, results);
        return splash;
    }

    private void rationale(boolean show) {
        for (String perm : PERMS) shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(perm, show);
    }

    @Test
    public void opensTheMainScreenWhenThePermissionsAreHeld() {
        grantPermissions();
        SplashActivity splash = launch();
        assertEquals(app.getString(R.string.app_name), ((TextView) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0)).getText().toString());
        // Nothing starts at once; the main screen opens only after the delay, and the splash
        // finishes a further 300 ms later.
        assertNull(shadowOf(splash).getNextStartedActivity());
        idle(400);
        assertEquals(AppMainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(splash).getLastRequestedPermission());
        assertFalse(splash.isFinishing());
        idle(300);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void asksForThePermissionsAndOpensTheMainScreenOnceGranted() {
        SplashActivity splash = answer(true, true, true);
        assertEquals(AppMainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        idle(300);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void closesOrOffersTheSettingsWhenRefused() {
        // With two refused and one granted, the splash shows the camera and storage toast and
        // closes without opening anything.
        SplashActivity partly = answer(false, false, true);
        assertEquals(app.getString(R.string.camera_and_external), ShadowToast.getTextOfLatestToast());
        assertTrue(partly.isFinishing());
        assertNull(shadowOf(partly).getNextStartedActivity());

        // Takes back the grant from the previous answer, so all three are refused this time.
        shadowOf(app).denyPermissions(PERMS);
        ShadowToast.reset();
        SplashActivity refused = answer(false, false, false);
        assertTrue(refused.isFinishing());
        // When everything is refused with a rationale available, the splash closes silently, with
        // no toast.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(refused).getNextStartedActivity());

        // With no rationale to show, the refusal counts as permanent. Instead of closing, the
        // splash starts the permissions library's settings dialog activity for a result.
        rationale(false);
        SplashActivity splash = launch();
        idle(400);
        splash.onRequestPermissionsResult(101, PERMS, new int[]{-1, -1, -1});
        assertFalse(splash.isFinishing());
        Intent settings = shadowOf(splash).getNextStartedActivityForResult().intent;
        assertEquals(AppSettingsDialogHolderActivity.class.getName(), settings.getComponent().getClassName());

        AppSettingsDialogHolderActivity holder = Robolectric.buildActivity(AppSettingsDialogHolderActivity.class, settings).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(pub.devrel.easypermissions.R.string.title_settings_dialog), ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals(app.getString(pub.devrel.easypermissions.R.string.rationale_ask_again), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals(app.getString(android.R.string.cancel), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertEquals(app.getString(android.R.string.ok), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // OK leads to the system's application details page for this package.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        Intent details = shadowOf(holder).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:" + app.getPackageName(), details.getDataString());
    }
}
