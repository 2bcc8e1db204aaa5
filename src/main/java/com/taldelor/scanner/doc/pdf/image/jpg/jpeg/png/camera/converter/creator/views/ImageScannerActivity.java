/*
 * Displays one folder's images full screen in a swipeable pager that opens on a chosen page, with
 * a toolbar offering share and delete. The menu handlers build dialogs whose listeners,
 * ShareOptionListener and ImageDeleteListener, call back into this activity's pagerAdapter and
 * pageIndicator or into shareImage and exportImage. Each dialog takes its image from the pager's
 * current page at the moment it opens.
 */
package com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.views;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.MobUtil.IconListAdapter;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.MobUtil.PageIndicator;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.R;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.database.DocumentUtil;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.folder.FullScreenImageAdapter;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.model.Folder;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.model.ImageItem;

import java.util.ArrayList;
import java.util.List;

public class ImageScannerActivity extends android.support.v7.app.AppCompatActivity {
    /**
     * Package-visible so ImageDeleteListener can reload it and read its page count.
     */
    FullScreenImageAdapter pagerAdapter;
    PageIndicator pageIndicator;
    ImageItem image;
    Folder folder;
    int position;
    Toolbar toolbar;
    ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_image);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The keys must match those written by ItemEventListener: the folder, the tapped image and
        // its index, with the index falling back to 0.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            folder = (Folder) extras.getSerializable("foldersModel");
            image = (ImageItem) extras.getSerializable("imagesModel");
            position = extras.getInt("imagePosition", 0);
        }

        // init view pager
        pager = findViewById(R.id.pager);
        // The adapter is built from the folder id, so the folder extra has to be present by this
        // point.
        pagerAdapter = new FullScreenImageAdapter(this, folder.getId());

        pager.setAdapter(pagerAdapter);
        pager.setCurrentItem(position);

        pageIndicator = findViewById(R.id.indicator);
        pageIndicator.setViewPager(pager);
        pageIndicator.setIndicatorType(PageIndicator.IndicatorType.FRACTION);

        // The toolbar title comes from the image that was tapped; a null title leaves the default
        // in place.
        if (image.getTitle() != null) {
            setTitle(image.getTitle());
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.single_image_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.share:
                showShareDialog();
                return true;
            case R.id.delete:
                showDeleteDialog();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected void showShareDialog() {
        // The current page is read when the dialog opens, and the image and index are handed to
        // the listener so it acts on the page shown at that moment.
        final int position = pager.getCurrentItem();
        final ImageItem image = pagerAdapter.getImage(position);
        // The options and icons arrays are parallel, and their order fixes the indices
        // ShareOptionListener receives: 0 is PDF export, 1 is image sharing.
        String[] options = new String[] { getString(R.string.share_as_pdf),getString(R.string.share_as_image)};
        Integer[] icons = new Integer[] { R.drawable.ic_pdf_file,  R.drawable.ic_insert_photo_white_24dp };
        IconListAdapter optionsAdapter = new IconListAdapter(this, options, icons);

        /*
         * Handle sharing images
         */
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setTitle(R.string.share);
        builder.setAdapter(optionsAdapter, new ShareOptionListener(this, image, position));
        builder.show();
    }

    /**
     * Shows delete confirmation dialog to the user
     */
    protected void showDeleteDialog() {
        final int position = pager.getCurrentItem();
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.confirmation);
        // Not cancelable, so back or an outside touch cannot close the prompt; only Delete or
        // Cancel ends it.
        builder.setCancelable(false);
        builder.setMessage(R.string.delete_confirm);

        final ImageItem image = pagerAdapter.getImage(position);

        // Delete sits on the negative button and Cancel on the neutral one.
        builder.setNegativeButton(R.string.delete, new ImageDeleteListener(this, image));
        builder.setNeutralButton(R.string.cancel, new DismissListener(this));
        builder.create().show();
    }

    /**
     *  Share the selected image by pager position
     */
    public void shareImage(ImageItem item, int position) {
        // A one-element list is built because DocumentUtil.shareImages takes a list of images.
        List<ImageItem> sharedData = new ArrayList<>();
        sharedData.add(item);
        DocumentUtil.shareImages(this, sharedData, DocumentUtil.buildDocumentName(folder, item, position));
    }

    /**
     * Begin the process for the user to export the image to a named PDF document
     */
    public void exportImage(ImageItem item, int position) {
        // Uses the same name rule as shareImage, combining the folder, the image and its pager
        // position.
        DocumentUtil.exportDocument(this, item, 71, DocumentUtil.buildDocumentName(folder, item, position));
    }

    /**
     * Public method to close the full screen view
     */
    public void closeScreen() {
        finish();
    }

    /**
     * Toggle full screen mode & toolbar visibility
     */
    public void toggleFullScreen(){
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            // XOR flips only the fullscreen bit: if it was set it is cleared, otherwise it is set,
            // and other window flags stay as they were.
            attrs.flags ^= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);

        // The toolbar switches between VISIBLE and GONE in step with the flag, so GONE also frees
        // its layout space.
        toolbar.setVisibility(toolbar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }
}
