package com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.common;

/**
 * ItemTouchCallback reports drags and swipes here, using each holder's adapter position.
 */
public interface ItemTouchAdapter {

    void onItemMoved(int fromPosition, int toPosition);

    void onItemSwiped(int position);
}
