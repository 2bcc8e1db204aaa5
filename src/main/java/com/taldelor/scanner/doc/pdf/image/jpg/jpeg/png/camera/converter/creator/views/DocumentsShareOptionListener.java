/*
 * A share dialog callback for several items selected in FolderFragment. It either exports them
 * through DocumentUtil.exportDocuments or shares their images through DocumentUtil.shareImages.
 */
package com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.views;

import android.content.DialogInterface;

import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.R;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.database.DocumentUtil;

import java.util.List;

class DocumentsShareOptionListener implements DialogInterface.OnClickListener {
    final FolderFragment fragment;
    /**
     * The raw list is handed to DocumentUtil unchanged.
     */
    final List items;

    DocumentsShareOptionListener(FolderFragment fragment, List items) {
        this.fragment = fragment;
        this.items = items;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which follows the dialog's option order. 0 exports a PDF titled with the document
        // string, 1 shares the image files, and other values do nothing.
        if (which == 0) {
            // Requires the fragment to be attached, since both its context and a string resource
            // are read here.
            DocumentUtil.exportDocuments(this.fragment.getContext(), this.items, 71, this.fragment.getString(R.string.document));
        } else if (which == 1) {
            DocumentUtil.shareImages(this.fragment.getContext(), this.items, "");
        }
    }
}
