/*
 * Hosts the image-editing screen for one scan. It reads the Folder from the folderBean extra and,
 * on a fresh start, puts an ImageEditFragment built from the intent extras into
 * content_main_frame. It then starts loading an ad through AdManager, with itself registered as
 * the close listener. Fragments reach the folder through getFolderBean, and back presses go to
 * ImageEditFragment.goBack when that fragment fills the frame.
 */
package com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.database.DocumentUtil;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.intr.AdManager;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.model.Folder;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.scanner.ImageEditFragment;

public class ScannerActivity extends AppCompatActivity implements AdManager.AdClosedListener {
    public AdManager adManager;
    /**
     * Null when the intent carries no folderBean extra, because getSerializableExtra returns null
     * for a missing key.
     */
    Folder folder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Bundle extras = getIntent().getExtras();
        this.folder = (Folder) getIntent().getSerializableExtra("folderBean");
        // Created only on a fresh start; the intent extras, including ORG_IMG_PATH from
        // AppMainActivity, go to the fragment.
        if (savedInstanceState == null) {
            ImageEditFragment fragment = new ImageEditFragment();
            fragment.setArguments(extras);
            showFragment(fragment, true);
        }
        // The listener is set after loadAd. onAdClosed is then called on this activity.
        this.adManager = new AdManager();
        this.adManager.loadAd(this);
        this.adManager.setListener(this);
    }

    /**
     * Follows the same pop-or-add rules as AppMainActivity.showFragment, but uses
     * content_main_frame.
     */
    public void showFragment(Fragment f, boolean replace) {
        String name = f.getClass().getName();
        FragmentManager fm = getSupportFragmentManager();
        if (!fm.popBackStackImmediate(name, 0)) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.setCustomAnimations(R.anim.fragment_slide_in_left, R.anim.fragment_slide_out_left, R.anim.fragment_slide_in_right, R.anim.fragment_slide_out_right);
            if (replace) {
                ft.replace(R.id.content_main_frame, f);
            } else {
                ft.add(R.id.content_main_frame, f);
                ft.addToBackStack(f.getClass().getName());
            }
            ft.commit();
        }
    }

    @Override
    public void onBackPressed() {
        Fragment f = getSupportFragmentManager().findFragmentById(R.id.content_main_frame);
        // ImageEditFragment handles back itself only when it fills the frame and the back stack is empty.
        if (f == null || !(f instanceof ImageEditFragment) || getSupportFragmentManager().getBackStackEntryCount() != 0) {
            super.onBackPressed();
        } else {
            ((ImageEditFragment) f).goBack();
        }
    }

    public Folder getFolderBean() {
        return this.folder;
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
    }

    /**
     * The scan is already saved and the screen closed when the ad closes: nothing is left to do.
     */
    @Override
    public void onAdClosed() {
    }

    @Override
    protected void onDestroy() {
        // The preference cache is cleared before super.onDestroy, just as AppMainActivity does
        // when it is destroyed.
        DocumentUtil.clearPrefsCache();
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
