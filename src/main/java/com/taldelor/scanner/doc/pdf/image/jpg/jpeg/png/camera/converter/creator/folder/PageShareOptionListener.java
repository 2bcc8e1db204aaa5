/*
 * Handles the share dialog for one page of an ImageAdapter. The PDF option exports that page under
 * a name from DocumentUtil.buildDocumentName, and the image option hands the position to
 * adapter.shareImage.
 */
package com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.folder;

import android.content.DialogInterface;

import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.database.DocumentUtil;

class PageShareOptionListener implements DialogInterface.OnClickListener {
    final ImageAdapter adapter;
    final int position;

    PageShareOptionListener(ImageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Index of the tapped row, in the order built by showShareDialog: 0 is the PDF option, 1
        // the image option; other values do nothing.
        switch (which) {
            case 0:
                String docTitle = DocumentUtil.buildDocumentName(adapter.folder, adapter.images
                        .get(position), position);
                // The same 71 is passed here as in DocumentsShareOptionListener's PDF export.
                DocumentUtil.exportDocument(adapter.context, adapter.images.get(position),
                        71, docTitle);
                break;
            case 1:
                adapter.shareImage(position);
                break;
        }
    }
}
