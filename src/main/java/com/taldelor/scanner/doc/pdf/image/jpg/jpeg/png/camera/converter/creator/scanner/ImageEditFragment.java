/*
 * Lets the user pick one of five filters for a scanned page, turn it in quarter turns, tune it
 * with two seek bars, and save it as a JPEG page of a document. The page is decoded from a content
 * Uri or a file path in the fragment arguments into sourceBitmap, which each rotation replaces.
 * Each preview and save starts from a Mat built from that bitmap and passes it through a chain of
 * Bolts continuations that ends by showing a bitmap or by saving on the UI thread. Each filter tab
 * has its own ImageConfig: offset is the gain, scale is the added constant of a linear convertTo,
 * and the b&w and color configs also hold a cached processed Mat. restoreState must run before
 * initViews so the configs and the selected tab exist when the tabs are built and the first filter
 * runs.
 */
package com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.scanner;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.R;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.ScannerActivity;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.database.DocumentUtil;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.database.ScannerDatabase;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.model.Folder;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.model.ImageConfig;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.model.ImageItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import bolts.Continuation;
import bolts.Task;
import bolts.TaskCompletionSource;

import org.opencv.core.Core;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;
import org.opencv.photo.Photo;

public class ImageEditFragment extends Fragment
{
    /**
     * Passed to updateBrightnessLabel to pick the brightness string; any other value, such as
     * TYPE_CONTRAST, picks the contrast string.
     */
    static int TYPE_BRIGHTNESS = 1;
    static int TYPE_CONTRAST = 2;
    /**
     * Created lazily by showProgress and then reused; dismissProgress tolerates it being null or
     * already hidden.
     */
    ProgressDialog progressDialog;
    ImageView sourceImageView;
    Context context;
    private View rootView;
    private ViewAnimator viewAnimator;
    private SeekBar brightnessSeekBar;
    private SeekBar contrastSeekBar;
    private View contrastLayout;
    private TextView displayValue;
    private TabLayout bottomTabs;
    TabLayout filterTabs;
    /**
     * Working image in its current orientation: each rotate replaces it with a turned copy, and
     * every chain decodes it again into a fresh Mat. It stays null until the posted load in
     * initViews finishes, which is why the user actions check it first.
     */
    Bitmap sourceBitmap;
    /**
     * Last bitmap shown in sourceImageView; setPreviewBitmap recycles it when a new one replaces
     * it.
     */
    private Bitmap previewBitmap;
    /**
     * One config per filter tab, in tab order 0 to 4: original, b&w, lighten, color, dark. The
     * brightness bar drives offset on every tab, and the contrast bar drives scale on the dark tab
     * only.
     */
    ImageConfig origConfig;
    ImageConfig bwConfig;
    ImageConfig greyConfig;
    ImageConfig colorConfig;
    ImageConfig darkConfig;
    boolean tabSelectionActive;
    /**
     * Cached result of estimateBrightness, shared by the b&w and color tabs and saved in the
     * bundle so that a restore skips the histogram pass.
     */
    public Float existingBrightness;
    /**
     * Position of the filter tab to show; it starts at 1 (b&w) and is restored from the bundle.
     */
    int selectedTab;
    /**
     * Bottom tabs in order: back, rotate left, rotate right, save.
     */
    TabLayout.OnTabSelectedListener bottomTabListener;
    TabLayout.OnTabSelectedListener filterTabListener;
    /**
     * Created on the thread that constructs the fragment; afterPreviewContinuation posts the
     * progress dismissal through it.
     */
    final Handler handler;
    /**
     * Last step of the b&w, color and dark preview chains. It is attached with continueWith, so it
     * runs whether or not an earlier step faulted, and the progress dialog still closes.
     */
    private Continuation<Void, Void> afterPreviewContinuation;
    /**
     * Turns the Mat into a bitmap and shows it; every caller attaches it with the UI executor
     * because it touches the ImageView.
     */
    Continuation<Mat, Void> previewContinuation;
    /**
     * Turns the Mat in place by the rotation value read when it runs. Save chains use it to bring
     * an original-orientation Mat to the orientation the user sees.
     */
    private Continuation<Mat, Mat> rotateContinuation;
    /**
     * Null until the first save on that tab. After that, getBwStream and getColorStream return the
     * same task with its processed full image.
     */
    TaskCompletionSource<Mat> bwTaskSource;
    TaskCompletionSource<Mat> colorTaskSource;
    /**
     * Each filter step reads its tab's config when it runs, so a chain built after a seek bar
     * change uses the new values.
     */
    Continuation<Mat, Mat> originalFilter;
    Continuation<Mat, Mat> bwPrepareFilter;
    Continuation<Mat, Mat> bwFilter;
    Continuation<Mat, Mat> colorPrepareFilter;
    Continuation<Mat, Mat> colorFilter;
    Continuation<Mat, Mat> greyFilter;
    Continuation<Mat, Mat> darkFilter;
    /**
     * Sum of the quarter turns applied to sourceBitmap, in degrees: each left turn subtracts 90
     * and each right turn adds 90, with no wrapping.
     */
    int rotation;

    /**
     * Listeners and continuations are built once here, reused by every chain, and the listeners
     * are removed in onDestroyView.
     */
    public ImageEditFragment() {
        this.existingBrightness = null;
        this.selectedTab = 1;
        this.bottomTabListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = bottomTabs.getSelectedTabPosition();
                if (position == 0) {
                    goBack();
                } else if (position == 1) {
                    rotateLeft();
                } else if (position == 2) {
                    rotateRight();
                } else if (position == 3) {
                    applyFinalFilter();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Calling onTabSelected lets a repeated tap on rotate or save act again, since
                // TabLayout reports a second tap on the selected tab only as a reselection.
                onTabSelected(tab);
            }
        };
        this.filterTabListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selecting a filter tab rebuilds the preview; a reselection is ignored because
                // the preview already shows that filter.
                applyTabFilter(filterTabs.getSelectedTabPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        };
        this.handler = new Handler();
        this.afterPreviewContinuation = task -> {
            // The dismissal is queued on the handler's looper instead of running inside the
            // continuation itself.
            handler.post(this::dismissProgress);
            return null;
        };
        this.previewContinuation = task -> {
            setPreviewBitmap(ImageDecoder.toBitmap(task.getResult()));
            return null;
        };
        this.rotateContinuation = task -> {
            Mat mat = task.getResult();
            // Source and destination are the same Mat, so rotateMat turns it in place and the
            // zero-turn case makes no copy.
            rotateMat(mat, mat, rotation);
            return mat;
        };
        this.bwTaskSource = null;
        this.colorTaskSource = null;
        // With the original defaults, gain 1.0 and constant 0.0, the image passes through
        // unchanged.
        this.originalFilter = task -> applyLinearAdjust(task.getResult(), origConfig.offset, origConfig.scale);
        // the prepared preview is cached on the config and rotated together with the bitmap
        this.bwPrepareFilter = task -> {
            // The first run binarizes the incoming Mat and keeps it as the cache; later runs
            // ignore their input and skip the denoise and threshold work.
            if (bwConfig.cachedMat == null) {
                bwConfig.cachedMat = binarize(task.getResult());
            }
            // A clone is returned because bwFilter adjusts its input in place, which would
            // otherwise change the cache every time the slider moves.
            return cloneCachedMat((Mat) bwConfig.cachedMat);
        };
        this.bwFilter = task -> applyLinearAdjust(task.getResult(), bwConfig.offset, bwConfig.scale);
        // Same caching scheme as the b&w step, with colour denoising as the costly part.
        this.colorPrepareFilter = task -> {
            if (colorConfig.cachedMat == null) {
                colorConfig.cachedMat = denoise(task.getResult());
            }
            return cloneCachedMat((Mat) colorConfig.cachedMat);
        };
        this.colorFilter = task -> applyLinearAdjust(task.getResult(), colorConfig.offset, colorConfig.scale);
        // The lighten filter has no cache: each run median-blurs a fresh Mat before the linear
        // adjustment.
        this.greyFilter = task -> applyLinearAdjust(applyMedianBlur(task.getResult()), greyConfig.offset, greyConfig.scale);
        this.darkFilter = task -> applyLinearAdjust(task.getResult(), darkConfig.offset, darkConfig.scale);
        this.rotation = 0;
    }

    /**
     * Adds a filter tab whose icon glyph and label are both set as text on the custom view.
     */
    private void addImageTab(TabLayout tabLayout, int icon, String text) {
        TabLayout.Tab tab = tabLayout.newTab();
        tab.setCustomView(R.layout.icon_img_layout);
        TextView iconView = tab.getCustomView().findViewById(R.id.slider_img_icon);
        TextView textView = tab.getCustomView().findViewById(R.id.tab_text);
        iconView.setText(icon);
        textView.setText(text);
        tabLayout.addTab(tab);
        // Preselects selectedTab: b&w by default, or the tab restored after a configuration change.
        if (tabLayout.getTabCount() - 1 == this.selectedTab) {
            tab.select();
        }
    }

    /**
     * Writes the filtered Mat as a JPEG in the scanned-images directory, records it as a page in
     * the database, then finishes the activity. It runs on the UI thread as the last step of
     * applyFinalFilter.
     */
    void saveImage(Mat mat) {
        Bitmap bitmap = ImageDecoder.toBitmap(mat);
        File scannedImagesDirectory = StorageUtils.scannedImagesDirectory(getContext());
        // If the directory is missing and cannot be created, the method returns early with a toast
        // and the activity stays open.
        if (!scannedImagesDirectory.exists() && !scannedImagesDirectory.mkdirs()) {
            Toast.makeText(this.context, getString(R.string.unable_to_get_directory), Toast.LENGTH_SHORT).show();
            return;
        }
        long now = DocumentUtil.now();
        // One timestamp both names the file and becomes the page id, so a now of 1700 gives
        // ema_1700.jpg and page id 1700.
        String fileName = "ema_" + now + ".jpg";
        File file = new File(scannedImagesDirectory.getPath() + File.separator + fileName);
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            // JPEG quality is 80 out of 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
            bitmap.recycle();
            // sourceBitmap is recycled as well, because every path that gets this far finishes the
            // activity below.
            this.sourceBitmap.recycle();
            // Without a current folder in the activity, a new folder is created with a timestamp
            // id, the next generated document name and a page count of 0, and the page joins it.
            Folder folderBean = ((ScannerActivity) getActivity()).getFolderBean();
            long id;
            if (folderBean == null) {
                id = DocumentUtil.now();
                Folder folder = new Folder();
                folder.setId(id);
                folder.setName(DocumentUtil.nextDocumentName(this.context));
                folder.setPath(DocumentUtil.getTimestamp());
                folder.setPageCount(0);
                ScannerDatabase.getInstance(this.context).insertFolder(folder);
            } else {
                id = folderBean.getId();
            }
            ImageItem imageItem = new ImageItem();
            imageItem.setId(now);
            imageItem.setTitle("");
            imageItem.setText(DocumentUtil.getTimestamp());
            imageItem.setPath(file.getPath());
            String originalPath = getOriginalImagePath();
            // The thumbnail path stays unset when no original path was passed in the arguments.
            if (originalPath != null) {
                imageItem.setThumbPath(originalPath);
            }
            imageItem.setFolderId(id);
            imageItem.setRotation(0);
            ScannerDatabase.getInstance(this.context).insertImageItem(imageItem);
        } catch (IOException e) {
            Toast.makeText(this.context, R.string.unable_to_create_image_file, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(this.context, R.string.error_database_entry, Toast.LENGTH_SHORT).show();
        }
        getActivity().finish();
        notifyScanFinished();
    }

    /**
     * Reads the content Uri argument. A missing arguments bundle throws inside the try and yields
     * null, which initViews treats as a signal to fall back to the file path.
     */
    final Uri getSelectedUri() {
        try {
            return getArguments().getParcelable("selectedBitmap");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Estimates a gain for the b&w and color tabs from the median of the HSV value channel, so
     * darker pages get a larger gain. After the first call it returns the cached value.
     */
    private float estimateBrightness() {
        if (this.existingBrightness != null) {
            return this.existingBrightness;
        }
        Mat mat = ImageDecoder.toMat(this.sourceBitmap);
        // After the split, index 2 is the value channel, which measures how light each pixel is.
        Imgproc.cvtColor(mat, mat, Imgproc.COLOR_BGR2HSV);
        List<Mat> channels = new ArrayList<>();
        Core.split(mat, channels);
        // Half the pixel count. The median is the first bin whose running count passes it, and
        // integer division drops the half pixel on odd counts.
        double half = channels.get(2).rows() * channels.get(2).cols() / 2;
        double median = -1.0;
        Mat histogram = new Mat();
        org.opencv.core.MatOfFloat ranges = new org.opencv.core.MatOfFloat(0.0f, 256.0f);
        org.opencv.core.MatOfInt histSize = new org.opencv.core.MatOfInt(255);
        Imgproc.calcHist(channels, new org.opencv.core.MatOfInt(2), new Mat(), histogram, histSize, ranges);
        int count = 0;
        for (int bin = 0; bin < 256 && median < 0.0; bin++) {
            count = (int) (count + Math.round(histogram.get(bin, 0)[0]));
            if (count > half && median < 0.0) {
                median = bin;
            }
        }
        // Maps the median to 0 to 7 in hundredths. A median of 128 gives 127/255*100 = 49.8,
        // truncated to 49, so 7*49/100 = 3.43.
        float estimate = 7.0f * (int) ((255.0 - median) / 255.0 * 100.0) / 100.0f;
        float clamped = 4.0f;
        // The estimate is clamped to 1.5..4 and then shifted by 8, so the gain lands between 9.5
        // and 12. A median of 128 returns 11.43; a median of 200 gives 1.47, raised to 1.5,
        // returning 9.5; a median of 0 gives 7, capped at 4, returning 12.
        if (estimate < 1.5f) {
            clamped = 1.5f;
        } else if (!(estimate > 4.0f)) {
            clamped = estimate;
        }
        mat.release();
        // The value is cached in existingBrightness and returned in the same statement.
        return this.existingBrightness = clamped + 8.0f;
    }

    /**
     * Same as getSelectedUri but for a file path argument; it is null when the arguments or the
     * key are missing.
     */
    private String getOriginalImagePath() {
        try {
            return getArguments().getString("ORG_IMG_PATH");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private void initViews() {
        this.sourceImageView = this.rootView.findViewById(R.id.sourceImageView);
        this.displayValue = this.rootView.findViewById(R.id.display_value);
        this.viewAnimator = this.rootView.findViewById(R.id.viewanimator);
        this.brightnessSeekBar = this.rootView.findViewById(R.id.seekBar_brightness);
        this.contrastSeekBar = this.rootView.findViewById(R.id.seekBar_contrast);
        this.contrastLayout = this.rootView.findViewById(R.id.contrast_layout);
        // The load is posted to the view, so it runs on the UI thread after onCreateView returns;
        // the decode and the first filter both run there.
        this.sourceImageView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    InputStream in = null;
                    Uri selectedUri = getSelectedUri();
                    // A content Uri wins over the file path. With neither, nothing loads and
                    // sourceBitmap stays null, so every action shows the wait toast.
                    if (selectedUri != null) {
                        in = context.getContentResolver().openInputStream(selectedUri);
                    } else {
                        String originalPath = getOriginalImagePath();
                        if (originalPath != null) {
                            in = new FileInputStream(originalPath);
                        }
                    }
                    if (in != null) {
                        sourceBitmap = BitmapFactory.decodeStream(in);
                        in.close();
                        // The first preview is started here, once the bitmap exists, because the
                        // tab preselected in initTabs fires no listener.
                        applyTabFilter(selectedTab);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        // Tabs and seek bars are wired now, while the image is still loading.
        initTabs();
    }

    /**
     * Turns the working bitmap a quarter turn counterclockwise and turns the cached b&w and color
     * Mats with it, so the caches keep matching sourceBitmap. It then redraws the current filter.
     */
    final void rotateLeft() {
        if (this.sourceBitmap == null) {
            Toast.makeText(this.context, R.string.wait_still_processing, Toast.LENGTH_SHORT).show();
            return;
        }
        Matrix matrix = new Matrix();
        rotation -= 90;
        matrix.postRotate(-90);
        // createBitmap with a rotation matrix returns a new bitmap with width and height swapped.
        this.sourceBitmap = Bitmap.createBitmap(this.sourceBitmap, 0, 0, this.sourceBitmap.getWidth(), this.sourceBitmap.getHeight(), matrix, true);
        Object bwCache = bwConfig.cachedMat;
        if (bwCache != null) {
            // Turning the cache avoids rerunning the costly prepare step for the new orientation.
            rotateCachedMat((Mat) bwCache, -90);
        }
        Object colorCache = colorConfig.cachedMat;
        if (colorCache != null) {
            rotateCachedMat((Mat) colorCache, -90);
        }
        tabSelectionActive = false;
        // Redraws with the current filter; applyTabFilter also resets both seek bars from that
        // tab's config.
        applyTabFilter(filterTabs.getSelectedTabPosition());
        tabSelectionActive = true;
    }

    /**
     * Mirror of rotateLeft: a clockwise quarter turn, with rotation increased by 90.
     */
    final void rotateRight() {
        if (this.sourceBitmap == null) {
            Toast.makeText(this.context, R.string.wait_still_processing, Toast.LENGTH_SHORT).show();
            return;
        }
        Matrix matrix = new Matrix();
        rotation += 90;
        matrix.postRotate(90);
        this.sourceBitmap = Bitmap.createBitmap(this.sourceBitmap, 0, 0, this.sourceBitmap.getWidth(), this.sourceBitmap.getHeight(), matrix, true);
        Object bwCache = bwConfig.cachedMat;
        if (bwCache != null) {
            rotateCachedMat((Mat) bwCache, 90);
        }
        Object colorCache = colorConfig.cachedMat;
        if (colorCache != null) {
            rotateCachedMat((Mat) colorCache, 90);
        }
        tabSelectionActive = false;
        applyTabFilter(filterTabs.getSelectedTabPosition());
        tabSelectionActive = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The listeners refer back to this fragment, so they are detached; the null checks cover a
        // view that never reached initTabs.
        if (!(this.bottomTabs == null || this.bottomTabListener == null)) {
            this.bottomTabs.removeOnTabSelectedListener(this.bottomTabListener);
        }
        if (!(this.filterTabs == null || this.filterTabListener == null)) {
            this.filterTabs.removeOnTabSelectedListener(this.filterTabListener);
        }
    }

    /**
     * Drops the fraction toward zero, so 55.9 becomes 55.
     */
    int truncate(double value) {
        return (int) value;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.context = getContext();
        // State is restored before the layout is built, so the configs and selectedTab exist when
        // initTabs preselects a tab and the first filter runs.
        restoreState(savedInstanceState);
        this.rootView = inflater.inflate(R.layout.scan_fragment_layout, null);
        initViews();
        return this.rootView;
    }

    public Mat applyMedianBlur(Mat mat) {
        // Kernel size 7; the Mat is blurred in place and returned for chaining.
        Imgproc.medianBlur(mat, mat, 7);
        return mat;
    }

    public Mat applyLinearAdjust(Mat mat, float alpha, float beta) {
        // Each value becomes alpha * value + beta, and -1 keeps the Mat's type. For an 8-bit Mat
        // the result is saturated: alpha 1.5 with beta -20 turns 100 into 130 and 200 into 255.
        mat.convertTo(mat, -1, alpha, beta);
        return mat;
    }

    public void setPreviewBitmap(Bitmap preview) {
        // The previous preview is freed only when it exists and is not the source bitmap itself.
        if (!(this.sourceBitmap == this.previewBitmap || this.previewBitmap == null)) {
            this.previewBitmap.recycle();
        }
        this.previewBitmap = preview;
        this.sourceImageView.setImageBitmap(this.previewBitmap);
    }

    /**
     * Adds an icon-only tab, with the icon given as a glyph set as text.
     */
    public void addIconTab(TabLayout tabLayout, int icon) {
        TabLayout.Tab newTab = tabLayout.newTab();
        newTab.setCustomView(R.layout.icon_layout);
        ((TextView) newTab.getCustomView().findViewById(R.id.slider_copy_icon)).setText(icon);
        tabLayout.addTab(newTab);
    }

    /**
     * Stretches the grey levels of the whole image toward 0..255. low is the darkest grey raised
     * by 10% and truncated, and gain maps low to 0 and the brightest grey to 255. With min 50 and
     * max 250, low is 55, the gain is 255/195 = 1.31 and the added constant is -71.9.
     */
    public void computeLevels(ImageConfig imageConfig) {
        Mat mat = ImageDecoder.toMat(this.sourceBitmap);
        Imgproc.cvtColor(mat, mat, Imgproc.COLOR_BGR2GRAY);
        Core.MinMaxLocResult minMax = Core.minMaxLoc(mat);
        double min = minMax.minVal;
        double max = minMax.maxVal;
        double low = truncate(min * 1.1);
        double gain = 255.0 / (max - low);
        // offset holds the gain and scale holds the added constant, which is how greyFilter passes
        // them to applyLinearAdjust.
        imageConfig.setOffset((float) gain);
        imageConfig.setScale((float) (-low * gain));
        mat.release();
    }

    /**
     * Only multiples of 90 from -360 to 360 are handled, and any other angle leaves dst
     * untouched. -90 and 270 share one branch, as do 90 and -270, and 180 and -180.
     */
    public void rotateMat(Mat src, Mat dst, int degrees) {
        if (degrees == 270 || degrees == -90) {
            // Transposing and then flipping around the x axis gives a quarter turn
            // counterclockwise; flipping around the y axis instead, below, gives a clockwise turn.
            Core.transpose(src, dst);
            Core.flip(dst, dst, 0);
        } else if (degrees == 180 || degrees == -180) {
            // Flipping both axes gives a half turn.
            Core.flip(src, dst, -1);
        } else if (degrees == 90 || degrees == -270) {
            Core.transpose(src, dst);
            Core.flip(dst, dst, 1);
        } else if ((degrees == 360 || degrees == 0 || degrees == -360) && src.dataAddr() != dst.dataAddr()) {
            src.copyTo(dst);
        }
    }

    /**
     * A rotate turns a cached Mat in place on the UI thread while a preview chain may be cloning
     * it in the background, so both hold the Mat's lock.
     */
    void rotateCachedMat(Mat mat, int degrees) {
        synchronized (mat) {
            rotateMat(mat, mat, degrees);
        }
    }

    /**
     * Cloning under the lock gives each chain its own copy, which later filter steps may change
     * freely.
     */
    Mat cloneCachedMat(Mat mat) {
        synchronized (mat) {
            return mat.clone();
        }
    }

    public Mat denoise(Mat mat) {
        // Colour non-local means denoising in place: strength 3 for luminance and 10 for colour,
        // with a 7 px template and a 7 px search window.
        Photo.fastNlMeansDenoisingColored(mat, mat, 3.0f, 10.0f, 7, 7);
        return mat;
    }

    /**
     * value is shown exactly as the caller gives it, which is the seek bar progress, not the
     * resulting gain or constant.
     */
    public void updateBrightnessLabel(int type, int value) {
        if (this.displayValue != null) {
            if (type == TYPE_BRIGHTNESS) {
                this.displayValue.setText(getContext().getString(R.string.brightness, value));
            } else {
                this.displayValue.setText(getContext().getString(R.string.contrast, value));
            }
        }
    }

    public void goBack() {
        getActivity().finish();
    }

    /**
     * Converts to one grey channel when there are three or more, denoises in place, then zeroes
     * each pixel at or below 2 and keeps the others unchanged. With the lowest estimated gain of
     * 9.5 and the constant -8, any grey above about 27 later saturates to white.
     */
    public Mat binarize(Mat mat) {
        if (mat.channels() >= 3) {
            Imgproc.cvtColor(mat, mat, Imgproc.COLOR_RGB2GRAY);
        }
        // Strength 3, template 7, search window 11.
        Photo.fastNlMeansDenoising(mat, mat, 3.0f, 7, 11);
        Imgproc.threshold(mat, mat, 2.0, 255.0, Imgproc.THRESH_TOZERO);
        return mat;
    }

    public ScannerActivity getScannerActivity() {
        return (ScannerActivity) getActivity();
    }

    /**
     * Maps the bar position to the current tab's gain and reruns that tab's chain with no progress
     * dialog; b&w progress 30 gives 5 + 30*0.2 = 11. Only the color chain uses the background
     * executor; the others run each step inline on the calling UI thread.
     */
    public void applyBrightnessProgress(int progress) {
        int position = this.filterTabs.getSelectedTabPosition();
        Task pipeline;
        if (position == 0) {
            this.origConfig.setOffset(this.origConfig.minY + progress * this.origConfig.stepY);
            pipeline = createPipeline(false).continueWith(this.originalFilter);
        } else if (position == 1) {
            this.bwConfig.setOffset(this.bwConfig.minY + progress * this.bwConfig.stepY);
            pipeline = createPipeline(false).continueWith(this.bwPrepareFilter).continueWith(this.bwFilter);
        } else if (position == 2) {
            this.greyConfig.setOffset(this.greyConfig.minY + progress * this.greyConfig.stepY);
            pipeline = createPipeline(false).continueWith(this.greyFilter);
        } else if (position == 3) {
            this.colorConfig.setOffset(this.colorConfig.minY + progress * this.colorConfig.stepY);
            pipeline = createPipeline(false).continueWith(this.colorPrepareFilter, Task.BACKGROUND_EXECUTOR).continueWith(this.colorFilter, Task.BACKGROUND_EXECUTOR);
        } else if (position != 4) {
            return;
        } else {
            this.darkConfig.setOffset(this.darkConfig.minY + progress * this.darkConfig.stepY);
            pipeline = createPipeline(false).continueWith(this.darkFilter);
        }
        // The preview is always shown on the UI thread, whichever executor ran the filter.
        pipeline.continueWith(this.previewContinuation, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Denoises the full source once in the background after undoing the turns, so the result is in
     * the original orientation. Later calls return the same task, and rotateContinuation then
     * applies the current turn.
     */
    public Task<Mat> getColorStream() {
        if (this.colorTaskSource == null) {
            this.colorTaskSource = new TaskCompletionSource<>();
            Task.call(new Callable<Void>() {
                @Override
                public Void call() {
                    Mat mat = ImageDecoder.toMat(sourceBitmap);
                    // With rotation 90 this applies a -90 turn, back to the orientation the image
                    // was loaded in.
                    rotateMat(mat, mat, -rotation);
                    colorTaskSource.setResult(denoise(mat));
                    return null;
                }
            }, Task.BACKGROUND_EXECUTOR);
        }
        return this.colorTaskSource.getTask();
    }

    /**
     * Shows the filter at the given tab position. It sets both seek bars from that tab's config,
     * shows the contrast bar only for the dark tab, and builds a chain that ends on the UI thread.
     * Original and lighten run inline with no dialog; b&w, color and dark show the dialog, set the
     * preview and then dismiss the dialog.
     */
    public void applyTabFilter(int position) {
        if (this.sourceBitmap == null) {
            Toast.makeText(this.context, R.string.wait_still_processing, Toast.LENGTH_SHORT).show();
            return;
        }
        // Stored before any work so that onSaveInstanceState keeps it, even for an unknown
        // position that returns below.
        this.selectedTab = position;
        Task pipeline;
        Continuation last;
        if (position == 0) {
            this.brightnessSeekBar.setMax(this.origConfig.getRowCount());
            this.contrastSeekBar.setMax(this.origConfig.getColumnCount());
            this.brightnessSeekBar.setProgress(this.origConfig.getRowIndex(this.origConfig.offset));
            updateBrightnessLabel(TYPE_BRIGHTNESS, this.origConfig.getRowIndex(this.origConfig.offset));
            this.contrastSeekBar.setProgress(this.origConfig.getColumnIndex(this.origConfig.scale));
            hideContrastLayout();
            // The original and lighten chains run inline on the UI thread, and the preview is
            // attached at the end as the last step.
            pipeline = createPipeline(false).continueWith(this.originalFilter);
            last = this.previewContinuation;
        } else if (position == 1) {
            // -1 marks a gain not yet chosen. The first visit fills it from the histogram
            // estimate, and later visits keep any slider change.
            if (this.bwConfig.offset == -1.0f) {
                this.bwConfig.offset = estimateBrightness();
            }
            this.brightnessSeekBar.setMax(this.bwConfig.getRowCount());
            this.contrastSeekBar.setMax(this.bwConfig.getColumnCount());
            this.brightnessSeekBar.setProgress(this.bwConfig.getRowIndex(this.bwConfig.offset));
            updateBrightnessLabel(TYPE_BRIGHTNESS, this.bwConfig.getRowIndex(this.bwConfig.offset));
            this.contrastSeekBar.setProgress(this.bwConfig.getColumnIndex(this.bwConfig.scale));
            hideContrastLayout();
            showProgress();
            // The prepare and filter steps move to the background executor, then the chain returns
            // to the UI thread for the preview and the dismissal.
            pipeline = createPipeline(false).continueWith(this.bwPrepareFilter, Task.BACKGROUND_EXECUTOR).continueWith(this.bwFilter, Task.BACKGROUND_EXECUTOR)
                    .continueWith(this.previewContinuation, Task.UI_THREAD_EXECUTOR);
            last = this.afterPreviewContinuation;
        } else if (position == 2) {
            if (this.greyConfig.offset == -1.0f) {
                // The lighten tab instead derives its gain and constant from the image's grey
                // range, once.
                computeLevels(this.greyConfig);
            }
            this.brightnessSeekBar.setMax(this.greyConfig.getRowCount());
            this.contrastSeekBar.setMax(this.greyConfig.getColumnCount());
            this.brightnessSeekBar.setProgress(this.greyConfig.getRowIndex(this.greyConfig.offset));
            updateBrightnessLabel(TYPE_BRIGHTNESS, this.greyConfig.getRowIndex(this.greyConfig.offset));
            this.contrastSeekBar.setProgress(this.greyConfig.getColumnIndex(this.greyConfig.scale));
            hideContrastLayout();
            pipeline = createPipeline(false).continueWith(this.greyFilter);
            last = this.previewContinuation;
        } else if (position == 3) {
            if (this.colorConfig.offset == -1.0f) {
                this.colorConfig.offset = estimateBrightness();
            }
            this.brightnessSeekBar.setMax(this.colorConfig.getRowCount());
            this.contrastSeekBar.setMax(this.colorConfig.getColumnCount());
            this.brightnessSeekBar.setProgress(this.colorConfig.getRowIndex(this.colorConfig.offset));
            updateBrightnessLabel(TYPE_BRIGHTNESS, this.colorConfig.getRowIndex(this.colorConfig.offset));
            this.contrastSeekBar.setProgress(this.colorConfig.getColumnIndex(this.colorConfig.scale));
            hideContrastLayout();
            showProgress();
            pipeline = createPipeline(false).continueWith(this.colorPrepareFilter, Task.BACKGROUND_EXECUTOR).continueWith(this.colorFilter, Task.BACKGROUND_EXECUTOR)
                    .continueWith(this.previewContinuation, Task.UI_THREAD_EXECUTOR);
            last = this.afterPreviewContinuation;
        } else if (position != 4) {
            return;
        } else {
            this.brightnessSeekBar.setMax(this.darkConfig.getRowCount());
            this.contrastSeekBar.setMax(this.darkConfig.getColumnCount());
            this.brightnessSeekBar.setProgress(this.darkConfig.getRowIndex(this.darkConfig.offset));
            updateBrightnessLabel(TYPE_BRIGHTNESS, this.darkConfig.getRowIndex(this.darkConfig.offset));
            this.contrastSeekBar.setProgress(this.darkConfig.getColumnIndex(this.darkConfig.scale));
            showContrastLayout();
            showProgress();
            // darkFilter has no executor here, so it runs inline on the calling UI thread.
            pipeline = createPipeline(false).continueWith(this.darkFilter).continueWith(this.previewContinuation, Task.UI_THREAD_EXECUTOR);
            last = this.afterPreviewContinuation;
        }
        // Attaching the last step with continueWith makes it run even if an earlier step faulted.
        pipeline.continueWith(last, Task.UI_THREAD_EXECUTOR);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        // The keys written here must match the ones read in restoreState; the brightness estimate
        // is stored only once it has been computed.
        super.onSaveInstanceState(bundle);
        bundle.putParcelable("orig_Image_Config", this.origConfig);
        bundle.putParcelable("bw_Image_Config", this.bwConfig);
        bundle.putParcelable("grey_Image_Config", this.greyConfig);
        bundle.putParcelable("color_Image_Config", this.colorConfig);
        bundle.putParcelable("new_Tab_Image_Config", this.darkConfig);
        if (this.existingBrightness != null) {
            bundle.putFloat("existing_Brightness", this.existingBrightness);
        }
        bundle.putInt("tab_selected_select", this.selectedTab);
    }

    /**
     * Same scheme as getColorStream, with binarize as the processing step.
     */
    public Task<Mat> getBwStream() {
        if (this.bwTaskSource == null) {
            this.bwTaskSource = new TaskCompletionSource<>();
            Task.call(new Callable<Void>() {
                @Override
                public Void call() {
                    Mat mat = ImageDecoder.toMat(sourceBitmap);
                    rotateMat(mat, mat, -rotation);
                    bwTaskSource.setResult(binarize(mat));
                    return null;
                }
            }, Task.BACKGROUND_EXECUTOR);
        }
        return this.bwTaskSource.getTask();
    }

    public void hideContrastLayout() {
        if (this.contrastLayout != null) {
            this.contrastLayout.setVisibility(View.GONE);
        }
    }

    public void dismissProgress() {
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
    }

    /**
     * Only user drags act. The fromUser check ignores the setProgress calls made by
     * applyTabFilter, so resetting the bars does not rerun a chain.
     */
    public void setSeekBarListeners() {
        this.brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    updateBrightnessLabel(TYPE_BRIGHTNESS, progress);
                    applyBrightnessProgress(progress);
                }
            }
        });
        this.contrastSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    updateBrightnessLabel(TYPE_CONTRAST, progress);
                    // Contrast applies only to the dark tab, whose layout is the only one
                    // showContrastLayout reveals. Progress 10 gives 5 + 10*1 = 15, the default.
                    darkConfig.setScale(darkConfig.minX + progress * darkConfig.stepX);
                    createPipeline(false).continueWith(darkFilter).continueWith(previewContinuation, Task.UI_THREAD_EXECUTOR);
                }
            }
        });
    }

    /**
     * The order the filter tabs are added in fixes the positions used by every switch in this
     * class: 0 original, 1 b&w, 2 lighten, 3 color, 4 dark.
     */
    public void initTabs() {
        this.filterTabs = this.rootView.findViewById(R.id.top_header);
        addImageTab(this.filterTabs, R.string.material_google_icon_image, getString(R.string.original));
        addImageTab(this.filterTabs, R.string.material_google_icon_black_and_white, getString(R.string.black_white));
        addImageTab(this.filterTabs, R.string.material_google_icon_lighten, getString(R.string.Lighten));
        addImageTab(this.filterTabs, R.string.material_google_icon_color, getString(R.string.color));
        addImageTab(this.filterTabs, R.string.material_google_icon_dark, getString(R.string.Dark));
        // The listener is attached after all the tabs are added, so the preselection in
        // addImageTab does not start a filter before the bitmap has loaded.
        this.filterTabs.addOnTabSelectedListener(this.filterTabListener);
        this.bottomTabs = this.rootView.findViewById(R.id.button_tab);
        addIconTab(this.bottomTabs, R.string.material_google_icon_back);
        addIconTab(this.bottomTabs, R.string.material_google_icon_rotate_left);
        addIconTab(this.bottomTabs, R.string.material_google_icon_rotate_right);
        addIconTab(this.bottomTabs, R.string.material_google_icon_down);
        // Attached after the tabs are added, so the automatic selection of the first bottom tab
        // when it is added does not trigger goBack.
        this.bottomTabs.addOnTabSelectedListener(this.bottomTabListener);
        setSeekBarListeners();
    }

    /**
     * Decodes sourceBitmap into a new Mat, inline on the calling thread since no executor is
     * given. With finalStage it also undoes the turns: rotation 90 gives a -90 turn here, and
     * rotateContinuation turns the Mat 90 again, so the saved image matches what the user sees.
     */
    public Task<Mat> createPipeline(final boolean finalStage) {
        return Task.call(new Callable<Mat>() {
            @Override
            public Mat call() {
                Mat mat = ImageDecoder.toMat(sourceBitmap);
                if (finalStage) {
                    // the saved copy is rotated again by rotateContinuation
                    rotateMat(mat, mat, -rotation);
                }
                return mat;
            }
        });
    }

    /**
     * Builds the full-image chain for the selected tab and saves its result on the UI thread. b&w
     * and color start from the cached processed streams rather than the preview caches; the other
     * tabs start from createPipeline(true).
     */
    public void applyFinalFilter() {
        int position = this.filterTabs.getSelectedTabPosition();
        Task pipeline;
        Continuation<Mat, Object> finish;
        if (position == 0) {
            showProgress();
            pipeline = createPipeline(true).continueWith(this.rotateContinuation, Task.BACKGROUND_EXECUTOR).continueWith(this.originalFilter, Task.BACKGROUND_EXECUTOR);
            finish = task -> {
                dismissProgress();
                saveImage(task.getResult());
                return null;
            };
        } else if (position == 1) {
            showProgress();
            pipeline = getBwStream().continueWith(this.rotateContinuation, Task.BACKGROUND_EXECUTOR).continueWith(this.bwFilter, Task.BACKGROUND_EXECUTOR);
            finish = task -> {
                dismissProgress();
                saveImage(task.getResult());
                return null;
            };
        } else if (position == 2) {
            // This branch shows no dialog, so the shared finish step's dismissProgress does
            // nothing. greyFilter has no executor, so it runs on the background thread that ran
            // the rotation.
            pipeline = createPipeline(true).continueWith(this.rotateContinuation, Task.BACKGROUND_EXECUTOR).continueWith(this.greyFilter);
            finish = task -> {
                dismissProgress();
                saveImage(task.getResult());
                return null;
            };
        } else if (position == 3) {
            showProgress();
            pipeline = getColorStream().continueWith(this.rotateContinuation, Task.BACKGROUND_EXECUTOR).continueWith(this.colorFilter, Task.BACKGROUND_EXECUTOR);
            finish = task -> {
                dismissProgress();
                saveImage(task.getResult());
                return null;
            };
        } else if (position == 4) {
            showProgress();
            pipeline = createPipeline(true).continueWith(this.rotateContinuation, Task.BACKGROUND_EXECUTOR).continueWith(this.darkFilter);
            finish = task -> {
                dismissProgress();
                saveImage(task.getResult());
                return null;
            };
        } else {
            return;
        }
        // saveImage shows toasts and finishes the activity, so the final step runs on the UI
        // thread.
        pipeline.continueWith(finish, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Any exception from the ad manager is swallowed. The activity is already finishing when this
     * runs.
     */
    public void notifyScanFinished() {
        try {
            if (getScannerActivity() != null) {
                getScannerActivity().adManager.showAd();
            }
        } catch (Exception e) {
        }
    }

    public void showContrastLayout() {
        if (this.contrastLayout != null) {
            this.contrastLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The dialog is not cancelable, so a back press does not close it while a chain is still
     * running.
     */
    public void showProgress() {
        if (this.progressDialog == null) {
            this.progressDialog = new ProgressDialog(getContext());
            this.progressDialog.setMessage(getString(R.string.loading_message));
            this.progressDialog.setCancelable(false);
        }
        this.progressDialog.show();
    }

    /**
     * Reads the saved configs and falls back to defaults config by config. A failure while reading
     * is swallowed, and the fields read before it are kept.
     */
    public void restoreState(Bundle bundle) {
        if (bundle != null) {
            try {
                this.origConfig = bundle.getParcelable("orig_Image_Config");
                this.bwConfig = bundle.getParcelable("bw_Image_Config");
                this.greyConfig = bundle.getParcelable("grey_Image_Config");
                this.colorConfig = bundle.getParcelable("color_Image_Config");
                this.darkConfig = bundle.getParcelable("new_Tab_Image_Config");
                if (bundle.containsKey("existing_Brightness")) {
                    this.existingBrightness = bundle.getFloat("existing_Brightness");
                }
                // Defaults to 1 (b&w) when the key is missing.
                this.selectedTab = bundle.getInt("tab_selected_select", 1);
            } catch (Exception e) {
            }
        }
        // Original defaults: gain 1 and constant 0 leave the image unchanged. The bar covers gains
        // 0 to 5 in steps of 0.2, so gain 1 sits at progress 5.
        if (this.origConfig == null) {
            this.origConfig = new ImageConfig();
            this.origConfig.stepY = 0.2f;
            this.origConfig.minY = 0.0f;
            this.origConfig.maxY = 5.0f;
            this.origConfig.offset = 1.0f;
            this.origConfig.stepX = 1.0f;
            this.origConfig.minX = -100.0f;
            this.origConfig.maxX = 100.0f;
            this.origConfig.scale = 0.0f;
        }
        // The bar covers gains 5 to 15 in steps of 0.2, which contains the 9.5 to 12 range from
        // estimateBrightness. The constant -8 lowers every scaled value by 8 before saturation.
        if (this.bwConfig == null) {
            this.bwConfig = new ImageConfig();
            this.bwConfig.stepY = 0.2f;
            this.bwConfig.minY = 5.0f;
            this.bwConfig.maxY = 15.0f;
            this.bwConfig.stepX = 1.0f;
            this.bwConfig.minX = -10.0f;
            this.bwConfig.maxX = 10.0f;
            this.bwConfig.scale = -8.0f;
        }
        // offset -1 marks levels not yet computed, so the first visit to the lighten tab calls
        // computeLevels.
        if (this.greyConfig == null) {
            this.greyConfig = new ImageConfig();
            this.greyConfig.stepY = 0.2f;
            this.greyConfig.minY = 0.0f;
            this.greyConfig.maxY = 5.0f;
            this.greyConfig.offset = -1.0f;
            this.greyConfig.stepX = 1.0f;
            this.greyConfig.minX = -100.0f;
            this.greyConfig.maxX = 100.0f;
            this.greyConfig.scale = 0.0f;
        }
        // Same ranges as b&w, so the shared brightness estimate fits this bar too.
        if (this.colorConfig == null) {
            this.colorConfig = new ImageConfig();
            this.colorConfig.stepY = 0.2f;
            this.colorConfig.minY = 5.0f;
            this.colorConfig.maxY = 15.0f;
            this.colorConfig.stepX = 1.0f;
            this.colorConfig.minX = -10.0f;
            this.colorConfig.maxX = 10.0f;
            this.colorConfig.scale = -8.0f;
        }
        // The dark tab starts at gain 2 with 15 added, and its contrast bar moves that constant
        // from 5 to 50 in steps of 1.
        if (this.darkConfig == null) {
            this.darkConfig = new ImageConfig();
            this.darkConfig.stepY = 0.2f;
            this.darkConfig.minY = 0.0f;
            this.darkConfig.maxY = 5.0f;
            this.darkConfig.offset = 2.0f;
            this.darkConfig.scale = 15.0f;
            this.darkConfig.stepX = 1.0f;
            this.darkConfig.minX = 5.0f;
            this.darkConfig.maxX = 50.0f;
        }
    }
}
