/*
 * Keeps the signed-in session on the device in one SQLite database with three tables: an access
 * token, a user profile and a purchase list. The token and user tables are used as single-record
 * stores, and their reads, updates and deletes all select the row whose id is 1. Some write
 * methods close the database afterwards, but the update methods and the readers leave it open.
 * Raising DATABASE_VERSION makes onUpgrade drop all three tables and recreate them empty, so every
 * stored row is lost on upgrade.
 */
package com.zalravel.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zalravel.Model.SignUpResponse;
import com.zalravel.Model.UserDetailModel;

public class DBHelper extends SQLiteOpenHelper {

    /**
     * Changing this number runs onUpgrade on existing installs, which wipes every table.
     */
    private static final int DATABASE_VERSION = 2;
    private static final String DATABASE_NAME = "zalravel";


    //table token
    private static final String TABLE_TOKEN = "loginToken";
    /**
     * KEY_ID and KEY_ID_USER_L name the same column, "id", which is why the user-table queries can
     * filter with KEY_ID.
     */
    private static final String KEY_ID = "id";
    private static final String KEY_USER_ROLE = "user_role";
    private static final String KEY_ACCESS_TOKEN = "access_token";

    //table purchase
    private static final String TABLE_PURCHASE = "purchase";
    private static final String KEY_ID_PURCHASE = "id";
    private static final String KEY_ID_PRODUCT_PURCHASE = "id_product";
    private static final String KEY_CATID_PRODUCT_PURCHASE = "cat_id_product";
    private static final String KEY_PRICE_PRODUCT_PURCHASE = "price_product";
    private static final String KEY_AMOUNT_PRODUCT_PURCHASE = "amount_product";
    private static final String KEY_NAME_PRODUCT = "name_product";


    //table user
    private static final String TABLE_USER = "user_detail";
    private static final String KEY_ID_USER_L = "id";
    private static final String KEY_ID_USER = "id_user";
    private static final String KEY_FULLNAME = "fullname";
    private static final String KEY_USERNAME = "username";
    private static final String KEY_EMAIL = "email";
    private static final String KEY_EXP = "exp_date";
    private static final String KEY_CODE = "code";
    private static final String KEY_PICTURE = "profil_pic";

    Context mcontex;

    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.mcontex = context;
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        // Because id is INTEGER PRIMARY KEY, SQLite assigns it on insert. The first row in an
        // empty table gets 1, which is the row that getToken, updateToken and deleteToken address.
        String CREATE_TOKEN_TABLE = "CREATE TABLE " + TABLE_TOKEN + "("
                + KEY_ID + " INTEGER PRIMARY KEY,"
                + KEY_USER_ROLE + " TEXT,"
                + KEY_ACCESS_TOKEN + " TEXT "
                + ")";
        db.execSQL(CREATE_TOKEN_TABLE);

        String CREATE_CART_TABLE = "CREATE TABLE " + TABLE_PURCHASE + "("
                + KEY_ID_PURCHASE + " INTEGER PRIMARY KEY,"
                + KEY_ID_PRODUCT_PURCHASE + " TEXT,"
                + KEY_CATID_PRODUCT_PURCHASE + " TEXT,"
                + KEY_PRICE_PRODUCT_PURCHASE + " TEXT,"
                + KEY_AMOUNT_PRODUCT_PURCHASE + " TEXT,"
                + KEY_NAME_PRODUCT + " TEXT "
                + ")";
        db.execSQL(CREATE_CART_TABLE);

        // In this table id is not a primary key, so nothing fills it automatically; addUser writes
        // 1 into it so that the id = 1 filters find the row.
        String CREATE_USER_TABLE = "CREATE TABLE " + TABLE_USER + "("
                + KEY_ID_USER_L + " INTERGER,"
                + KEY_ID_USER + " INTERGER,"
                + KEY_FULLNAME + " TEXT,"
                + KEY_USERNAME + " TEXT,"
                + KEY_EMAIL + " TEXT,"
                + KEY_CODE + " TEXT,"
                + KEY_EXP + " TEXT,"
                + KEY_PICTURE + " TEXT "
                + ")";
        db.execSQL(CREATE_USER_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_TOKEN);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PURCHASE);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_USER);

        // Create tables again
        onCreate(db);
    }

    //===================== bagian method Token ==========================================================================================================================================
    public void addToken(SignUpResponse signUpResponse) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        // Only the access-token column is filled, and it comes from getData(); user_role stays
        // null.
        values.put(KEY_ACCESS_TOKEN, signUpResponse.getData());
        db.insert(TABLE_TOKEN, null, values);
        db.close();
    }

    public SignUpResponse getToken() {
        SQLiteDatabase db = this.getReadableDatabase();
        // Selects only the row with id 1 and returns null when that row does not exist. On the
        // returned object, only the token field is set.
        Cursor cursor = db.query(TABLE_TOKEN, new String[]{KEY_ID, KEY_USER_ROLE, KEY_ACCESS_TOKEN}, KEY_ID + "=?", new String[]{String.valueOf(1)}, null, null, null, null);
        SignUpResponse signUpResponse = null;
        if (cursor != null && cursor.moveToFirst()) {
            signUpResponse = new SignUpResponse();
            signUpResponse.setToken(cursor.getString(cursor.getColumnIndex(KEY_ACCESS_TOKEN)));
        }
        if (cursor != null) {
            cursor.close();
        }
        return signUpResponse;
    }

    /**
     * Returns the number of rows changed. This is 0 when no row with id 1 exists, and nothing is
     * inserted in that case.
     */
    public int updateToken(SignUpResponse signUpResponse) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_ACCESS_TOKEN, signUpResponse.getData());
        // updating row
        return db.update(TABLE_TOKEN, values, KEY_ID + " = ?", new String[]{String.valueOf(1)});
    }

    /**
     * Counts every row in the token table, not only id 1, by loading all rows into a cursor.
     */
    public int getTokenCount() {
        String countQuery = "SELECT  * FROM " + TABLE_TOKEN;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();

        return count;
    }

    public void deleteToken() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_TOKEN, KEY_ID + " = ?",
                new String[]{String.valueOf(1)});
        db.close();
    }
    //================================================== end method token ==============================================================================



    //===================== bagian method User ==========================================================================================================================================
    public void addUser(UserDetailModel.Data data) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        // The fixed local key 1 lets updateUser, getUser and deleteUser address the single profile
        // row, while the server's own id is stored in id_user.
        values.put(KEY_ID_USER_L, 1);
        values.put(KEY_ID_USER, data.getId());
        values.put(KEY_FULLNAME, data.getFullname());
        values.put(KEY_USERNAME, data.getUsername());
        values.put(KEY_EMAIL, data.getEmail());
        values.put(KEY_PICTURE, data.getProfile_pic());
        values.put(KEY_CODE, data.getCodeRef());
        values.put(KEY_EXP, data.getExpire_date());

        db.insert(TABLE_USER, null, values);
        db.close();
    }

    /**
     * Rewrites every profile field except id_user. It returns 0 when no profile row exists yet.
     */
    public int updateUser(UserDetailModel.Data data) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_FULLNAME, data.getFullname());
        values.put(KEY_USERNAME, data.getUsername());
        values.put(KEY_EMAIL, data.getEmail());
        values.put(KEY_PICTURE, data.getProfile_pic());
        values.put(KEY_CODE, data.getCodeRef());
        values.put(KEY_EXP, data.getExpire_date());

        // updating row
        return db.update(TABLE_USER, values, KEY_ID + " = ?", new String[]{String.valueOf(1)});
    }

    public UserDetailModel.Data getUser() {
        // When no row exists, an empty Data object is returned, never null. Helper.saveUser checks
        // getFullname() for null to tell the two cases apart.
        UserDetailModel.Data data = new UserDetailModel.Data();
        String selectQuery = "SELECT  * FROM " + TABLE_USER + " WHERE " +
                KEY_ID + " = 1";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        if (c.moveToFirst()) {
            data.setId(c.getInt(c.getColumnIndex(KEY_ID_USER)));
            data.setFullname(c.getString(c.getColumnIndex(KEY_FULLNAME)));
            data.setUsername(c.getString(c.getColumnIndex(KEY_USERNAME)));
            data.setEmail(c.getString(c.getColumnIndex(KEY_EMAIL)));
            data.setProfile_pic(c.getString(c.getColumnIndex(KEY_PICTURE)));
            data.setCodeRef(c.getString(c.getColumnIndex(KEY_CODE)));
            data.setExpire_date(c.getString(c.getColumnIndex(KEY_EXP)));
        }
        c.close();
        return data;
    }

    public void deleteUser() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_USER, KEY_ID + " = ?",
                new String[]{String.valueOf(1)});
        db.close();
    }

    /**
     * Removes every purchase row regardless of id.
     */
    public void deleteAllPurchase() {
        SQLiteDatabase db = this.getWritableDatabase();
        String DELETE_ACCOUNT = "delete from " + TABLE_PURCHASE;
        db.execSQL(DELETE_ACCOUNT);
        db.close();
    }
}
