package com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.design.widget.TabLayout;

import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.AppTest;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.R;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.ScannerActivity;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.database.ScannerDatabase;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.model.Folder;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.model.ImageItem;

import org.junit.Test;

import java.io.File;
import java.util.List;

public class ScanTest extends AppTest {

    static {
        org.opencv.android.a_2.a();
    }

    private ScannerActivity openEditor(File image) {
        Intent intent = new Intent(app, ScannerActivity.class).putExtra("ORG_IMG_PATH", image.getPath());
        return start(ScannerActivity.class, intent);
    }

    @Test
    public void savesTheSelectedFilterAsANewDocument() throws Exception {
        grantPermissions();
        File image = jpeg(new File(StorageUtils.baseDirectory(app)), "1.jpg", 200, 300, Color.RED);
        ScannerActivity activity = openEditor(image);
        TabLayout filters = activity.findViewById(R.id.top_header);
        await(() -> activity.getSupportFragmentManager().findFragmentById(R.id.content_main_frame) != null
                && ((ImageEditFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_main_frame)).sourceBitmap != null);
        assertEquals(1, filters.getSelectedTabPosition());
        TabLayout bottom = activity.findViewById(R.id.button_tab);
        bottom.getTabAt(3).select();
        await(activity::isFinishing);
        List<Folder> folders = ScannerDatabase.getInstance(app).getAllFolders();
        assertEquals(1, folders.size());
        assertEquals("New Document", folders.get(0).getName());
        List<ImageItem> pages = ScannerDatabase.getInstance(app).getImageItemsByFolder(folders.get(0).getId());
        assertEquals(1, pages.size());
        Bitmap saved = BitmapFactory.decodeFile(pages.get(0).getPath());
        assertEquals(200, saved.getWidth());
        assertEquals(300, saved.getHeight());
    }
}
