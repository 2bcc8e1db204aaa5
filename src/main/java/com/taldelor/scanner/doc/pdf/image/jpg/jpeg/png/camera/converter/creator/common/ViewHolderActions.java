/*
 * Hooks that ItemTouchCallback calls on each holder it touches, after casting to this type.
 */
package com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.common;

public interface ViewHolderActions {

    void onItemSelected();
    void onItemCleared();
}
