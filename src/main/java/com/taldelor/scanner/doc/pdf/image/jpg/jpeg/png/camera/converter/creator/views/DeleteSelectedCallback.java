/*
 * Handles the confirming button of a MaterialDialog by deleting a batch of images. For each item
 * it removes the image file, the thumbnail file when one is recorded, and the database row, then
 * asks the fragment's adapter to refresh once.
 */
package com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.views;

import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.database.ScannerDatabase;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.model.ImageItem;

import java.io.File;
import java.util.List;

class DeleteSelectedCallback implements com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback {
    final ImageListFragment fragment;
    final List<ImageItem> list;

    DeleteSelectedCallback(ImageListFragment fragment, List<ImageItem> list) {
        this.fragment = fragment;
        this.list = list;
    }

    @Override
    public void onClick(com.afollestad.materialdialogs.MaterialDialog materialDialog, com.afollestad.materialdialogs.DialogAction dialogAction) {
        for (ImageItem imageItem : list) {
            File file = new File(imageItem.getPath());
            if(file.exists()) {
                file.delete();
            }
            // A null thumbnail path is skipped before any File is built from it.
            if(imageItem.getThumbPath() != null && new File(imageItem.getThumbPath()).exists()) {
                new File(imageItem.getThumbPath()).delete();
            }
            ScannerDatabase scanDB = ScannerDatabase.getInstance(fragment.getActivity());
            scanDB.deleteImageItem(imageItem);
        }
        // Runs once after the loop, so an empty list still triggers a refresh.
        fragment.adapter.reloadImages();
    }
}
