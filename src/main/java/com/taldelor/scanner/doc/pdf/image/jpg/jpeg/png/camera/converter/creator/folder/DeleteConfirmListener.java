/*
 * Handles the positive button of the delete dialog for one folder. It removes each page's image
 * file and thumbnail file from storage, deletes each page record and then the folder record, and
 * finally drops the folder from the adapter's list. The removal is animated at the position the
 * folder had when the dialog opened.
 */
package com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.folder;

import java.io.File;
import java.util.List;

import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.database.ScannerDatabase;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.model.Folder;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.model.ImageItem;

class DeleteConfirmListener implements com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback {
    final FolderAdapter adapter;
    final Folder folder;
    /**
     * Adapter index captured when the dialog was built; it is used both to remove the folder from
     * the list and to notify the view.
     */
    final int position;

    DeleteConfirmListener(FolderAdapter adapter, Folder folder, int position) {
        this.adapter = adapter;
        this.folder = folder;
        this.position = position;
    }

    @Override
    public void onClick(com.afollestad.materialdialogs.MaterialDialog dialog, com.afollestad.materialdialogs.DialogAction which) {
        // Loads all pages; the Folder object from the list holds only the first one.
        List<ImageItem> pages = Folder.loadPages(adapter.context, folder);
        for (int i = 0; i < pages.size(); i++) {
            final File file = new File(pages.get(i).getPath());
            // A missing file is simply skipped; the page's database record is deleted either way.
            if (file.exists())
                file.delete();
            // The thumb path is null for a page edited from a uri.
            if (pages.get(i).getThumbPath() != null && new File(pages.get(i).getThumbPath()).exists())
                new File(pages.get(i).getThumbPath()).delete();
            ScannerDatabase.getInstance(adapter.context).deleteImageItem(pages.get(i));
        }
        // Runs after the page loop, so a folder with no pages still loses its record.
        ScannerDatabase.getInstance(adapter.context).deleteFolder(folder);
        adapter.folders.remove(position);
        // The list shrinks before the notification, so the count the RecyclerView reads matches
        // the removal animation.
        adapter.notifyItemRemoved(position);
    }
}
