package com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.scanner;

import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.Toast;

import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.R;

class LoadPreviewTask implements Runnable {
    final ImageEditFragment scanner;

    LoadPreviewTask(ImageEditFragment scanner) {
        this.scanner = scanner;
    }

    @Override
    public void run() {
        // The bitmap is requested at 70% of the view size, e.g. a 1000x1400 view asks for 700x980.
        int w = (int) (((double) this.scanner.previewImageView.getWidth()) * 0.7d);
        int h = (int) (((double) this.scanner.previewImageView.getHeight()) * 0.7d);
        // A 1-pixel side truncates to 0, so the full size is used instead. A view with no size yet
        // shows doc_not_found and stops.
        if (w == 0 || h == 0) {
            if (this.scanner.previewImageView.getWidth() > 0 && this.scanner.previewImageView.getHeight() > 0) {
                w = this.scanner.previewImageView.getWidth();
                h = this.scanner.previewImageView.getHeight();
            } else {
                Toast.makeText(this.scanner.context, R.string.doc_not_found, 0).show();
                return;
            }
        }
        c.c.a.c_2<Uri> builder = c.c.a.k.b(this.scanner.i())
                .a(this.scanner.getSelectedBitmapUri()).h();
        builder.a_10(new c.c.a.d.d.a.b_2(Bitmap.CompressFormat.PNG, 55));
        builder.d_4();
        builder.a_7(w, h);
        builder.a_8(c.c.a.d.b.b_2.NONE);
        builder.a_11(true);
        builder.a(new BitmapLoadTarget(this));
    }
}
