/*
 * Opens a prebuilt SQLite recipe database that ships in the app's assets and runs queries against
 * it. The constructor stores the path and name, then calls openDataBase. On its first call
 * openDataBase runs createDataBase: it tests for the file, creates an empty one if absent,
 * overwrites it with the asset copy, and then caches a read-write handle in database. All query
 * methods read through that cached handle. The cursors returned by getTitles, the findTitles
 * methods and getRecipe belong to the caller, while getAllNum, getTitle, maxKcal and minKcal close
 * their own. onCreate and onUpgrade are empty because the schema comes from the asset file.
 */
package com.vellatra.recipes_breads;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class ExternalDbOpenHelper extends SQLiteOpenHelper {
    /**
     * DB_PATH and DB_NAME are static and every constructor reassigns them, so all instances share
     * the path of the most recently built helper.
     */
    public static String DB_PATH;
    public static String DB_NAME;
    public static final String DB_TABLE = "RECIPES_PRO_NEW";
    /**
     * Read-write handle cached by openDataBase; every query method uses it directly, which works
     * because the constructor opens it before any query can run.
     */
    public SQLiteDatabase database;
    public final Context context;
    
    public SQLiteDatabase getDb() {
        return database;
    }
    public ExternalDbOpenHelper(Context context, String databaseName) {
        super(context, databaseName, null, 1);
        this.context = context;
        String packageName = context.getPackageName();
        // For package "com.example" this gives "//data//data//com.example//databases//"; the file
        // system collapses the doubled slashes.
        DB_PATH = String.format("//data//data//%s//databases//", packageName);
        DB_NAME = databaseName;
        // The asset check, the copy and the open all happen during construction, on the calling
        // thread.
        openDataBase();
        
                
    }
    public void createDataBase() {
        boolean dbExist = checkDataBase();
        if (!dbExist) {                
            //By calling this method and empty database will be created into the default system path
           //of your application so we are gonna be able to overwrite that database with our database.
            this.getReadableDatabase();
            try {                
                copyDataBase();
            } catch (IOException e) {
                Log.e(this.getClass().toString(), "Copying error");
                // This throws an Error, not an exception, so callers catching Exception do not
                // intercept a failed copy.
                throw new Error("Error copying database!");
            }
        } else {
            Log.i(this.getClass().toString(), "Database already exists");
        }
    }
    private boolean checkDataBase() {
        SQLiteDatabase checkDb = null;
        try {
            String path =  DB_PATH + DB_NAME;
            // Opening read-only serves as the existence test: a missing or unreadable file throws
            // SQLException and leaves checkDb null, which sends createDataBase down the copy
            // branch.
            checkDb = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
        } catch (SQLException e) {
            Log.e(this.getClass().toString(), "Error while checking db");
        }
        //Android doesn't like resource leaks, everything should be closed
        if (checkDb != null) {
            checkDb.close();
        }
        return checkDb != null ? true : false;
    }
    private void copyDataBase() throws IOException {
        // The asset is looked up under the database name, so the shipped file must sit in assets
        // under exactly that name.
        InputStream externalDbStream = context.getAssets().open(DB_NAME);
        String outFileName = DB_PATH + DB_NAME;
        OutputStream localDbStream = new FileOutputStream(outFileName);
        byte[] buffer = new byte[1024];
        int bytesRead;
        // Copies in chunks of up to 1 KB until read returns -1; a 3000-byte asset is written as
        // 1024, 1024 and 952 bytes.
        while ((bytesRead = externalDbStream.read(buffer)) > 0) {
            localDbStream.write(buffer, 0, bytesRead);
        }
        //Android doesn't like resource leaks, everything should be closed
        localDbStream.flush();
        localDbStream.close();
        externalDbStream.close();
    }
    /**
     * @return SQLiteDatabase
     * @throws SQLException
     */
    public SQLiteDatabase openDataBase() throws SQLException {
        String mPath = DB_PATH + DB_NAME;
        // Only the first call copies and opens; later calls return the cached handle.
        if (database == null) {
            createDataBase();
            database = SQLiteDatabase.openDatabase(mPath, null, SQLiteDatabase.OPEN_READWRITE);
        }
        return database;
    }
    @Override
    public synchronized void close() {
        if (database != null)
            database.close();
        super.close();
    }
    @Override
    public void onCreate(SQLiteDatabase db) {}
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}
    
    public int getAllNum()
    {
        // The query is distinct over the single _id column, so the count is the number of
        // different ids in the table.
        Cursor mCursor= database.query(true,
                  DB_TABLE,
                  new String [] { "_id" },
                  null,
                  null,
                  null, null, null, null);
        int count = mCursor.getCount();
        mCursor.close();
        return count;
    }
    public Cursor getTitles() {
        // Rows come back sorted by Name, and the caller must close the cursor.
        Cursor mCursor= database.query(true,
                           DB_TABLE,
                           new String [] { "_id", "Name" },
                           null,
                           null,
                           null, null, "Name", null);
        return mCursor;
    }
    
   
  

    public Cursor findTitlesByKeys(ArrayList<String> selectedKeys) {
        String strLike="";
        ArrayList<String> args = new ArrayList<String>();
        // Adds one LIKE clause per key, joined with AND, so a row matches only if its Recipe text
        // contains every key. Keys ["flour", "yeast"] give "Recipe LIKE ? AND Recipe LIKE ?" with
        // the arguments "%flour%" and "%yeast%". An empty list leaves the selection empty, which
        // SQLiteDatabase treats as no WHERE clause, so every row is returned.
        for(int i=0; i<selectedKeys.size(); i++) {
           if(i != selectedKeys.size()-1) strLike = strLike + "Recipe LIKE ? AND ";
           else  strLike = strLike + "Recipe LIKE ?";
           args.add("%"+selectedKeys.get(i)+"%");
        }
     // select recipes
        Cursor mCursor= database.query(DB_TABLE,
                new String [] { "_id", "Name" },
                strLike,
                args.toArray(new String[0]),
                null,
                null, null);
        return mCursor;
    
    }
    public float maxKcal() {    
        // Reads the separate nutri table, not DB_TABLE; MAX yields exactly one row, so moveToFirst
        // lands on it.
        Cursor mCursor= database.rawQuery("SELECT MAX(kcal) FROM nutri", null);
        mCursor.moveToFirst();
        float kcal = mCursor.getFloat(0);
        mCursor.close();
        return kcal;
    
    }
    public float minKcal() {    
        Cursor mCursor= database.rawQuery("SELECT MIN(kcal) FROM nutri", null);
        mCursor.moveToFirst();
        float kcal = mCursor.getFloat(0);
        mCursor.close();
        return kcal;
    
    }
    /**
     * rowId is a long joined into the selection, so it can add only digits and a sign. When no row
     * has that id, moveToFirst leaves the cursor without a current row, and callers have to check
     * for that.
     */
    public Cursor getRecipe(long rowId) throws SQLException {
        Cursor mCursor= database.query(true,
                DB_TABLE,
                new String [] { "_id", "Name", "Recipe" },
                "_id" + "=" +rowId ,
                null,
                null, null, null, null);
        
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
        }
    public String getTitle(long rowId) throws SQLException {
        Cursor mCursor= database.query(true,
                DB_TABLE,
                new String [] { "_id", "Name" },
                "_id" + "=" +rowId ,
                null,
                null, null, null, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        try {
            // Column 1 is Name, given the projection _id, Name. With no matching row this read
            // throws, and the finally block still closes the cursor.
            return mCursor.getString(1);
        } finally {
            mCursor.close();
        }
        }
    public Cursor findTitlesByKey(String selectedKey) {
         // Matches titles that contain the key anywhere, so "rye" finds "Dark Rye Loaf"; SQLite's
         // LIKE ignores ASCII case.
         String strLike="Name LIKE ?";
          Cursor mCursor= database.query(DB_TABLE,
                 new String [] { "_id", "Name" },
                 strLike,
                 new String [] { "%"+selectedKey+"%" },
                 null,
                 null, null);
         return mCursor;
    
    }
    public Cursor findTitlesByKeysAndTitle(ArrayList<String> selectedKeys, String title) {
        String strLike="";
        ArrayList<String> args = new ArrayList<String>();
        // The title pattern is always the first argument, and both branches below start the
        // selection with "Name LIKE ?" to consume it. Title "rye" with keys ["salt"] gives "Name
        // LIKE ? AND Recipe LIKE ?" with "%rye%" and "%salt%". An empty title becomes "%%", which
        // matches any non-null Name.
        args.add("%"+title+"%");
        if(title != "") strLike= "Name LIKE ?";
        if(!selectedKeys.isEmpty()) {
           strLike = "Name LIKE ? AND ";
           for(int i=0; i<selectedKeys.size(); i++) {
               if(i != selectedKeys.size()-1) strLike = strLike + "Recipe LIKE ? AND ";
               else  strLike = strLike + "Recipe LIKE ?";
               args.add("%"+selectedKeys.get(i)+"%");
           }
        }
      else strLike= "Name LIKE ?";
    
     // select recipes
        Cursor mCursor= database.query(DB_TABLE,
                new String [] { "_id", "Name" },
                strLike,
                args.toArray(new String[0]),
                null,
                null, null);
        return mCursor;
    
    }
}
