/*
 * Opens the folder popup menu from a card's overflow button at the holder's current position, and
 * does nothing while multi-select is on.
 */
package com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.folder;

import android.view.View;

class FolderClickListener implements View.OnClickListener {
    final FolderAdapter adapter;
    final FolderAdapter.FolderViewHolder holder;

    FolderClickListener(FolderAdapter adapter, FolderAdapter.FolderViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (adapter.multiSelect) return;
        adapter.showPopupMenu(holder.getAdapterPosition(), holder.overflowButton);
    }
}
