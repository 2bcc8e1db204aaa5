/*
 * Routes taps on the image grid. In selection mode a tap toggles that item and refreshes the
 * action-mode title; otherwise it opens ImageScannerActivity on the tapped image. A long press
 * starts multi-select and reports the event as consumed.
 */
package com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.views;

import android.content.Intent;
import android.os.Bundle;

import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.folder.ImageAdapter;

class ItemEventListener implements ImageAdapter.ItemClickListener {
    final ImageListFragment fragment;

    ItemEventListener(ImageListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int position) {
        if (fragment.adapter.isSelectionMode()) {
            fragment.adapter.toggleSelection(position);
            fragment.updateActionModeTitle();
        } else {
            Intent intent = new Intent(fragment.getContext(), ImageScannerActivity.class);
            Bundle data = new Bundle();
            // These keys are the ones ImageScannerActivity.onCreate reads, and the position sets
            // the pager's starting page.
            data.putSerializable("foldersModel", fragment.folder);
            data.putSerializable("imagesModel", fragment.adapter.getImage(position));
            data.putSerializable("imagePosition", position);
            intent.putExtras(data);
            fragment.startActivity(intent);
        }
    }

    @Override
    public boolean onItemLongClick(int position) {
        fragment.enterMultiSelect(position);
        return true;
    }
}
