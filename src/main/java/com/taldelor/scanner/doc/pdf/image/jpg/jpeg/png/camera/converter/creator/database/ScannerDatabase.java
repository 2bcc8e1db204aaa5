/*
 * Stores folders and their image items in a local SQLite database, reached through one shared
 * helper from getInstance. Every method goes through getDatabase, which opens the writable
 * database once and reuses that handle. Folders live in the folder table and images in
 * image_items, linked by folder_id. Model fields map to columns the same way on write and read,
 * including reuse of the create_date and deleted columns for other fields. Folder reads attach
 * each folder's first image by calling getFirstImageItemsInFolder, and updateImageSequences
 * rewrites item_sequence from the order of a list.
 */
package com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.model.Folder;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.model.ImageItem;

import java.util.ArrayList;
import java.util.List;

public class ScannerDatabase extends SQLiteOpenHelper {
    /**
     * Shared instance created lazily by getInstance; it keeps the Context passed on the first
     * call, and later calls ignore their argument.
     */
    public static ScannerDatabase instance;
    private Context context;

    /**
     * Cached handle filled by getDatabase or by onCreate, so later calls reuse one open connection
     * instead of asking the helper each time.
     */
    private SQLiteDatabase database = null;


    public ScannerDatabase(Context context) {
        // Database file name and schema version 1; raising the version makes SQLiteOpenHelper call
        // onUpgrade, which has no body here.
        super(context, "NetDocScanner", null, 1);
        this.context = context;
    }

    /**
     * Synchronized so two threads calling at once cannot both see null and build two helpers.
     */
    public static synchronized ScannerDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new ScannerDatabase(context);
        }
        return instance;
    }

    private SQLiteDatabase getDatabase() {
        if (this.database == null) {
            this.database = getWritableDatabase();
        }
        return this.database;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Caches the handle the helper is creating, so getDatabase returns it without opening
        // again.
        this.database = db;
        // onCreate runs only when the database file is first made; an existing database keeps its
        // tables as they are, since onUpgrade does nothing.
        String CREATE_FOLDER_TABLE = "CREATE TABLE folder(folder_id INTEGER PRIMARY KEY,folder_name TEXT " +
                ",deleted INTEGER DEFAULT 0,create_date DATETIME DEFAULT CURRENT_TIMESTAMP  )";
        db.execSQL(CREATE_FOLDER_TABLE);
        String CREATE_IMAGE_TABLE = "CREATE TABLE image_items(image_id INTEGER PRIMARY KEY,folder_id INTEGER" +
                ",image_name TEXT,image_path TEXT,original_image_path TEXT" +
                ",create_date string,item_sequence INTEGER DEFAULT 99999," +
                "deleted DATETIME DEFAULT CURRENT_TIMESTAMP  )";
        db.execSQL(CREATE_IMAGE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public long insertFolder(Folder folder) {
        SQLiteDatabase db = getDatabase();

        ContentValues values = new ContentValues();
        values.put("folder_id", folder.getId());
        values.put("folder_name", folder.getName());
        // The folder path is stored in create_date and the page count in deleted; getFolder and
        // getAllFolders read them back from the same columns.
        values.put("create_date", folder.getPath());
        values.put("deleted", folder.getPageCount());

        // CONFLICT_REPLACE removes any row with the same folder_id and writes this one, so the
        // same call both adds a new folder and overwrites an existing one in full.
        db.insertWithOnConflict("folder", null, values, SQLiteDatabase.CONFLICT_REPLACE);

        // Returns the model's id rather than the row id insertWithOnConflict reports, so a failed
        // insert, which reports -1, is not visible to the caller.
        return folder.getId();
    }


    public long insertImageItem(ImageItem imageItem) {
        SQLiteDatabase db = getDatabase();

        ContentValues values = new ContentValues();
        values.put("image_id", imageItem.getId());
        values.put("image_name", imageItem.getTitle());
        values.put("image_path", imageItem.getPath());
        // Rotation goes in the deleted column and the text in create_date; getImageItemsByFolder
        // and getFirstImageItemsInFolder read them back from the same columns.
        values.put("deleted", imageItem.getRotation());
        values.put("original_image_path", imageItem.getThumbPath());
        values.put("create_date", imageItem.getText());
        values.put("folder_id", imageItem.getFolderId());
        values.put("item_sequence", imageItem.getSortOrder());

        // Replaces any row with the same image_id, so re-saving an edited item overwrites every
        // listed column.
        db.insertWithOnConflict("image_items", null, values, SQLiteDatabase.CONFLICT_REPLACE);

        return imageItem.getId();
    }

    public Folder getFolder(long folderId) {
        Folder folder = new Folder();
        String selectQuery = "SELECT * FROM folder WHERE folder_id=" + folderId;

        SQLiteDatabase db = getDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        // folder_id is the primary key, so the loop runs at most once; with no match the blank
        // Folder made above is returned.
        if (c.moveToFirst()) {
            do {
                folder = new Folder();
                folder.setId(c.getLong(c.getColumnIndex("folder_id")));
                folder.setName(c.getString(c.getColumnIndex("folder_name")));
                folder.setPath(c.getString(c.getColumnIndex("create_date")));
                folder.setPageCount(c.getInt(c.getColumnIndex("deleted")));
                // Pages holds only the folder's first image, or is empty when the folder has none.
                List<ImageItem> firstImageList = getFirstImageItemsInFolder(folder.getId());
                folder.setPages(firstImageList);
            } while (c.moveToNext());
        }
        c.close();
        return folder;

    }

    public List<Folder> getAllFolders() {
        List<Folder> folders = new ArrayList();
        // The sort clause is appended straight after the table name, so it must carry its own
        // leading space or be empty.
        String selectQuery = "SELECT * FROM folder" + DocumentUtil.getFolderSortOrder(context);

        SQLiteDatabase db = getDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        if (c.moveToFirst()) {
            do {
                Folder folder = new Folder();
                folder.setId(c.getLong(c.getColumnIndex("folder_id")));
                folder.setName(c.getString((c.getColumnIndex("folder_name"))));
                folder.setPath(c.getString((c.getColumnIndex("create_date"))));
                folder.setPageCount(c.getInt((c.getColumnIndex("deleted"))));
                // One extra query per folder to fetch its first image.
                List<ImageItem> firstImageList = getFirstImageItemsInFolder(folder.getId());
                folder.setPages(firstImageList);

                folders.add(folder);
            } while (c.moveToNext());
        }

        c.close();
        return folders;
    }

    public List<ImageItem> getImageItemsByFolder(Long folderId) {
        List<ImageItem> imageItems = new ArrayList();
        // folderId is concatenated into the SQL, so a null Long gives folder_id=null, which
        // matches no rows and yields an empty list.
        String selectQuery = "SELECT * FROM image_items WHERE folder_id=" + folderId + DocumentUtil.getImageSortOrder(context);

        SQLiteDatabase db = getDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        if (c.moveToFirst()) {
            do {
                ImageItem item = new ImageItem();
                item.setId(c.getLong(c.getColumnIndex("image_id")));
                item.setTitle(c.getString((c.getColumnIndex("image_name"))));
                item.setText(c.getString((c.getColumnIndex("create_date"))));
                item.setPath(c.getString((c.getColumnIndex("image_path"))));
                item.setThumbPath(c.getString((c.getColumnIndex("original_image_path"))));
                item.setRotation(c.getInt((c.getColumnIndex("deleted"))));
                item.setSortOrder(c.getInt((c.getColumnIndex("item_sequence"))));

                imageItems.add(item);
            } while (c.moveToNext());
        }

        c.close();
        return imageItems;
    }

    public void updateImageSequences(List<ImageItem> items) {
        SQLiteDatabase db = getDatabase();
        // One transaction covers the whole loop, so the rows are written together when
        // setTransactionSuccessful is followed by endTransaction.
        db.beginTransaction();

        SQLiteStatement updateStatement = db.compileStatement("UPDATE image_items SET item_sequence=? WHERE image_id = ?");
        // Each item's list index becomes its item_sequence: for ids [7, 3], image 7 gets 0 and
        // image 3 gets 1. Images not in the list keep their old value, and ids with no row change
        // nothing.
        for (int i = 0; i < items.size(); i++) {
            ImageItem imageItem = items.get(i);

            updateStatement.bindLong(1, i);
            updateStatement.bindLong(2, imageItem.getId());
            updateStatement.execute();
        }
        db.setTransactionSuccessful();
        db.endTransaction();

    }

    /**
     * Returns a list with zero or one item, which getFolder and getAllFolders store as the
     * folder's pages.
     */
    public List<ImageItem> getFirstImageItemsInFolder(Long folderId) {
        List<ImageItem> imageItems = new ArrayList();
        // The first page in the order the folder's pages are listed, as in getImageItemsByFolder.
        String selectQuery = "SELECT * FROM image_items WHERE folder_id = " + folderId + DocumentUtil.getImageSortOrder(context) + " limit 1";

        SQLiteDatabase db = getDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        if (c.moveToFirst()) {
            do {
                ImageItem item = new ImageItem();
                item.setId(c.getLong(c.getColumnIndex("image_id")));
                item.setTitle(c.getString((c.getColumnIndex("image_name"))));
                item.setText(c.getString((c.getColumnIndex("create_date"))));
                item.setPath(c.getString((c.getColumnIndex("image_path"))));
                item.setThumbPath(c.getString((c.getColumnIndex("original_image_path"))));
                item.setRotation(c.getInt((c.getColumnIndex("deleted"))));
                item.setSortOrder(c.getInt((c.getColumnIndex("item_sequence"))));

                imageItems.add(item);
            } while (c.moveToNext());
        }

        c.close();
        return imageItems;
    }

    public void deleteFolder(Folder folder) {
        // Removes only the folder row; image_items rows with this folder_id are left in place.
        getDatabase().delete("folder", "folder_id = ?",
                new String[]{String.valueOf(folder.getId())});
    }

    public void deleteImageItem(ImageItem imageItem) {
        getDatabase().delete("image_items", "image_id = ?", new String[]{String.valueOf(imageItem.getId())});
    }

    public void updateFolderName(Folder folder) {
        SQLiteDatabase db = getDatabase();

        ContentValues values = new ContentValues();
        values.put("folder_name", folder.getName());

        // Changes only folder_name; an id with no row updates nothing and raises no error.
        db.update("folder", values, "folder_id=" + folder.getId(), null);
    }

    public void updateImageName(ImageItem imageItem) {
        SQLiteDatabase db = getDatabase();

        ContentValues values = new ContentValues();
        values.put("image_name", imageItem.getTitle());

        // Only image_name is written, leaving path, rotation and sequence as stored.
        db.update("image_items", values, "image_id=" + imageItem.getId(), null);
    }
}
