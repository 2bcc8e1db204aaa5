/*
 * Routes RecyclerView drag gestures to an ItemTouchAdapter. A long press starts a drag in any
 * direction. Each step of the drag reports the source and target adapter positions. The dragged
 * holder, cast to ViewHolderActions, hears about changes to the drag state.
 */
package com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.common;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

public class ItemTouchCallback extends ItemTouchHelper.Callback {

    /**
     * Receives every move, and any swipe, as adapter positions.
     */
    private final ItemTouchAdapter listener;

    public ItemTouchCallback(ItemTouchAdapter listener) {
        this.listener = listener;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Pages drag in every direction. The sideways swipe flags go unused: isItemViewSwipeEnabled
        // returns false.
        return ItemTouchHelper.Callback.makeMovementFlags(
                ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT,
                ItemTouchHelper.START | ItemTouchHelper.END);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Returning true tells ItemTouchHelper the move was accepted, so it keeps dragging from
        // the target position.
        listener.onItemMoved(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        listener.onItemSwiped(viewHolder.getAdapterPosition());
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // After super resets the item view, the holder is notified; every holder given to this
        // callback must implement ViewHolderActions or the cast throws.
        super.clearView(recyclerView, viewHolder);
        ((ViewHolderActions) viewHolder).onItemSelected();
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // onItemCleared is skipped when the state turns idle, and super always runs afterwards.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            ((ViewHolderActions) viewHolder).onItemCleared();
        }
        super.onSelectedChanged(viewHolder, actionState);
    }
}
