/*
 * Maps the overflow popup's items to actions on the page at the position captured when the menu
 * opened. Delete, rename and share open the adapter's dialogs. Save-as-PDF exports the page under
 * a name from DocumentUtil.buildDocumentName. Save-to-gallery passes the file path to
 * DocumentUtil.saveToGallery and then shows a toast.
 */
package com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.folder;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;
import android.widget.Toast;

import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.R;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.model.ImageItem;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.database.DocumentUtil;

/**
 * Handle menu item clicks
 */
class MenuItemListener implements PopupMenu.OnMenuItemClickListener {
    final ImageAdapter adapter;
    final int position;

    MenuItemListener(ImageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.delete:
                adapter.confirmDelete(position);
                break;
            case R.id.save_pdf:
                // The image is looked up when the item is chosen, so it is whatever sits at the
                // captured position at that moment.
                ImageItem image = adapter.images.get(position);
                String docTitle = DocumentUtil.buildDocumentName(adapter.folder, image, position);
                DocumentUtil.exportDocument(adapter.context, image, 60, docTitle);
                break;
            case R.id.save_for_gallery:
                DocumentUtil.saveToGallery(adapter.images.get(position).getPath(), adapter.context);
                Toast.makeText(adapter.context, R.string.save_to_gallery, Toast.LENGTH_SHORT).show();
                break;
            case R.id.rename:
                adapter.showRenameDialog(position);
                break;
            case R.id.share:
                adapter.showShareDialog(position);
                break;
        }
        // Returns true for every item, including unmatched ids, marking the click as handled.
        return true;
    }
}
