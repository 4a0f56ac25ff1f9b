/*
 * Checks the recipe database queries and the favourites store against a copy of breads.db opened
 * before each test. HostSetup has deleted earlier copies, so each test starts from the database as
 * shipped. Lookups by id, by one or more ingredient keys, by keys with a title fragment, and the
 * calorie range are compared with fixed values from that database.
 */
package com.vellatra.recipes_breads;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class DatabaseTest extends HostSetup {
    ExternalDbOpenHelper db;

    @Before
    public void open() {
        db = new ExternalDbOpenHelper(RuntimeEnvironment.getApplication(), "breads.db");
    }

    /**
     * Reads Name from each row after the cursor's current position up to its end, so a fresh
     * cursor yields every row.
     */
    static List<String> names(Cursor cursor) {
        List<String> names = new ArrayList<String>();
        while (cursor.moveToNext()) {
            names.add(cursor.getString(cursor.getColumnIndex("Name")));
        }
        return names;
    }

    /**
     * Builds a mutable list from the given keys; with no arguments it is empty.
     */
    static ArrayList<String> keys(String... keys) {
        return new ArrayList<String>(asList(keys));
    }

    @Test
    public void queriesAnswerFromTheShippedDatabase() {
        assertEquals(6, db.getAllNum());
        assertEquals("Rye Bread", db.getTitle(3));
        assertTrue(db.getRecipe(4).getString(2).contains("1 cup rolled oats"));
        assertEquals(asList("Honey Oat Bread"), names(db.findTitlesByKey("oat")));
        // Adding yeast to honey cuts the three honey recipes to two, so a recipe has to match
        // every key, and results keep the database's order rather than sorting by name.
        assertEquals(asList("Rye Bread", "Honey Oat Bread"), names(db.findTitlesByKeys(keys("yeast", "honey"))));
        assertEquals(196f, db.maxKcal(), 0);
        assertEquals(83f, db.minKcal(), 0);
    }

    @Test
    public void titlesByKeysAndTitleTakeKeysTitleOrBoth() {
        assertEquals(asList("Honey Oat Bread", "Cornbread"), names(db.findTitlesByKeysAndTitle(keys("honey"), "o")));
        // An empty title fragment leaves the keys alone to decide, and an empty key list leaves
        // the title alone.
        assertEquals(asList("Rye Bread", "Honey Oat Bread", "Cornbread"), names(db.findTitlesByKeysAndTitle(keys("honey"), "")));
        assertEquals(asList("Rye Bread"), names(db.findTitlesByKeysAndTitle(keys(), "rye")));
    }

    @Test
    public void favouritesAreAddedFoundAndRemoved() {
        Favorites favorites = new Favorites(RuntimeEnvironment.getApplication());
        // Favourites use the same recipe ids as the queries above, and column 1 of GetFav's cursor
        // holds the title.
        favorites.Add(6);
        assertTrue(favorites.CheckFav(6));
        assertFalse(favorites.CheckFav(5));
        Cursor favourite = favorites.GetFav();
        assertTrue(favourite.moveToFirst());
        assertEquals("Irish Soda Bread", favourite.getString(1));
        favorites.Delete(6);
        assertFalse(favorites.CheckFav(6));
    }
}
