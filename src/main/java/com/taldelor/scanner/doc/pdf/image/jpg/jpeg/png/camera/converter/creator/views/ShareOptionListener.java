/*
 * Turns a pick in the share dialog into a call on ImageScannerActivity for the image and pager
 * position captured when the dialog was built.
 */
package com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.views;

import android.content.DialogInterface;

import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.model.ImageItem;

class ShareOptionListener implements DialogInterface.OnClickListener {
    final ImageScannerActivity activity;
    final ImageItem image;
    final int position;

    ShareOptionListener(ImageScannerActivity activity, ImageItem image, int position) {
        this.activity = activity;
        this.image = image;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            // Index 0 is the PDF entry and 1 the image entry, matching the order of the options in
            // showShareDialog; other indices are ignored.
            case 0:
                activity.exportImage(image, position);
                break;
            case 1:
                activity.shareImage(image, position);
                break;
            default:
                break;
        }
    }
}
