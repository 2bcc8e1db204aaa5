/*
 * Deletes the chosen folders and everything in them once the user confirms. For each folder, it
 * removes each page's image file and thumbnail from disk and deletes the page's database row, then
 * deletes the folder's row. The fragment's list is refreshed once at the end.
 */
package com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.views;

import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.database.ScannerDatabase;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.model.Folder;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.model.ImageItem;

import java.io.File;
import java.util.List;

class DeleteConfirmListener implements com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback {
    final FolderFragment fragment;
    final List<Folder> folders;

    DeleteConfirmListener(FolderFragment fragment, List<Folder> folders) {
        this.fragment = fragment;
        this.folders = folders;
    }

    @Override
    public void onClick(com.afollestad.materialdialogs.MaterialDialog dialog, com.afollestad.materialdialogs.DialogAction which) {
        for (Folder folder : this.folders) {
            // Pages are loaded before any deletion, while the folder's row still exists in the
            // database.
            List<ImageItem> pages = Folder.loadPages(this.fragment.getContext(), folder);
            for (int i = 0; i < pages.size(); i++) {
                File image = new File(pages.get(i).getPath());
                if (image.exists()) {
                    image.delete();
                }
                String thumbPath = pages.get(i).getThumbPath();
                // A page may have no thumbnail, so a null path is skipped.
                if (thumbPath != null && new File(thumbPath).exists()) {
                    new File(thumbPath).delete();
                }
                ScannerDatabase.getInstance(this.fragment.getContext()).deleteImageItem(pages.get(i));
            }
            ScannerDatabase.getInstance(this.fragment.getContext()).deleteFolder(folder);
        }
        // Refreshing after the loop lets the list show every removal at once.
        this.fragment.adapter.refresh();
    }
}
