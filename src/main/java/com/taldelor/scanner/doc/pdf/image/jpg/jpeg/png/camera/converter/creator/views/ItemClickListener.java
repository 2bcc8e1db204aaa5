/*
 * Handles taps on FolderFragment's folder list. A long press starts selection mode at that item. A
 * plain tap toggles the item while selection is on, and otherwise opens an ImageListFragment for
 * the tapped folder through the main activity.
 */
package com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.views;

import android.os.Bundle;

import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.AppMainActivity;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.folder.FolderAdapter;

class ItemClickListener implements FolderAdapter.FolderViewHolder.SelectionListener {
    final FolderFragment fragment;

    ItemClickListener(FolderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(int position) {
        this.fragment.enterSelectionMode(position);
        // Returning true marks the long press as handled.
        return true;
    }

    @Override
    public void onItemClick(int position) {
        if (this.fragment.adapter.isMultiSelect()) {
            this.fragment.adapter.toggleSelection(position);
            this.fragment.updateSelectionTitle();
            return;
        }
        android.support.v4.app.Fragment imageListFragment = new ImageListFragment();
        Bundle bundle = new Bundle();
        // ImageListFragment.getFolder reads this "FOLDER_ID" argument to load the folder.
        bundle.putLong("FOLDER_ID", this.fragment.adapter.getFolder(position).getId());
        imageListFragment.setArguments(bundle);
        ((AppMainActivity) this.fragment.getActivity()).showFragment(imageListFragment, false);
    }
}
