/*
 * Keeps the user's favourite recipes in a favorite_recipes_new table inside the same database file
 * as the recipes, reached through ExternalDbOpenHelper. DbCheck, run by the constructor, opens the
 * file and creates the table if it is absent. Add, Delete, GetFav and CheckFav then work on that
 * handle until Close.
 */
package com.vellatra.recipes_breads;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

public class Favorites {

    private ExternalDbOpenHelper dbOpenHelper;
    private SQLiteDatabase database; 
    private Context context;
    
    /**
     * _ID is a plain integer column with no key, so adding the same id twice stores two rows.
     */
    private static final String CREATE_TABLE_FAVORITES = "create table if not exists favorite_recipes_new "
            + "(" + BaseColumns._ID + " integer, " + "title text);";
    
    public Favorites(Context context) 
    {
       this.context = context;
       
       DbCheck();
    }
    
    void DbCheck()
    {
        // Every call builds a new helper, so an earlier helper and its open handle are closed
        // first.
        if (dbOpenHelper != null) dbOpenHelper.close();
        dbOpenHelper =  new ExternalDbOpenHelper(context, context.getResources().getString(R.string.database_name));

        database = dbOpenHelper.openDataBase();
        
        database.execSQL(CREATE_TABLE_FAVORITES);  
    }
    
    public void Add(long id)
    {
        ContentValues data = new ContentValues();
        
        data.put(BaseColumns._ID, id);
        // The recipe name is copied from the recipe row; an id with no recipe row makes getTitle
        // throw before anything is inserted.
        data.put("title", dbOpenHelper.getTitle(id));
        
        database.insert("favorite_recipes_new", null, data);
    }
    
    public void Delete(long id)
    {
        // Removes every row with that id, including duplicates.
        database.delete("favorite_recipes_new", BaseColumns._ID + " = ?",
                new String[] { id+"" });
    }
    
    public Cursor GetFav()
    {
        // The projection includes _id because cursor adapters require that column; the caller
        // closes the cursor.
        return database.query("favorite_recipes_new",new String[] {  BaseColumns._ID, "title" }, null, null,null, null, null);
    }
    
    public boolean CheckFav(long id)
    {
        Cursor cur = database.query("favorite_recipes_new",
                new String [] { BaseColumns._ID},
                BaseColumns._ID + " =" +id ,
                null,
                null, null, null) ;
    
        // True when at least one row has the id.
        boolean found = cur.moveToFirst();
        cur.close();
        return found;
    }
    
    public void Close()
    {
        database.close();
    }
}
