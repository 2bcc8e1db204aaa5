/*
 * Robolectric tests of AppMainActivity. The first test checks the permission flow: a fresh start
 * requests DocumentUtil's permissions once with code 101, and a recreated activity does not ask
 * again. It also checks that a denial opens easypermissions' settings screen instead of finishing.
 * The second test checks that the banner hides when no ad loads, and that the premium flag removes
 * the banner, the pro menu item and interstitial ads.
 */
package com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.MobUtil.AppConfig;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.database.DocumentUtil;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.intr.AdManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import pub.devrel.easypermissions.AppSettingsDialogHolderActivity;

public class MainScreenTest extends AppTest {
    private static final String[] PERMS = DocumentUtil.getRequiredPermissions();

    @Test
    public void aFreshStartAsksForThePermissionsOnce() {
        ActivityController<AppMainActivity> controller = Robolectric.buildActivity(AppMainActivity.class).setup();
        AppMainActivity main = controller.get();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(101, request.requestCode);
        assertArrayEquals(PERMS, request.requestedPermissions);
        // Clears the queue so the later getNextStartedActivity sees only the activity started by
        // the denial.
        shadowOf(main).clearNextStartedActivities();

        main = controller.recreate().get();
        assertNull(shadowOf(main).getLastRequestedPermission());
        // -1 is PackageManager.PERMISSION_DENIED, given once for each of the three requested
        // permissions.
        main.onRequestPermissionsResult(101, PERMS, new int[]{-1, -1, -1});
        assertFalse(main.isFinishing());
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(AppSettingsDialogHolderActivity.class.getName(), settings.getComponent().getClassName());
    }

    @Test
    public void theBannerHidesWithoutAnAdAndPremiumGetsNone() {
        returningUser();
        AppMainActivity main = start(AppMainActivity.class, new Intent(app, AppMainActivity.class));
        assertNotNull(main.adView);
        main.adView.setVisibility(View.VISIBLE);
        // No ad loads under Robolectric, so loading must move the banner to GONE.
        main.loadAds();
        assertEquals(View.GONE, main.adView.getVisibility());
        AdManager ads = new AdManager();
        ads.loadAd(app);
        assertFalse(ads.showAd());
        assertFalse(AppConfig.getInstance().getSettings().getBoolean("IS_PREMIUM", false));

        AppConfig.getInstance().getSettings().putBoolean("IS_PREMIUM", true);
        // The premium cache is cleared so the next start reads the new flag.
        DocumentUtil.premiumCache = null;
        AppMainActivity premium = start(AppMainActivity.class, new Intent(app, AppMainActivity.class));
        assertNull(premium.adView);
        assertEquals(View.GONE, premium.findViewById(R.id.adView).getVisibility());
        assertFalse(premium.toolbar.getMenu().findItem(R.id.pro_app).isVisible());
        // The earlier non-premium activity still shows the pro menu item.
        assertTrue(main.toolbar.getMenu().findItem(R.id.pro_app).isVisible());
        assertFalse(new AdManager().showAd());
    }
}
