/*
 * Owns the app's SQLite storage. An inner SQLiteOpenHelper subclass defines four tables at schema
 * version 2. The outer holder keeps the Context, the helper and the opened SQLiteDatabase handle
 * that callers share. The helper must be assigned before openDatabase is called, because that
 * method goes through it, and the caller stores the returned handle in database.
 */
package com.galrolor.peepapp.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class DatabaseHolder {
    /**
     * Shared handle that callers assign from openDatabase; it is null until then.
     */
    SQLiteDatabase database;
    public final class DatabaseHelper extends SQLiteOpenHelper {

        /**
         * Runs only for a database file that has no schema yet; these column names must match the
         * keys used by inserts elsewhere, such as tLastMatchPhotoInfo in
         * PhotoDatabase.saveLastMatch.
         */
        @Override
        public final void onCreate(SQLiteDatabase db) {
            db.execSQL("create table tCategoryMainInfo (categoryMain_photoinfo_id text primary key, categoryMain_photoinfo_userid text not null, categoryMain_photoinfo_username text not null, categoryMain_photoinfo_imagepath text not null, categoryMain_photoinfo_categoryid integer not null, categoryMain_photoinfo_updatedate integer not null);");
            db.execSQL("create table tUserInfo (userInfo_id integer primary key, userInfo_name text not null, userInfo_age text not null, userInfo_gender integer not null, userInfo_facebookId text, userInfo_registId text not null, userInfo_photoPath text, userInfo_isVip integer not null, userInfo_vipDate text, userInfo_gem integer not null);");
            db.execSQL("create table tLastMatchPhotoInfo (lastMatchPhotoInfo_photoId integer primary key, lastMatchPhotoInfo_userName text not null, lastMatchPhotoInfo_userId integer not null, lastMatchPhotoInfo_userAge integer not null, lastMatchPhotoInfo_userGender integer not null, lastMatchPhotoInfo_photoPath text not null, lastMatchPhotoInfo_photoCategory integer not null, lastMatchPhotoInfo_userFacebook integer not null);");
            db.execSQL("create table tPushData (pushData_Id integer primary key, pushData_typeId integer not null, pushData_userId integer not null, pushData_uId integer not null, pushData_text text not null, pushData_photoId integer not null, pushData_chatId integer not null, pushData_badgeId integer not null, pushData_view_Flag integer not null);");
        }

        @Override
        public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            StringBuilder sb = new StringBuilder();
            sb.append("Upgrading database from version ");
            sb.append(oldVersion);
            sb.append(" to ");
            sb.append(newVersion);
            sb.append(", which will destroy all old data");
            sb.toString();
            db.execSQL("DROP TABLE IF EXISTS tCategoryMainInfo");
            db.execSQL("DROP TABLE IF EXISTS tUserInfo");
            db.execSQL("DROP TABLE IF EXISTS tLastMatchPhotoInfo");
            db.execSQL("DROP TABLE IF EXISTS tPushData");
            onCreate(db);
        }

        /**
         * Fixes the version at 2 with a null cursor factory; raising the number makes existing
         * databases go through onUpgrade.
         */
        private DatabaseHelper(Context context, String name) {
            super(context, name, null, 2);
        }

        /**
         * The byte argument is ignored; this constructor only gives code outside the class a
         * non-private way to build the helper.
         */
        DatabaseHelper(Context context, String name, byte marker) {
            this(context, name);
        }
    }

    Context context;
    DatabaseHelper helper;

    /**
     * Tries a readable handle first and, if opening throws SQLException, retries with
     * getWritableDatabase; a second failure propagates to the caller.
     */
    final SQLiteDatabase openDatabase() {
        try {
            return this.helper.getReadableDatabase();
        } catch (SQLException e) {
            return this.helper.getWritableDatabase();
        }
    }
}
