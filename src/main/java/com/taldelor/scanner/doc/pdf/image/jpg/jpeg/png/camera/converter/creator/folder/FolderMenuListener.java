/*
 * Routes each popup menu choice for one folder either to the adapter's dialogs or to a
 * DocumentUtil export. Rename, share and delete go through the adapter by position. Save-as-PDF
 * and gallery save use the folder object and export name captured when the menu was built.
 */
package com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.folder;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;
import android.widget.Toast;

import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.R;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.database.DocumentUtil;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.model.Folder;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.model.ImageItem;

import java.util.List;

class FolderMenuListener implements PopupMenu.OnMenuItemClickListener {
    final FolderAdapter adapter;
    final int position;
    final Folder folder;
    final String path;

    FolderMenuListener(FolderAdapter adapter, int position, Folder folder, String path) {
        this.adapter = adapter;
        this.position = position;
        this.folder = folder;
        this.path = path;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.rename:
                adapter.showRenameDialog(position);
                break;
            case R.id.share:
                adapter.showShareDialog(position);
                break;
            case R.id.save_pdf:
                // Loads every page from the database before exporting, and passes 60 where the PDF
                // share passes 71.
                List<ImageItem> pages = Folder.loadPages(adapter.context, folder);
                DocumentUtil.exportDocuments(adapter.context, pages, 60, path);
                break;
            case R.id.save_for_gallery:
                adapter.saveFolderToGallery(adapter.context, folder);
                // The toast appears as soon as the per-page save calls return.
                Toast.makeText(adapter.context, R.string.save_to_gallery, Toast.LENGTH_SHORT).show();
                break;
            case R.id.delete:
                adapter.confirmDelete(position);
                break;
        }
        // Every item, including an unmatched id, is reported as handled.
        return true;
    }
}
