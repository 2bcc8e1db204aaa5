/*
 * Acts on the share dialog choice for the folder at a given position: item 0 exports all pages as
 * a PDF through DocumentUtil, and item 1 shares the page images. Both branches look the folder up
 * at click time and load its full page list from the database.
 */
package com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.folder;

import android.content.DialogInterface;

import java.util.List;

import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.database.DocumentUtil;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.model.Folder;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.model.ImageItem;

class ShareOptionListener implements DialogInterface.OnClickListener {
    final FolderAdapter adapter;
    final int position;

    ShareOptionListener(FolderAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Indexes follow the item order built in showShareDialog; any other value does nothing.
        switch (which) {
            case 0:
                Folder folder1 = adapter.folders.get(position);
                String path1 = DocumentUtil.getFolderName(folder1);
                List<ImageItem> pages2 = Folder.loadPages(adapter.context, folder1);
                // Passes 71 to exportDocuments, where the menu's save-as-PDF passes 60.
                DocumentUtil.exportDocuments(adapter.context, pages2, 71, path1);
                break;
            case 1:
                Folder folder2 = adapter.folders.get(position);
                String path2 = DocumentUtil.getFolderName(folder2);
                List<ImageItem> pages1 = Folder.loadPages(adapter.context, folder2);
                DocumentUtil.shareImages(adapter.context, pages1, path2);
                break;
        }
    }
}
