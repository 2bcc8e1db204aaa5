/*
 * Cancels the rename dialog on its negative button, so the folder keeps its old name and nothing
 * is written.
 */
package com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.folder;

import android.content.DialogInterface;

class RenameCancelListener implements DialogInterface.OnClickListener {
    final FolderAdapter adapter;

    RenameCancelListener(FolderAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
