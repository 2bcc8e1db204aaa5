/*
 * Static helpers for a document-scanner app. They name and copy image files, build share and view
 * intents with content or file URIs, and read settings such as sort order, scan quality, PDF page
 * size and margins. PDF export goes from exportDocument or exportDocuments into PdfExportTask: a
 * progress dialog is shown on the UI thread, the images are written into one PDF in the
 * background, and then the PDF is either opened in a viewer or offered through a share chooser.
 * Most setting reads share one lazily built PreferenceStore held in cachedPrefs, which
 * clearPrefsCache resets. The premium flag is read once into premiumCache.
 */
package com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.database;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.Toast;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfWriter;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.MobUtil.AppConfig;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.R;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.model.Folder;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.model.ImageItem;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.scanner.StorageUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import pub.devrel.easypermissions.EasyPermissions;

public class DocumentUtil {


    /**
     * Human-readable size. si picks SI units (base 1000, "kB") over binary units (base 1024,
     * "KiB"). Values below one unit are printed as whole bytes, which also keeps charAt(log - 1)
     * from reaching index -1. For example, 1,500,000 with si=true gives "1.5 MB", and 2048 with
     * si=false gives "2.0 KiB".
     */
    public static String formatFileSize(long bytes, boolean si) {
        int unit = si ? 1000 : 1024;
        if (bytes < unit) {
            return bytes + " B";
        }
        // Integer log of bytes in base unit. For any positive long this is 1..6, which matches the
        // six prefix letters.
        int log = (int) (Math.log(bytes) / Math.log(unit));
        String prefix = (si ? "kMGTPE" : "KMGTPE").charAt(log - 1) + (si ? "" : "i");
        // bytes divided by unit^log gives a value from 1.0 up to just under unit, printed with one
        // decimal, so 1,500,000 / 1000^2 = 1.5.
        return String.format("%.1f %sB", bytes / Math.pow(unit, log), prefix);
    }

    /**
     * Returns the folder path as the name, or the fixed label "EMA" when there is no folder or its
     * path is empty.
     */
    public static String getFolderName(Folder folder) {
        if (folder == null || TextUtils.isEmpty(folder.getPath())) {
            return "EMA";
        }
        return folder.getPath();
    }

    /**
     * Naming priority: the item title comes first, then "<folder path>_<index+1>" (index is
     * zero-based, so index 0 gives "_1"). A folder with no path gives "DOCUMENT" even when the item
     * has a title.
     */
    public static String buildDocumentName(Folder folder, ImageItem imageItem, int index) {
        if (folder == null || TextUtils.isEmpty(folder.getPath())) {
            return "DOCUMENT";
        }
        if (imageItem == null || TextUtils.isEmpty(imageItem.getTitle())) {
            return folder.getPath() + "_" + (index + 1);
        }
        return imageItem.getTitle();
    }

    /**
     * Parses a "yyyy-MM-dd HH:mm:ss" stamp in the default zone, as getTimestamp() writes it, and
     * prints month and day in the default locale. Null or "" returns null.
     * Unparseable input returns the current time in the full pattern, not "MMM dd".
     */
    public static String formatShortDate(String timestamp) {
        SimpleDateFormat simpleDateFormat;
        if (timestamp == null || timestamp.equals("")) {
            return null;
        }
        try {
            simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = simpleDateFormat.parse(timestamp);
            simpleDateFormat.setTimeZone(TimeZone.getDefault());
            // A fresh formatter is used for output, so month names follow the default locale while
            // the parse pattern stays fixed.
            return new SimpleDateFormat("MMM dd", Locale.getDefault()).format(date);
        } catch (Exception e) {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
        }

    }

    /**
     * Returns fileName if directory holds no file of that name. Otherwise it returns the first
     * "<base>(n).<ext>" that does not exist, counting n from 1. With "a.jpg" and "a(1).jpg"
     * present, the result is "a(2).jpg".
     */
    public static String uniqueFileName(String directory, String fileName) {
        String baseName = stripExtension(fileName);
        String extension = getFileExtension(fileName);
        File file = new File(directory, fileName);
        int n = 0;
        // The loop stops as soon as a candidate is free: fileName is set to it and file now points
        // at a missing file. If the original name is free, the loop never runs.
        while (file.exists()) {
            n++;
            String candidate = baseName + "(" + n + ")";
            if (!extension.equals("")) {
                candidate = candidate + "." + extension;
            }
            file = new File(directory, candidate);
            if (!file.exists()) {
                fileName = candidate;
            }
        }
        return fileName;
    }

    /**
     * The next getPrefStore call builds a new store from whatever context it is passed.
     */
    public static void clearPrefsCache() {
        cachedPrefs = null;
    }

    /**
     * Deletes only the direct entries of the external cache directory. File.delete fails quietly
     * on a non-empty subdirectory, and any exception, including a null cache directory, is
     * swallowed.
     */
    public static void clearCacheDir(Context context) {
        try {
            File[] files = context.getExternalCacheDir().listFiles();
            if (files != null) {
                for (File file : files) {
                    file.delete();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Grants read and write access to the URI on the intent and to every package that resolves
     * it, so whichever app is picked from a chooser can open the URI. Resolution uses the intent
     * as it stands at call time.
     */
    public static void grantUriToApps(Context context, Intent intent, Uri uri) {
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : activities) {
            String packageName = resolveInfo.activityInfo.packageName;
            if (!TextUtils.isEmpty(packageName)) {
                context.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        }
    }

    /**
     * Wraps one item in a list. mode is the export mode (60 views, others share); fileName is the
     * PDF name without ".pdf".
     */
    public static void exportDocument(Context context, ImageItem imageItem, int mode, String fileName) {
        if (imageItem == null) {
            Toast.makeText(context, R.string.doc_not_found, Toast.LENGTH_SHORT).show();
            return;
        }
        // Raw list holding the single item, so the same task handles single and multi-page export.
        ArrayList documents = new ArrayList();
        documents.add(imageItem);
        new PdfExportTask(context, documents, mode, fileName).execute();
    }

    public static void showAlert(Context context, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.ok, new NoOpDialogClickListener());
        builder.show();
    }

    /**
     * mode and fileName go to PdfExportTask unchanged. A null or empty list only shows a toast,
     * and no task starts.
     */
    public static void exportDocuments(Context context, List<ImageItem> documents, int mode, String fileName) {
        if (documents == null || documents.size() == 0) {
            Toast.makeText(context, R.string.doc_not_found, Toast.LENGTH_SHORT).show();
        } else {
            new PdfExportTask(context, documents, mode, fileName).execute();
        }
    }

    public static void shareImages(Context context, List<ImageItem> images, String name) {
        Uri uri;
        if (images == null || images.size() == 0) {
            Toast.makeText(context, R.string.doc_not_found, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent();
        intent.putExtra(Intent.EXTRA_SUBJECT, "Share file " + name);
        // Action and type are set before any grant, so grantUriToApps resolves the same multi-send
        // intent that the chooser will show.
        intent.setType("image/jpg");
        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
        ArrayList uris = new ArrayList();
        // Items with a null path are skipped. Each URI is granted to every resolving app as it is
        // added.
        for (int i = 0; i < images.size(); i++) {
            if (images.get(i).getPath() != null) {
                File file = new File(images.get(i).getPath());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", file);
                } else {
                    uri = Uri.fromFile(file);
                }
                grantUriToApps(context, intent, uri);
                uris.add(uri);
            }
        }
        // If every path is null, the chooser still opens, with an empty stream list.
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.share_image_using)));
    }

    /**
     * An existing destination is truncated and overwritten.
     */
    public static void copyFile(File source, File destination) throws IOException {
        try (FileInputStream fileInputStream = new FileInputStream(source);
             FileOutputStream fileOutputStream = new FileOutputStream(destination)) {
            FileChannel channel = fileInputStream.getChannel();
            // Copies from offset 0 through the source size in one transfer. Both streams are
            // closed by try-with-resources, even when the transfer throws.
            channel.transferTo(0, channel.size(), fileOutputStream.getChannel());
        }
    }

    /**
     * Copies path into Pictures/DocScanner under a unique timestamp name, then broadcasts a media
     * scan so the gallery picks the file up. Copy failures are only logged.
     */
    public static void saveToGallery(String path, Context context) {
        File directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "DocScanner");
        if (!directory.exists()) {
            // The mkdirs result is not checked. If the folder cannot be made, copyFile throws and
            // the error is only logged.
            directory.mkdirs();
        }
        // The base name is the current milliseconds plus ".jpg", made unique within the DocScanner
        // folder.
        File destination = new File(directory.getPath() + File.separator + uniqueFileName(directory.getPath(), generateFileName()));
        try {
            copyFile(new File(path), destination);
            // The media-scan broadcast is sent only after the copy succeeds.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(destination));
            context.sendBroadcast(intent);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static boolean isGooglePlayAvailable(Activity activity) {
        // Returns true only for ConnectionResult.SUCCESS. Any other status, such as services
        // missing or needing an update, gives false.
        return com.google.android.gms.common.GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity) == com.google.android.gms.common.ConnectionResult.SUCCESS;
    }

    public static boolean hasPermissions(Context context, String[] permissions) {
        return EasyPermissions.hasPermissions(context, permissions);
    }

    /**
     * Only builds the File object in the storage base directory, under a millisecond name. Nothing
     * is created on disk.
     */
    public static File newImageFile(Context context) {
        return new File(StorageUtils.baseDirectory(context), generateFileName());
    }

    public static String getFileExtension(String fileName) {
        // Splits on a literal dot and returns the last piece, so "scan.v2.jpg" gives "jpg". A name
        // with no dot comes back whole ("readme" gives "readme"), while "" and "." give "".
        String[] parts = fileName.split("\\.");
        if (parts.length > 0) {
            return parts[parts.length - 1];
        }
        return "";
    }

    public static String[] getRequiredPermissions() {
        return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA};
    }

    public static File getOutputDirectory(Context context) {
        File baseDirectory = new File(StorageUtils.baseDirectory(context));
        // Returns null after a toast when the directory is missing and cannot be created, so
        // callers must handle null.
        if (baseDirectory.exists() || baseDirectory.mkdirs()) {
            return baseDirectory;
        }
        Toast.makeText(context, context.getString(R.string.unable_to_get_directory), Toast.LENGTH_SHORT).show();

        return null;
    }

    public static String getTimestamp() {
        // A fixed English locale keeps the digits and layout in the form that formatShortDate
        // parses.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(System.currentTimeMillis());
    }

    /**
     * "dot > 0" keeps dot-files whole: ".nomedia" stays ".nomedia", while "scan.v2.jpg"
     * becomes "scan.v2".
     */
    public static String stripExtension(String fileName) {
        int dot = fileName.lastIndexOf(".");
        if (dot > 0) {
            return fileName.substring(0, dot);
        }
        return fileName;
    }

    public static int getTotalMemoryMb() {
        try {
            ActivityManager activityManager = (ActivityManager) AppConfig.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            // Integer division first gives whole MiB, then it is scaled by 10, rounded, and
            // divided by 10 again, so the result stays whole MiB. For example, 3,221,225,472 bytes
            // gives 3072, then 30720, then 3072.
            return Math.round(memoryInfo.totalMem / 1048576L * 10L) / 10;
        } catch (Exception e) {
            // If the memory query fails for any reason, a fixed fallback of 480 is returned.
            return 480;
        }
    }

    /**
     * Matching is case-sensitive, and a null quality throws. An unknown label gives 2048.
     */
    public static int qualityToPixels(String quality) {
        if (quality.equals("Best")) {
            return BEST_PIXELS;
        } else if (quality.equals("High")) {
            return HIGH_PIXELS;
        } else if (quality.equals("Medium")) {
            return MEDIUM_PIXELS;
        } else if (quality.equals("Low")) {
            return LOW_PIXELS;
        } else {
            return 2048;
        }
    }

    static String getFolderSortOrder(Context context) {
        // The stored value is a complete ORDER BY clause with a leading space. The default lists
        // the newest folders first.
        return getPrefStore(context).getString("FOLDER_SORTING", " ORDER BY create_date DESC");
    }

    public static int getFolderSortIndex(Context context) {
        String sortOrder = getPrefStore(context).getString("FOLDER_SORTING", " ORDER BY create_date DESC");
        // 65535 marks no match. The chain below turns it into -1.
        char c = 65535;
        switch (sortOrder) {
            case " ORDER BY create_date ASC":
                c = 0;
                break;
            case " ORDER BY create_date DESC":
                c = 1;
                break;
            case " ORDER BY folder_name DESC":
                c = 3;
                break;
            case " ORDER BY folder_name ASC":
                c = 2;
                break;
        }
        if (c == 0) {
            return 0;
        }
        if (c != 1) {
            // Final mapping: create_date ASC gives 0, create_date DESC gives 1, folder_name ASC
            // gives 2, folder_name DESC gives 3, and any other stored clause gives -1.
            return c != 2 ? c != 3 ? -1 : 3 : 2;
        }
        return 1;
    }

    public static String generateFileName() {
        return now() + ".jpg";
    }

    public static long now() {
        return System.currentTimeMillis();
    }

    static String getImageSortOrder(Context context) {
        // The image clause defaults to oldest first by create date.
        return getPrefStore(context).getString("IMAGE_SORTING", " ORDER BY create_date ASC");
    }

    public static int getImageSortIndex(Context context) {
        String sortOrder = getPrefStore(context).getString("IMAGE_SORTING", " ORDER BY create_date ASC");
        char c = 65535;
        // Each hash branch is confirmed with equals, so a string that merely shares a hash is
        // never mapped.
        int hashCode = sortOrder.hashCode();
        if (hashCode != -1567456437) {
            if (hashCode != -1346432809) {
                if (hashCode == -595319242 && sortOrder.equals(" ORDER BY item_sequence")) {
                    c = 0;
                }
            } else if (sortOrder.equals(" ORDER BY create_date DESC")) {
                c = 2;
            }
        } else if (sortOrder.equals(" ORDER BY create_date ASC")) {
            c = 1;
        }
        if (c == 0) {
            return 0;
        }
        if (c != 1) {
            // Final mapping: item_sequence gives 0, create_date ASC gives 1, create_date DESC
            // gives 2, and anything else gives -1.
            return c != 2 ? -1 : 2;
        }
        return 1;
    }

    public static boolean isNetworkConnected() {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) AppConfig.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // False when there is no active network at all, as well as when the active one is not
        // connected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public static String nextDocumentName(Context context) {
        // Reads the counter and stores it plus one. With a stored 0 the name is "New Document",
        // then "New Document 1", "New Document 2", and so on.
        long number = getPrefStore(context).getLong("EMA_DOC_NUMBER", 0);
        getPrefStore(context).putLong("EMA_DOC_NUMBER", number + 1);
        if (number == 0) {
            return "New Document";
        }
        return "New Document ".concat(String.valueOf(number));
    }

    public static boolean isPremium() {
        // IS_PREMIUM is read only on the first call. Later changes to the setting are not seen
        // until premiumCache is set back to null.
        if (premiumCache == null) {
            premiumCache = AppConfig.getInstance().getSettings().getBoolean("IS_PREMIUM", false);
        }
        return premiumCache;
    }

    public static String getQuality(Context context) {
        return loadQualityPref(context);
    }

    /**
     * Shared by the static helpers and PdfExportTask. It is built from the first context passed to
     * getPrefStore and kept until clearPrefsCache.
     */
    private static PreferenceStore cachedPrefs;

    /**
     * The String params and Integer progress are unused: input comes from the constructor and no
     * progress is published. As with any AsyncTask, execute must be called on the UI thread, where
     * onPreExecute and onPostExecute also run.
     */
    static class PdfExportTask extends AsyncTask<String, Integer, String> {
        Context context;
        List<ImageItem> documents;
        String fileName;
        int exportMode;
        ProgressDialog progressDialog;
        PreferenceStore prefStore;

        PdfExportTask(Context context, List<ImageItem> documents, int exportMode, String fileName) {
            this.context = context;
            this.documents = documents;
            this.exportMode = exportMode;
            this.fileName = fileName;
            this.prefStore = DocumentUtil.getPrefStore(this.context);
            this.progressDialog = new ProgressDialog(this.context);
            this.progressDialog.setTitle(context.getString(R.string.loading));
            this.progressDialog.setMessage(context.getString(R.string.pdf_creating_msg));
            // Not cancelable, so the dialog stays up until onPostExecute dismisses it, whether the
            // export succeeds or fails.
            this.progressDialog.setCancelable(false);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            this.progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            Document document;
            if (prefStore.getBoolean("pdf_margin", false)) {
                // With margins on, each side gets 36 points. Without them, images may fill the
                // whole page.
                document = new Document(DocumentUtil.getPageSize(context), 36.0f, 36.0f, 36.0f, 36.0f);
            } else {
                document = new Document(DocumentUtil.getPageSize(context), 0.0f, 0.0f, 0.0f, 0.0f);
            }
            // Mode 60 opens the PDF in a viewer; any other mode shares it
            String path = (this.exportMode == 60 ? StorageUtils.tempDirectory(this.context) : StorageUtils.scannedImagesDirectory(this.context)) + File.separator + this.fileName + ".pdf";
            // FileOutputStream truncates any existing PDF of the same name in the chosen
            // directory.
            try (FileOutputStream out = new FileOutputStream(path)) {
                PdfWriter writer = PdfWriter.getInstance(document, out);
                // Full compression is set before document.open, while the writer can still apply
                // it to the whole file.
                writer.setFullCompression();
                document.open();
                float availableWidth;
                float availableHeight;
                for (int i = 0; i < this.documents.size(); i++) {
                    Image image = Image.getInstance(File.separator + this.documents.get(i).getPath());
                    if (this.prefStore.getBoolean("pdf_margin", false)) {
                        availableWidth = document.getPageSize().getWidth() - document.leftMargin() - document.rightMargin();
                        availableHeight = document.getPageSize().getHeight() - document.topMargin() - document.bottomMargin();
                    } else {
                        availableWidth = document.getPageSize().getWidth();
                        availableHeight = document.getPageSize().getHeight();
                    }
                    // scaleToFit keeps the aspect ratio and may enlarge as well as shrink. On A4
                    // (595 by 842) with margins the box is 523 by 770, so a 1000 by 2000 image is
                    // scaled by 0.385 to 385 by 770.
                    image.scaleToFit(availableWidth, availableHeight);
                    // Centering uses the full page size, because an absolute position ignores
                    // margins. With the example above, x = (595 - 385) / 2 = 105 and y = (842 -
                    // 770) / 2 = 36.
                    image.setAbsolutePosition((DocumentUtil.getPageSize(this.context).getWidth() - image.getScaledWidth()) / 2.0f, (DocumentUtil.getPageSize(this.context).getHeight() - image.getScaledHeight()) / 2.0f);
                    document.add(image);
                    // Each image gets its own page.
                    document.newPage();
                }
                // The document is closed before the writer, and try-with-resources closes the
                // stream after both.
                document.close();
                writer.close();
            } catch (DocumentException | IOException e) {
                e.printStackTrace();
                // No path: nothing broken is opened or shared.
                return null;
            }
            return path;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(String path) {
            Uri uri;
            // The dialog is dismissed before the null check, so it also closes on failure.
            this.progressDialog.dismiss();
            if (path == null) {
                Toast.makeText(this.context, R.string.doc_not_found, Toast.LENGTH_SHORT).show();
                return;
            }
            if (this.exportMode == 60) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // The viewer branch switches to FileProvider from Android N, while the share
                    // branch and shareImages switch from M.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        uri = FileProvider.getUriForFile(this.context, this.context.getApplicationContext().getPackageName() + ".provider", new File(path));
                    } else {
                        uri = Uri.fromFile(new File(path));
                    }
                    grantUriToApps(context, intent, uri);
                    intent.setDataAndType(uri, "application/pdf");
                    this.context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this.context, this.context.getString(R.string.activity_not_found), Toast.LENGTH_SHORT).show();
                }
            } else {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("application/pdf");
                Uri shareUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? FileProvider.getUriForFile(this.context, this.context.getApplicationContext().getPackageName() + ".provider", new File(path)) : Uri.fromFile(new File(path));
                grantUriToApps(context, shareIntent, shareUri);
                shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
                this.context.startActivity(Intent.createChooser(shareIntent, this.context.getString(R.string.share_pdf_using)));
            }
        }
    }

    /**
     * Preference key whose value is one of the four quality labels below.
     */
    public static String QUALITY_KEY = "PDF_SCAN_QUALITY";

    public static String QUALITY_BEST = "Best";
    public static String QUALITY_HIGH = "High";
    public static String QUALITY_MEDIUM = "Medium";
    public static String QUALITY_LOW = "Low";

    /**
     * Pixel values that qualityToPixels returns for Low, Medium, High and Best.
     */
    public static int LOW_PIXELS = 1080;
    public static int MEDIUM_PIXELS = 1654;
    public static int HIGH_PIXELS = 1920;
    public static int BEST_PIXELS = 2480;


    public static Rectangle getPageSize(Context context) {
        // The page size is looked up by name in iText's PageSize. The default is "A4", and any
        // lookup failure falls back to A4.
        String pageSize = getPrefStore(context).getString("pdf_page_size", "A4");
        try {
            return PageSize.getRectangle(pageSize);
        } catch (Exception e) {
            return PageSize.A4;
        }
    }



    public static int getQualityIndex(Context context) {
        // Each branch rereads the preference through a new PreferenceStore. Mapping: Best gives 0,
        // High gives 1, Medium gives 2, Low gives 3, and an unknown label gives -1.
        if (loadQualityPref(context).equals(QUALITY_BEST)) {
            return 0;
        } else if (loadQualityPref(context).equals(QUALITY_HIGH)) {
            return 1;
        } else if (loadQualityPref(context).equals(QUALITY_MEDIUM)) {
            return 2;
        } else if (loadQualityPref(context).equals(QUALITY_LOW)) {
            return 3;
        } else {
            return -1;
        }
    }

    public static int getQualityPrefIndex(Context context) {
        // Reads through the cached store, unlike getQualityIndex. The mapping is the same, except
        // that an unknown label gives 1 (High) instead of -1.
        String quality = getPrefStore(context).getString(QUALITY_KEY, QUALITY_HIGH);
        char c = 65535;
        switch (quality) {
            case "Medium":
                c = 2;
                break;
            case "Low":
                c = 3;
                break;
            case "Best":
                c = 0;
                break;
            case "High":
                c = 1;
                break;
        }
        if (c == 0) {
            return 0;
        }
        if (c != 1) {
            return c != 2 ? c != 3 ? 1 : 3 : 2;
        }
        return 1;
    }

    public static String loadQualityPref(Context context) {
        // Bypasses cachedPrefs and builds a new store on every call. The default is "High".
        return new PreferenceStore(context).getString(QUALITY_KEY, QUALITY_HIGH);
    }


    /**
     * null means not read yet. Being public, it can be reset to force isPremium to read the
     * setting again.
     */
    public static Boolean premiumCache;

    public static PreferenceStore getPrefStore(Context context) {
        // Built lazily, and the same instance is returned until clearPrefsCache sets it to null.
        if (cachedPrefs == null) {
            cachedPrefs = new PreferenceStore(context);
        }
        return cachedPrefs;
    }
}
