/*
 * Saves the image ordering picked in a sort dialog as an SQL ORDER BY fragment under the
 * IMAGE_SORTING preference, then reloads the fragment's image list and closes the dialog.
 */
package com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.views;

import android.content.DialogInterface;

import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.database.DocumentUtil;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.database.PreferenceStore;

class SortOptionListener implements  DialogInterface.OnClickListener {
    final ImageListFragment fragment;

    SortOptionListener(ImageListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PreferenceStore store =  DocumentUtil.getPrefStore(fragment.getContext());
        String sort;
        // Index 0 orders by item_sequence, 1 by create_date oldest first, and 2 newest first, each
        // clause starting with a space. Any other index stores nothing but still reloads and
        // dismisses.
        switch (which) {
            case 1:
                sort = " ORDER BY create_date ASC";
                store.putString("IMAGE_SORTING", sort);
                break;
            case 2:
                sort = " ORDER BY create_date DESC";
                store.putString("IMAGE_SORTING", sort);
                break;
            case 0:
                sort = " ORDER BY item_sequence";
                store.putString("IMAGE_SORTING", sort);
                break;
            default:
                break;
        }
        fragment.adapter.reloadImages();
        dialog.dismiss();
    }
}
