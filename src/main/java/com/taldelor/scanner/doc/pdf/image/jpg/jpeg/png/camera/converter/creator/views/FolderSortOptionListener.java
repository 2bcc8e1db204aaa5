/*
 * Stores the chosen folder sort order as an ORDER BY clause under FOLDER_SORTING in DocumentUtil's
 * preference store. It then refreshes the fragment's adapter and closes the dialog.
 */
package com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.views;

import android.content.DialogInterface;

import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.database.DocumentUtil;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.database.PreferenceStore;

class FolderSortOptionListener implements DialogInterface.OnClickListener {
    final FolderFragment fragment;

    FolderSortOptionListener(FolderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The store is fetched on each click through the fragment's current context.
        PreferenceStore pref = DocumentUtil.getPrefStore(this.fragment.getContext());
        // which must follow the dialog's option order. An unknown index leaves the stored sorting
        // unchanged but still refreshes and dismisses.
        switch (which) {
            case 0:
                // Values are SQL ORDER BY clauses kept with a leading space. Keep that space if
                // they are concatenated onto a query.
                pref.putString("FOLDER_SORTING", " ORDER BY create_date ASC");
                break;
            case 1:
                pref.putString("FOLDER_SORTING", " ORDER BY create_date DESC");
                break;
            case 2:
                pref.putString("FOLDER_SORTING", " ORDER BY folder_name ASC");
                break;
            case 3:
                pref.putString("FOLDER_SORTING", " ORDER BY folder_name DESC");
                break;
        }
        // The adapter is refreshed only after the preference has been written.
        this.fragment.adapter.refresh();
        dialog.dismiss();
    }
}
