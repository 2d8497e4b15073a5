/*
 * Lazily creates a process-wide singleton and, on first use, builds the shared DatabaseHolder for
 * the file playpeep.db with the application Context, then opens it. The static saveLastMatch and
 * clearLastMatch use that holder's database field. So getInstance must have run before either is
 * called, or dbHolder is still null.
 */
package com.galrolor.peepapp.database;

import android.content.ContentValues;

import com.galrolor.peepapp.Data.PhotoInfo;
import com.galrolor.peepapp.util.AppUtils;

import java.io.File;

public class PhotoDatabase {
    /**
     * volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile PhotoDatabase pDB = null;
    private static DatabaseHolder dbHolder = null;

    public static PhotoDatabase getInstance() {
        if (pDB == null) {
            synchronized (PhotoDatabase.class) {
                if (pDB == null) {
                    pDB = new PhotoDatabase();
                    if (dbHolder == null) {
                        DatabaseHolder dbHolder2 = new DatabaseHolder();
                        dbHolder = dbHolder2;
                        dbHolder2.context = AppUtils.getContext();
                        dbHolder.helper = dbHolder.new DatabaseHelper(dbHolder.context, "playpeep.db", (byte) 0);
                        File dbFile = dbHolder.context.getDatabasePath("playpeep.db");
                        boolean dbExist = dbFile != null && dbFile.exists();
                        if (!dbExist) {
                            DatabaseHolder.DatabaseHelper _helper = dbHolder.new DatabaseHelper(dbHolder.context, "playpeep.db", (byte) 0);
                            dbHolder.helper = _helper;
                        }
                        // Opening here creates the file and runs onCreate if needed, so the
                        // database is ready before the first instance is returned.
                        dbHolder.database = dbHolder.openDatabase();
                    }
                }
            }
        }
        return pDB;
    }

    /**
     * Inserts one row keyed by photoId; SQLiteDatabase.insert returns -1 rather than throwing when
     * a row with that key exists, so repeat saves of the same photo add nothing.
     */
    public static void saveLastMatch(PhotoInfo photoInfo) {
        ContentValues values = new ContentValues();
        values.put("lastMatchPhotoInfo_photoId", photoInfo.photoId);
        values.put("lastMatchPhotoInfo_photoPath", photoInfo.imagePath);
        values.put("lastMatchPhotoInfo_userId", photoInfo.userId);
        values.put("lastMatchPhotoInfo_userName", photoInfo.userName);
        values.put("lastMatchPhotoInfo_userAge", photoInfo.sortOrder);
        values.put("lastMatchPhotoInfo_userGender", 0);
        values.put("lastMatchPhotoInfo_photoCategory", photoInfo.categoryId);
        values.put("lastMatchPhotoInfo_userFacebook", photoInfo.isPublic ? 1 : 0);
        values.put("lastMatchPhotoInfo_userGender", photoInfo.userGender);
        dbHolder.database.insert("tLastMatchPhotoInfo", (String) null, values);
    }

    /**
     * Removes every row from tLastMatchPhotoInfo; the table itself stays.
     */
    public static void clearLastMatch() {
        StringBuilder sb = new StringBuilder();
        sb.append("DELETE FROM ");
        sb.append("tLastMatchPhotoInfo");
        dbHolder.database.execSQL(sb.toString());
    }
}
