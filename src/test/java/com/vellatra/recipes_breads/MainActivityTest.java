/*
 * Drives MainActivity through Robolectric from a fresh launch in each test and checks what the
 * screen shows. The tests cover the sorted recipe list, opening a recipe and going back, reopening
 * saved details in a second container, starring favourites and opening them from the favourites
 * dialog, and filtering by name and by chosen ingredients. Views are reached through the
 * activity's fields and MainActivity's static star. Each tap is followed by idling the main looper
 * so fragment changes land before the asserts.
 */
package com.vellatra.recipes_breads;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ListView;

import com.vellatra.recipes_breads.fragments.DetailsFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class MainActivityTest extends HostSetup {

    static DetailsFragment shownDetails(MainActivity activity, int container) {
        // Casts whatever fragment the container holds; gives null when it holds none.
        return (DetailsFragment) activity.getSupportFragmentManager().findFragmentById(container);
    }

    static void enter(View view) {
        // Sends only the key-down half of Enter, which the filter box is expected to act on.
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    @Test
    public void startListsEveryRecipeSortedByName() throws Exception {
        MainActivity activity = Start.launch();
        assertEquals("Bread recipes", activity.getSupportActionBar().getTitle());
        assertFalse(activity.dialog.isShowing());
        // The start list is sorted by name, unlike the query results in DatabaseTest, which keep
        // database order.
        assertEquals(asList("Banana Bread", "Cornbread", "Honey Oat Bread", "Irish Soda Bread",
                "Rye Bread", "White Sandwich Bread"), names(activity.lv));
    }

    @Test
    public void tappingTitleShowsItsRecipeAndBackReturnsToList() throws Exception {
        MainActivity activity = Start.launch();
        tapName(activity.lv, "Rye Bread");
        DetailsFragment details = shownDetails(activity, R.id.content);
        // Rye Bread has id 3 in the shipped database, matching DatabaseTest's getTitle(3).
        assertEquals(3, details.getShownIndex());
        assertEquals("Rye Bread", activity.getSupportActionBar().getSubtitle());
        assertEquals(View.VISIBLE, MainActivity.star.getVisibility());
        assertFalse(MainActivity.star.isChecked());
        WebView page = (WebView) details.getView().findViewById(R.id.text1);
        // Reads the HTML the page was last given. It links style.css by a relative path.
        String html = shadowOf(page).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("href=\"style.css\""));
        assertTrue(html.contains("1 tablespoon caraway seeds"));

        // Back is sent as a down and an up event, then the looper runs so the fragment is removed.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
        // Going back sets the subtitle to an empty string, hides the star while keeping its space,
        // and leaves the content container empty.
        assertEquals("", activity.getSupportActionBar().getSubtitle());
        assertEquals(View.INVISIBLE, MainActivity.star.getVisibility());
        assertNull(shownDetails(activity, R.id.content));
    }

    @Test
    public void savedDetailsReopenTheSameRecipeInContentView() throws Exception {
        MainActivity activity = Start.launch();
        tapName(activity.lv, "Cornbread");
        DetailsFragment shown = shownDetails(activity, R.id.content);
        // A new DetailsFragment built from the shown one's arguments is expected in contentView
        // with the same index, 5 for Cornbread.
        activity.replaceFragment(DetailsFragment.newInstance(shown.getArguments()));
        idle();
        assertEquals(5, shownDetails(activity, R.id.contentView).getShownIndex());
    }

    @Test
    public void starAddsAndRemovesFavouritesThatFavListOpens() throws Exception {
        MainActivity activity = Start.launch();
        tapName(activity.lv, "Honey Oat Bread");
        MainActivity.star.performClick();
        assertEquals("Recipe is added in Favorites", toastText());

        // Opening a recipe that is not a favourite shows the star unchecked.
        tapName(activity.lv, "Banana Bread");
        assertFalse(MainActivity.star.isChecked());
        activity.btnFavList.performClick();
        ListView favourites = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_favorites);
        // The favourites list's cursor names its column title, not Name.
        assertEquals(asList("Honey Oat Bread"), Start.column(favourites.getAdapter(), "title"));
        Cursor listed = (Cursor) favourites.getAdapter().getItem(0);
        // The listed cursor can still be requeried while the dialog is open; dismissing the dialog
        // is expected to close it.
        assertTrue(listed.requery());
        tap(favourites, 0);
        // Tapping the favourite opens Honey Oat Bread, id 4, with its star checked.
        assertEquals(4, shownDetails(activity, R.id.content).getShownIndex());
        assertTrue(MainActivity.star.isChecked());
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        assertTrue(listed.isClosed());

        // The star still refers to Honey Oat Bread, so this click removes it, and reopening the
        // favourites leaves the list with no rows.
        MainActivity.star.performClick();
        assertEquals("Recipe is removed from Favorites", toastText());
        activity.btnFavList.performClick();
        assertEquals(0, favourites.getAdapter().getCount());
    }

    @Test
    public void searchFiltersByNameTogetherWithIngredients() throws Exception {
        MainActivity activity = Start.launch();
        activity.searchView.setQuery("o", false);
        // The name filter "o" keeps three recipes in query order; Banana, Rye and White Sandwich
        // Bread hold no "o".
        assertEquals(asList("Honey Oat Bread", "Cornbread", "Irish Soda Bread"), names(activity.lv));
        activity.actv.setText("honey");
        // Enter in the ingredient box adds "honey" as a filter on top of the name filter, which
        // leaves two recipes.
        enter(activity.actv);
        assertEquals(asList("Honey Oat Bread", "Cornbread"), names(activity.lv));
    }

    @Test
    public void ingredientFilterKeepsRecipesHoldingEveryChosenIngredient() throws Exception {
        MainActivity activity = Start.launch();
        assertEquals(View.GONE, activity.filterWidget.getVisibility());
        // Invokes the menu_add item through the options panel, which shows the filter widget.
        activity.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, R.id.menu_add, 0);
        assertEquals(View.VISIBLE, activity.filterWidget.getVisibility());

        activity.actv.setText("yeast");
        enter(activity.actv);
        activity.actv.setText("honey");
        enter(activity.actv);
        // Each Enter adds the typed ingredient and clears the box.
        assertEquals("", activity.actv.getText().toString());
        assertEquals(2, activity.selectedList.getAdapter().getCount());
        assertEquals(asList("Rye Bread", "Honey Oat Bread"), names(activity.lv));

        // Tapping the first chosen ingredient, yeast, removes it, which leaves honey and the wider
        // three-recipe result.
        tap(activity.selectedList, 0);
        assertEquals(asList("honey"), activity.slctArray);
        assertEquals(asList("Rye Bread", "Honey Oat Bread", "Cornbread"), names(activity.lv));
    }
}
