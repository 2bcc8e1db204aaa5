/*
 * Handles OK in the rename prompt. It saves the edited text as the image's title, writes it to the
 * database and rebinds the card at the position captured when the dialog opened.
 */
package com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.folder;

import android.content.DialogInterface;
import android.widget.EditText;

import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.model.ImageItem;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.database.ScannerDatabase;

class RenameClickListener implements DialogInterface.OnClickListener {
    final ImageAdapter adapter;
    final EditText editText;
    final ImageItem image;
    final int position;

    RenameClickListener(ImageAdapter adapter, EditText editText, ImageItem image, int position) {
        this.adapter = adapter;
        this.editText = editText;
        this.image = image;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // An empty field gives an empty title, which onBindViewHolder shows as the number alone.
        String newName = String.valueOf(editText.getText());
        image.setTitle(newName);
        ScannerDatabase.getInstance(adapter.context).updateImageName(image);
        adapter.notifyItemChanged(position);
    }
}
