/*
 * Shows the splash layout, then 500 ms later checks the required permissions and opens the main
 * screen with a fade, finishing itself 300 ms after that. The start runnable either opens the main
 * screen directly or registers a ready callback through waitForPermission. The callback field is
 * the state shared between that call and onPermissionsGranted. System permission results pass
 * through onRequestPermissionsResult to EasyPermissions, which then calls onPermissionsGranted or
 * onPermissionsDenied. A denial closes the splash, or opens the app settings dialog when a
 * permission is permanently denied.
 */
package com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.Splash;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.AppMainActivity;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.R;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.database.DocumentUtil;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.database.PreferenceStore;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class SplashActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * Holds the delayed start posted in onCreate, so that onDestroy can remove it with a single
     * call.
     */
    final Handler handler = new Handler();
    /**
     * Set by waitForPermission and read when a grant comes back; while it is still null, a grant
     * opens nothing.
     */
    public SplashReadyCallback callback;
    PreferenceStore store;
    String firstKey = "FIRST_KEY";

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // After a permanent denial the system request dialog will not appear again, so the user is
        // sent to app settings; any other denial just closes the splash.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        } else {
            finish();
        }

    }

    /**
     * Stores the callback before checking, so a grant that arrives later can still reach it; if
     * the permissions are already held, the callback fires at once.
     */
    public void waitForPermission(SplashReadyCallback runnable) {
        callback = runnable;
        if (checkPermission() && callback != null)
            callback.onReady();
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (callback != null) {
            // Rechecks the whole required set, because EasyPermissions also calls this method on a
            // partial grant, together with onPermissionsDenied for the rest.
            String[] permissions = DocumentUtil.getRequiredPermissions();
            if (EasyPermissions.hasPermissions(this, permissions)) {
                callback.onReady();
            } else {
                Toast.makeText(this, R.string.camera_and_external, Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }

    /**
     * Returns true when all required permissions are held; otherwise it starts the system request
     * under code 101 and returns false, and the answer arrives later through
     * onRequestPermissionsResult.
     */
    @AfterPermissionGranted(101)
    public boolean checkPermission() {

        String[] perms = DocumentUtil.getRequiredPermissions();
        // Check if already granted
        if (EasyPermissions.hasPermissions(this, perms)) return true;

        // Ask for the permissions
        EasyPermissions.requestPermissions(this, getString(R.string.camera_and_external),
                101, perms);
        return false;
    }

    public void startMainActivity() {
        Intent startMainActivity = new Intent(this, AppMainActivity.class);
        startActivity(startMainActivity);
        // Replaces the default activity transition with a fade between the splash and the main
        // screen.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        // Finishes the splash 300 ms after launching the main screen; this uses a new Handler, not
        // the field, so onDestroy's removal does not cancel it.
        new Handler().postDelayed(new SplashFinishRunnable(this), 300);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        store = new PreferenceStore(this);
        // After 500 ms the start runnable either opens the main screen or waits for permissions.
        handler.postDelayed(new SplashStartRunnable(this), 500);
    }

    @Override
    protected void onDestroy() {
        // A splash left within its first 500 ms opens nothing.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which calls onPermissionsGranted and/or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Fired once the required permissions are held, either by waitForPermission directly or later
     * by onPermissionsGranted.
     */
    public interface SplashReadyCallback {
        void onReady();
    }
}
