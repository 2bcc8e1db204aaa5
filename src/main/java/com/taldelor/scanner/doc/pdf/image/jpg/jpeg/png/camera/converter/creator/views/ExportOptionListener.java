/*
 * Maps a choice in a dialog list to an action on the stored images under one file name: index 0
 * exports them through DocumentUtil.exportDocuments, index 1 shares them, and any other index does
 * nothing.
 */
package com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.views;

import android.content.DialogInterface;

import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.database.DocumentUtil;

import java.util.List;

class ExportOptionListener implements DialogInterface.OnClickListener {
    final ImageListFragment fragment;
    final List list;
    final String fileName;

    ExportOptionListener(ImageListFragment fragment, List list, String fileName) {
        this.fragment = fragment;
        this.list = list;
        this.fileName = fileName;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                // The value 71 is passed as given, the same value the single-image export in
                // ImageScannerActivity uses.
                DocumentUtil.exportDocuments(fragment.getContext(), list, 71, fileName);
                break;
            case 1:
                DocumentUtil.shareImages(fragment.getContext(), list, fileName);
            default:
                break;
        }
    }
}
