/*
 * Applies the rename dialog's OK: the field's text becomes the new name, set on the in-memory
 * folder, written to the database, and the card is redrawn.
 */
package com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.folder;

import android.content.DialogInterface;
import android.widget.EditText;

import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.database.ScannerDatabase;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.model.Folder;

class RenameConfirmListener implements DialogInterface.OnClickListener {
    final FolderAdapter adapter;
    final EditText input;
    final Folder folder;
    final int position;

    RenameConfirmListener(FolderAdapter adapter, EditText input, Folder folder, int position) {
        this.adapter = adapter;
        this.input = input;
        this.folder = folder;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Nothing is trimmed or checked, so the name is stored exactly as typed, even when it is
        // empty.
        String res = String.valueOf(input.getText());
        folder.setName(res);
        ScannerDatabase.getInstance(adapter.context).updateFolderName(folder);
        // Redraws the card at the position captured when the dialog opened.
        adapter.notifyItemChanged(position);
    }
}
