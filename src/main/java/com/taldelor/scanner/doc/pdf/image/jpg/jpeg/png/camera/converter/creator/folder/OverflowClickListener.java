/*
 * Opens a page's popup menu from its overflow button and ignores the click in selection mode. The
 * position is read from the holder at click time, so it follows moves made after binding.
 */
package com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.folder;

import android.view.View;

/**
 * Handle click on overflow button
 */
class OverflowClickListener implements View.OnClickListener {
    final ImageAdapter adapter;
    final ImageAdapter.ImageViewHolder holder;

    OverflowClickListener(ImageAdapter adapter, ImageAdapter.ImageViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (adapter.selectionMode) {
            return;
        }
        adapter.showPopupMenu(holder.getAdapterPosition(), holder.overflowView);
    }
}
