/*
 * Carries out the confirmed deletion of one image shown in the full-screen pager: it removes the
 * file and the database row, then refreshes the pager and indicator, closing the screen when that
 * image was the last page.
 */
package com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.views;

import android.content.DialogInterface;

import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.MobUtil.PageIndicator;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.database.ScannerDatabase;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.model.ImageItem;

import java.io.File;

class ImageDeleteListener implements DialogInterface.OnClickListener {
    final ImageScannerActivity activity;
    final ImageItem image;


    ImageDeleteListener(ImageScannerActivity activity, ImageItem image) {
        this.activity = activity;
        this.image = image;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        File file = new File(image.getPath());
        if(file.exists()) {
            file.delete();
        }

        ScannerDatabase scanDB = ScannerDatabase.getInstance(activity.getApplicationContext());
        scanDB.deleteImageItem(image);

        // The count is read before the reload, so a value of 1 means the page being deleted was
        // the only one left.
        if(activity.pagerAdapter.getCount() == 1) {
           activity.closeScreen();
        }

        activity.pagerAdapter.reload();
        activity.pagerAdapter.notifyDataSetChanged();
        activity.pageIndicator.setIndicatorType(PageIndicator.IndicatorType.FRACTION);
    }
}
