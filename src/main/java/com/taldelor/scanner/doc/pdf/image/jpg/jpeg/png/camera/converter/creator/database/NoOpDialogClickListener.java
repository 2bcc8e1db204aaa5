/*
 * Provides a package-private dialog click listener whose onClick ignores both the dialog and the
 * pressed button, so passing it to a dialog adds no click behaviour.
 */
package com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.database;

import android.content.DialogInterface;

final class NoOpDialogClickListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // no-op
        }
}
