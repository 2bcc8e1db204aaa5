/*
 * Re-selects the filter tab at the fragment's selectedTab index. BitmapLoadTarget posts this with
 * a 500 ms delay after setting the preview.
 */
package com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.scanner;

class DelayedCleanupTask implements Runnable {
    final BitmapLoadTarget target;

    DelayedCleanupTask(BitmapLoadTarget target) {
        this.target = target;
    }

    @Override
    public void run() {
        target.owner.scanner.filterTabs.getTabAt(target.owner.scanner
                .selectedTab).select();
    }
}
