/*
 * Main screen that hosts the folder list. onCreate sets up the toolbar, the back-stack listener,
 * the first FolderFragment, a permission request, the banner ad, a one-time quality preference and
 * a delayed first-run tour. saveScannedImage copies a picked image to a JPEG in the output
 * directory and starts ScannerActivity with that file's path. BackStackListener,
 * BackPressResetTask, TourStarter and AdVisibilityListener hold this activity and work through its
 * package-visible fields. The lifecycle callbacks forward to the ad view and LifecycleHelper, and
 * onDestroy releases the shared database instance and the caches.
 */
package com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.MobUtil.LifecycleHelper;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.database.DocumentUtil;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.database.PreferenceStore;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.database.ScannerDatabase;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.scanner.ImageDecoder;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.views.FolderFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

public class AppMainActivity extends AppCompatActivity implements pub.devrel.easypermissions.EasyPermissions.PermissionCallbacks {
    public Toolbar toolbar;
    /**
     * Set by the first back press when the back stack is empty. BackPressResetTask clears it 2000
     * ms later.
     */
    boolean backPressedOnce = false;
    /**
     * Only read in onRestart, which skips the refresh while this is null.
     */
    FolderFragment folderFragment;
    /**
     * Registered in onCreate and removed in onDestroy. It retitles the toolbar after each
     * back-stack change.
     */
    FragmentManager.OnBackStackChangedListener backStackListener = new BackStackListener(this);
    private LifecycleHelper lifecycleHelper;
    /**
     * Invoked from onPermissionsGranted, and only once every required permission is held.
     */
    public AppMainActivity.PermissionCallback permissionCallback;
    /**
     * Stays null for premium users because loadAds returns before assigning it. That is why every
     * lifecycle use checks it first.
     */
    AdView adView;

    public interface PermissionCallback {
        void onPermissionGranted();
    }

    static {
        // Runs once when the class loads. If the OpenCV native code fails to load, the failure is
        // only logged and the activity still starts.
        if (!org.opencv.android.OpenCVLoader.initDebug()) {
            Log.e("TEST", "  OpenCVLoader.initDebug(), not working.");
        } else {
            Log.d("TEST", "  OpenCVLoader.initDebug(), working.");
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_app_main);
        this.toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(this.toolbar);
        getSupportFragmentManager().addOnBackStackChangedListener(this.backStackListener);
        // A null bundle means a fresh start. On re-creation the fragment manager restores the
        // fragments, and adding another FolderFragment would stack a duplicate.
        if (bundle == null) {
            showFragment(new FolderFragment(), true);
        }
        this.lifecycleHelper = new LifecycleHelper(this);
        if (bundle == null) {
            // Asks for permissions only on a fresh start, so a rotation does not prompt again.
            checkPermission();
        }
        loadAds();
        // Runs once per install. It sets quality to high when total memory is over 500 MB and to
        // low otherwise, then clears the flag. For example, 512 gives high and exactly 500 gives
        // low.
        PreferenceStore prefStore = DocumentUtil.getPrefStore(this);
        if (prefStore.getBoolean("CHECK_MEMORY_SIZE", true)) {
            prefStore.putString(DocumentUtil.QUALITY_KEY, DocumentUtil.getTotalMemoryMb() > 500 ? DocumentUtil.QUALITY_HIGH : DocumentUtil.QUALITY_LOW);
            prefStore.putBoolean("CHECK_MEMORY_SIZE", false);
        }
        // TourStarter runs 320 ms later on this thread's looper and decides by itself whether the
        // tour is shown.
        new Handler().postDelayed(new TourStarter(this, prefStore), 320);
    }

    public void setToolbarTitle(String title) {
        if (this.toolbar != null) {
            this.toolbar.setTitle(title);
        }
    }

    /**
     * If a fragment of the same class has a back-stack entry, popBackStackImmediate(name, 0)
     * returns to it and nothing new is added. Otherwise replace swaps the frame content without a
     * back-stack entry, while add records an entry named by the class name. That name is what the
     * pop looks for next time.
     */
    public void showFragment(Fragment f, boolean replace) {
        String name = f.getClass().getName();
        FragmentManager fm = getSupportFragmentManager();
        if (!fm.popBackStackImmediate(name, 0)) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.setCustomAnimations(R.anim.fragment_slide_in_left, R.anim.fragment_slide_out_left, R.anim.fragment_slide_in_right, R.anim.fragment_slide_out_right);
            if (replace) {
                ft.replace(R.id.content_frame, f);
            } else {
                ft.add(R.id.content_frame, f);
                ft.addToBackStack(f.getClass().getName());
            }
            ft.commit();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only permanently denied permissions lead to the system settings dialog. Its result comes
        // back through onActivityResult.
        if (pub.devrel.easypermissions.EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new pub.devrel.easypermissions.AppSettingsDialog.Builder(this).build().show();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // A partial grant shows the explanation toast instead of running the callback, because the
        // callback needs every required permission.
        if (this.permissionCallback != null) {
            if (pub.devrel.easypermissions.EasyPermissions.hasPermissions(this, DocumentUtil.getRequiredPermissions())) {
                this.permissionCallback.onPermissionGranted();
            } else {
                Toast.makeText(this, R.string.camera_and_external, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * EasyPermissions calls this method again once every permission requested with code 101 is
     * granted.
     */
    @pub.devrel.easypermissions.AfterPermissionGranted(101)
    public boolean checkPermission() {
        // Returns true when all permissions are already held. Otherwise it starts the request and
        // returns false, and the answer arrives through onRequestPermissionsResult.
        String[] perms = DocumentUtil.getRequiredPermissions();
        if (pub.devrel.easypermissions.EasyPermissions.hasPermissions(this, perms)) {
            return true;
        }
        pub.devrel.easypermissions.EasyPermissions.requestPermissions(this, getString(R.string.camera_and_external), 101, perms);
        return false;
    }

    public void loadAds() {
        // Premium users get no ad request, and adView remains null.
        if (!DocumentUtil.isPremium()) {
            this.adView = findViewById(R.id.adView);
            // The listener shows the banner when an ad loads and hides it when loading fails.
            this.adView.setAdListener(new AdVisibilityListener(this));
            com.google.android.gms.ads.AdRequest.Builder aBuilder = new com.google.android.gms.ads.AdRequest.Builder();
            aBuilder.addTestDevice("");
            aBuilder.addTestDevice("");
            com.google.android.gms.ads.AdRequest req = aBuilder.build();
            com.google.android.gms.ads.MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
            this.adView.loadAd(req);
        }
    }

    public void saveScannedImage(Uri imgUri, Bundle extras, boolean delSelectedGallaryItem) {
        // Checked before any decoding so that nothing is written without storage access.
        if (!pub.devrel.easypermissions.EasyPermissions.hasPermissions(this, DocumentUtil.getRequiredPermissions())) {
            Toast.makeText(this, R.string.grant_permission_msg, Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // Decodes the picked image, then writes it as a JPEG at quality 80 into a fresh file
            // in the output directory.
            Bitmap bmp = ImageDecoder.decodeBitmap(imgUri, this);
            File file = getOutputFile();
            // A null file means no output directory was available, so the method stops before
            // opening a stream.
            if (file == null) {
                Toast.makeText(this, R.string.error_getting_directory, Toast.LENGTH_SHORT).show();
                return;
            }
            FileOutputStream fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            fos.flush();
            fos.close();
            bmp.recycle();
            // The original is deleted only after the copy is flushed and closed. A failed delete
            // is ignored because the copy already exists.
            if (delSelectedGallaryItem) {
                try {
                    getContentResolver().delete(imgUri, null, null);
                } catch (Exception e) {
                }
            }
            // The caller's extras are changed in place to carry the new file path, then passed on
            // to ScannerActivity.
            extras.putString("ORG_IMG_PATH", file.getPath());
            Intent scannerIntent = new Intent(this, ScannerActivity.class);
            scannerIntent.putExtras(extras);
            startActivity(scannerIntent);
        } catch (Exception e) {
            Toast.makeText(this, R.string.directory_access_error, Toast.LENGTH_SHORT).show();
        } catch (Throwable th) {
            th.printStackTrace();
            Toast.makeText(this, R.string.unable_to_create_image_file, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns null when DocumentUtil supplies no output directory. Otherwise the generated name is
     * joined to that directory.
     */
    public File getOutputFile() {
        File outputDirectory = DocumentUtil.getOutputDirectory(this);
        File imgFile = null;
        if (outputDirectory != null) {
            String fileName = DocumentUtil.generateFileName();
            imgFile = new File(outputDirectory.getPath() + File.separator + fileName);
        }
        return imgFile;
    }

    public void showDefaultFragment() {
        // Swaps in the folder list only when some other fragment fills the frame. An empty frame
        // is left as it is.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
        if (fragment != null && !fragment.getClass().getName().equals(FolderFragment.class.getName())) {
            showFragment(new FolderFragment(), true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Any result from the app settings screen returns to the folder list.
        if (requestCode == pub.devrel.easypermissions.AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
            showDefaultFragment();
        }
    }

    @Override
    public void onBackPressed() {
        // With no back stack entry, the first press only warns; a second press within 2000 ms goes to the
        // default handling.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            // A second press inside the 2000 ms window hands back to the default handling.
            if (this.backPressedOnce) {
                super.onBackPressed();
                return;
            }
            Toast.makeText(this, R.string.pressagain, Toast.LENGTH_SHORT).show();
            this.backPressedOnce = true;
            new Handler().postDelayed(new BackPressResetTask(this), 2000);
            return;
        }
        // With back-stack entries, the default handling pops the top fragment.
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The ad view is destroyed before super.onDestroy, while the activity is still valid.
        if (this.adView != null) {
            this.adView.destroy();
        }
        super.onDestroy();
        DocumentUtil.clearPrefsCache();
        try {
            // Closes the static shared database instance and clears the reference. An exception in
            // this block skips the remaining cleanup steps without being reported.
            if (ScannerDatabase.instance != null) {
                ScannerDatabase.instance.close();
                ScannerDatabase.instance = null;
            }
            DocumentUtil.clearCacheDir(getApplicationContext());
            getSupportFragmentManager().removeOnBackStackChangedListener(this.backStackListener);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // lifecycleHelper is created in onCreate, so it is normally set by the time onStart runs.
        if (this.lifecycleHelper != null) {
            this.lifecycleHelper.onActivityStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Ad refresh pauses in onPause and resumes here, matching the activity's visible period.
        if (this.adView != null) {
            this.adView.resume();
        }
        if (this.lifecycleHelper != null) {
            this.lifecycleHelper.onActivityResume();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        if (this.adView != null) {
            this.adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the results so that EasyPermissions can call onPermissionsGranted,
        // onPermissionsDenied and the @AfterPermissionGranted method.
        pub.devrel.easypermissions.EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads the folder list when the activity comes back from stopped, if a fragment
        // reference is held.
        if (this.folderFragment != null) {
            this.folderFragment.refreshAdapter();
        }
    }
}
