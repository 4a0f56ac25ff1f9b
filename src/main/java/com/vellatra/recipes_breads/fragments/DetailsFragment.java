/*
 * Shows one bread recipe from a local database inside a WebView. newInstance stores a row index in
 * the fragment arguments. onCreate reads that index, loads the recipe row and builds an HTML page:
 * an image-search script keyed on the recipe name, a stylesheet link, an image placeholder, and
 * the recipe body. It also sets the action bar subtitle and reveals MainActivity's star control.
 * onCreateView then loads that page, relying on onCreate having already filled htmlData, since the
 * fragment lifecycle calls onCreate first.
 */
package com.vellatra.recipes_breads.fragments;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.vellatra.recipes_breads.ExternalDbOpenHelper;
import com.vellatra.recipes_breads.MainActivity;
import com.vellatra.recipes_breads.R;

import org.holoeverywhere.LayoutInflater;
import org.holoeverywhere.app.Fragment;

public class DetailsFragment extends Fragment {
	/**
	 * Stays 0 until onCreate copies the "index" argument into it, and getShownIndex returns this
	 * value.
	 */
	private long mIndex = 0;
    Cursor cursor;
    String recipeName;
    String htmlData;
    private SQLiteDatabase database;
	public String recipeText;
	String script="<script src=\"https://www.google.com/jsapi\"></script><script type=\"text/javascript\">google.load('jquery', '1.4.2');google.setOnLoadCallback(function(){var image_key=encodeURIComponent('[KEY]');function getimage(id) {$('#img1')['attr']('src', 'http://www.ajaxload.info/images/exemples/26.gif');$['getJSON']('https://ajax.googleapis.com/ajax/services/search/images?v=1.0&q=' + image_key + '&rsz=2&imgsz=medium&callback=?', function (json) {$('#img1')['attr']('src', (json['responseData']['results'][id]['url']));$('#img1')['error'](function () {getimage(id + 1);});});};getimage(0);});</script>";
	String script2="<script src=\"https://www.google.com/jsapi\"></script><script type=\"text/javascript\">google.load('jquery', '1.4.2');google.setOnLoadCallback(function(){var image_key=encodeURIComponent('[Pasta]');function getimage(id) {$('#img1')['attr']('src', 'http://www.ajaxload.info/images/exemples/26.gif');$['getJSON']('https://ajax.googleapis.com/ajax/services/search/images?v=1.0&q=' + image_key + '&rsz=2&imgsz=medium&callback=?', function (json) {$('#img1')['attr']('src', (json['responseData']['results'][id]['url']));$('#img1')['error'](function () {getimage(id + 1);});});};getimage(0);});</script>";
    /**
     * For example, newInstance(5) stores {"index": 5}, so onCreate later calls getRecipe(5).
     */
    public static DetailsFragment newInstance(long index) {
    	DetailsFragment f = new DetailsFragment();

        Bundle args = new Bundle();
        args.putLong("index", index);
        f.setArguments(args);

        return f;
    }

       /**
        * Reads "index" from the bundle, or 0 if it is absent, and delegates to the long overload;
        * a null bundle throws here.
        */
       public static DetailsFragment newInstance(Bundle savedInstanceState) {
               long index = savedInstanceState.getLong("index", 0);
               return newInstance(index);

       }

       @Override
           public void onCreate(Bundle savedInstanceState) {
               super.onCreate(savedInstanceState);
               // getArguments() is non-null only when the fragment was built through newInstance,
               // so direct construction fails here.
               mIndex = getArguments().getLong("index", 0);
               ExternalDbOpenHelper dbOpenHelper = new ExternalDbOpenHelper(getActivity(),getResources().getString(R.string.database_name));
               
               cursor = dbOpenHelper.getRecipe(this.mIndex );
               // Column 1 is read as the recipe name, so the cursor from getRecipe must already
               // sit on a row; an empty result fails here.
               recipeName=cursor.getString(1)+" recipe";
               // escape the name for use inside a single-quoted JS string and an HTML attribute
               String jsName=recipeName.replace("\\", "\\\\").replace("'", "\\'");
               String attrName=recipeName.replace("&", "&amp;").replace("\"", "&quot;");
               // The script shows a loading image in img1, then asks an image search for the
               // escaped name. It uses result id as the src, and each load error retries with id +
               // 1, so a broken result 0 falls through to result 1.
               script2="<script src=\"https://www.google.com/jsapi\"></script><script type=\"text/javascript\">google.load('jquery', '1.4.2');google.setOnLoadCallback(function(){var image_key=encodeURIComponent('"+jsName+"');function getimage(id) {$('#img1')['attr']('src', 'http://www.ajaxload.info/images/exemples/26.gif');$['getJSON']('https://ajax.googleapis.com/ajax/services/search/images?v=1.0&q=' + image_key + '&rsz=2&imgsz=medium&callback=?', function (json) {$('#img1')['attr']('src', (json['responseData']['results'][id]['url']));$('#img1')['error'](function () {getimage(id + 1);});});};getimage(0);});</script>";
               // The script comes first, then the stylesheet and the placeholder image, followed
               // by column 2 inserted as raw HTML.
               htmlData =script2+"<link rel=\"stylesheet\" type=\"text/css\" href=\"style.css\" />"+"<img id=\"img1\" width=\"300\" alt=\""+attrName+"\" title=\""+attrName+"\">"+cursor.getString(2);
               // The subtitle uses the bare column 1 value, without the " recipe" suffix.
               getSupportActionBar().setSubtitle((cursor.getString(1)));
               // All reads from the cursor come before this close, because a closed cursor cannot
               // be read.
               cursor.close();
               dbOpenHelper.close();
               // star is a static view on MainActivity, and every creation of a details fragment
               // enables it and shows it.
               MainActivity.star.setEnabled(true);
               MainActivity.star.setVisibility(View.VISIBLE);
              
           }

       public long getShownIndex() {
               return mIndex;
       }


       @Override
       public View onCreateView(LayoutInflater inflater, ViewGroup container,
       		Bundle savedInstanceState) {
    	   View v = inflater.inflate(R.layout.details,
                       container, false);
           WebView webView = (WebView) v.findViewById(R.id.text1);
           // JavaScript must be on for the image-search script at the top of htmlData to run.
           webView.getSettings().setJavaScriptEnabled(true);
           webView.getSettings().setPluginsEnabled(true);
           webView.getSettings().setBuiltInZoomControls(false);
           webView.getSettings().setSupportZoom(false);
           webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
           webView.getSettings().setAllowFileAccess(true);
           webView.getSettings().setDomStorageEnabled(true);
           // The asset base URL makes the relative "style.css" link resolve to a file in the app's
           // assets.
           webView.loadDataWithBaseURL("file:///android_asset/", htmlData, "text/html", "UTF-8",null);
           return v;
       }
       
       @Override
		public void onActivityCreated(Bundle savedState) {
			super.onActivityCreated(savedState);
		}

}
