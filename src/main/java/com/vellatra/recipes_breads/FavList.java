package com.vellatra.recipes_breads;

import android.content.DialogInterface;
import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;

import org.holoeverywhere.app.Activity;
import org.holoeverywhere.app.Dialog;
import org.holoeverywhere.widget.ListView;

public class FavList
{
    private Dialog dialog;
    private MainActivity activity;
    ListView list;

    public FavList(Activity activity)
    {
        // The cast means this dialog may only be created from a MainActivity.
        this.activity = ((MainActivity)activity);

        init();
    }

    private void init()
    {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.fav_list);
        list = (ListView)dialog.findViewById(R.id.list_favorites);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                // id is the row id from the cursor's _id column, which holds the recipe _id
                // stored in favorites.
                activity.showDetails(id);
            }
        });
    }

    @SuppressWarnings("deprecation")
    public void show()
    {
        // The Favorites constructor already runs DbCheck, so this call closes that helper and
        // opens a second one in its place.
        final Favorites favor = new Favorites(activity);
        favor.DbCheck();

        final Cursor c = favor.GetFav();

        list.setAdapter(new SimpleCursorAdapter(activity,
                android.R.layout.simple_list_item_1, c,
                new String[] { "title" }, new int[] { android.R.id.text1 }));

        dialog.show();
        
        // The cursor and database stay open while the list is on screen and are closed when the
        // dialog goes away; the next show opens them again.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface d) {
                c.close();
                favor.Close();
            }
        });
    }
}
