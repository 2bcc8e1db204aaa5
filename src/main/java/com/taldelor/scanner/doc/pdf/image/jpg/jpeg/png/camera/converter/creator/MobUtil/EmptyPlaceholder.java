/*
 * An empty package-private class with no fields or methods.
 */
package com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.MobUtil;

class EmptyPlaceholder {
}
