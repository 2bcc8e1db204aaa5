package com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.common;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.a.h;

/**
 * Forwards moves and swipes to the listener. The view holders must implement ViewHolderActions, or
 * the casts throw ClassCastException.
 */
public class ItemTouchCallback extends h.a_2 {

    private final ItemTouchAdapter listener;

    public ItemTouchCallback(ItemTouchAdapter listener) {
        this.listener = listener;
    }

    @Override
    public boolean c() {
        return true;
    }

    @Override
    public boolean b() {
        return false;
    }

    @Override
    public int c(RecyclerView recyclerView, RecyclerView.x viewHolder) {
        // The flag values come in as literals and are combined by d(); keep both the same if the
        // directions shown do not change.
        final int dragFlags = h.a_2.d(15, 48);
        return dragFlags;
    }

    @Override
    public boolean b(RecyclerView recyclerView, RecyclerView.x source, RecyclerView.x target) {
        // Always returns true after telling the listener, so every requested move is treated as
        // accepted.
        listener.onItemMoved(source.h(), target.h());
        return true;
    }

    @Override
    public void b(RecyclerView.x viewHolder, int direction) {
        listener.onItemSwiped(viewHolder.h());
    }

    @Override
    public void a(RecyclerView recyclerView, RecyclerView.x viewHolder) {
        super.a(recyclerView, viewHolder);
        // super runs first, then the holder is told it was selected.
        ViewHolderActions searchResultViewHolder = (ViewHolderActions) viewHolder;
        searchResultViewHolder.onItemSelected();
    }

    @Override
    public void a(RecyclerView.x viewHolder, int actionState) {
        // onItemCleared is skipped when actionState is 0, and super always runs afterwards.
        if (actionState != 0) {
            ViewHolderActions searchResultViewHolder = (ViewHolderActions) viewHolder;
            searchResultViewHolder.onItemCleared();
        }
        super.a(viewHolder, actionState);
    }
}
