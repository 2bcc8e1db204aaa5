package com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator;

import android.os.Bundle;
import android.support.v4.app.H;
import android.support.v4.app.l;
import android.support.v4.app.s;
import android.support.v7.app.m;

import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.database.DocumentUtil;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.intr.AdManager;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.model.Folder;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.scanner.ScannerFragment;

public class ScannerActivity extends m {
    public AdManager adManager;
    Folder folder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Bundle extras = getIntent().getExtras();
        // Null when the intent carries no "folderBean"; getFolderBean returns it as is.
        this.folder = (Folder) getIntent().getSerializableExtra("folderBean");
        // Created only on a fresh start; the intent extras, including SELECTED_BITMAP_PATH from
        // AppMainActivity, go to the fragment.
        if (savedInstanceState == null) {
            ScannerFragment fragment = new ScannerFragment();
            fragment.m(extras);
            showFragment(fragment, true);
        }
        this.adManager = new AdManager();
        this.adManager.setListener(this);
    }

    public void showFragment(l f, boolean replace) {
        String name = f.getClass().getName();
        s fm = b();
        if (!fm.a(name, 0)) {
            H ft = fm.a();
            ft.a(R.anim.fragment_slide_in_left, R.anim.fragment_slide_out_left, R.anim.fragment_slide_in_right, R.anim.fragment_slide_out_right);
            if (replace) {
                ft.b(R.id.content_main_frame, f);
            } else {
                ft.a(R.id.content_main_frame, f);
                ft.a(f.getClass().getName());
            }
            ft.b();
        }
    }

    @Override
    public void onBackPressed() {
        l f = b().a(R.id.content_main_frame);
        // ScannerFragment handles back itself only when it fills the frame and b().b() is 0.
        if (f == null || !(f instanceof ScannerFragment) || b().b() != 0) {
            super.onBackPressed();
        } else {
            ((ScannerFragment) f).goBack();
        }
    }

    public Folder getFolderBean() {
        return this.folder;
    }

    @Override
    protected void d() {
        super.d();
    }

    @Override
    protected void onDestroy() {
        // Prefs cache is cleared before super.onDestroy runs.
        DocumentUtil.clearPrefsCache();
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
