package com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.common;

/**
 * ItemTouchCallback reports drags and swipes here, using the positions from each holder's h().
 */
public interface ItemTouchAdapter {

    void onItemMoved(int fromPosition, int toPosition);

    void onItemSwiped(int position);
}
