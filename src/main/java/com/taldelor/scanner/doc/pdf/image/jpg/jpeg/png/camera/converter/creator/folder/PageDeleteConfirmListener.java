/*
 * A confirm-button callback that removes one page. It deletes the page's thumbnail and image files
 * if they exist and then deletes its database row. Finally it takes the entry out of the
 * ImageAdapter's list and notifies the adapter at the same position.
 */
package com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.folder;

import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.model.ImageItem;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.database.ScannerDatabase;

import java.io.File;

class PageDeleteConfirmListener implements com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback {
    final ImageAdapter adapter;
    final ImageItem image;
    /**
     * This must still be the item's index in adapter.images when the button is clicked, or a
     * different entry is removed from the list.
     */
    final int position;

    PageDeleteConfirmListener(ImageAdapter adapter, ImageItem image, int position) {
        this.adapter = adapter;
        this.image = image;
        this.position = position;
    }

    @Override
    public void onClick(com.afollestad.materialdialogs.MaterialDialog dialog, com.afollestad.materialdialogs.DialogAction which) {
        // The thumbnail path may be null, so it is checked before building a File from it.
        if (image.getThumbPath() != null && new File(image.getThumbPath()).exists()) {
            new File(image.getThumbPath()).delete();
        }
        File file = new File(image.getPath());
        // The delete results are not checked, so the database row and list entry are removed even
        // if a file stays.
        if (file.exists()) {
            file.delete();
        }
        ScannerDatabase.getInstance(adapter.context).deleteImageItem(image);
        // The list entry is removed before notifyItemRemoved so the item count already matches
        // when the view updates.
        adapter.images.remove(position);
        adapter.notifyItemRemoved(position);
    }
}
