/*
 * Runs the main recipe screen. A background task opens the recipe database, loads every title into
 * the list and builds the favorites store while a blocking progress dialog is shown. Buttons open
 * the timer, the measure and temperature converters, the favorites list and a premium purchase.
 * Ingredient keywords typed into the filter collect in a grid, and together with the action-bar
 * search text they re-query the database to refill the title list. Tapping a title records its id,
 * syncs the favorite star and swaps in a details fragment on the back stack. In-app billing starts
 * in onCreate, and its inventory result decides whether updateUi removes the ad view or shows ads
 * and the buy button.
 */
package com.vellatra.recipes_breads;

import android.app.AlertDialog;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SimpleCursorAdapter;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.SearchView;
import com.vellatra.recipes_breads.fragments.DetailsFragment;
import com.vellatra.recipes_breads.util.IabHelper;
import com.vellatra.recipes_breads.util.IabResult;
import com.vellatra.recipes_breads.util.Inventory;
import com.vellatra.recipes_breads.util.Purchase;

import java.util.ArrayList;

import org.holoeverywhere.ArrayAdapter;
import org.holoeverywhere.app.Activity;
import org.holoeverywhere.app.Fragment;
import org.holoeverywhere.app.ProgressDialog;
import org.holoeverywhere.widget.AutoCompleteTextView;
import org.holoeverywhere.widget.Button;
import org.holoeverywhere.widget.GridView;
import org.holoeverywhere.widget.LinearLayout;
import org.holoeverywhere.widget.ListView;
import org.holoeverywhere.widget.TextView;
import org.holoeverywhere.widget.Toast;
import org.holoeverywhere.widget.ToggleButton;

public class MainActivity extends Activity  implements
		FragmentManager.OnBackStackChangedListener {

	
	/**
	 * Set in onCreate from the package name and the app_name string resource.
	 */
	public static String PACKAGE;
	public static String APP_NAME;
	/**
	 * Created by DatabaseTask on its worker thread, so it stays null until that task has run;
	 * showDetails and the star handler both call into it.
	 */
	private Favorites favor;
	private FavList favList;
	private Termo termo;
	private Mesuares volume;
	private Timer timer;
	
	


	private boolean mStaticMenu;
	MainActivity self;

	/**
	 * Cursor over all recipe titles from DB.getTitles(). It is filled on the worker thread and
	 * bound to lv in onPostExecute.
	 */
	Cursor cMain;
	/**
	 * Id of the recipe last opened through showDetails; the star toggle adds or removes this id in
	 * favorites.
	 */
	long RECIPE_ID;
	View filterWidget;
	ListView lv;
	public ActionBar actionbar;
	Button btnTimer, btnMeasures, btnTermo, btnFavList, btnBuy;
	/**
	 * Static, so these refer to the views of whichever MainActivity instance last ran onCreate.
	 */
	public static ToggleButton star;
	public static TextView tictac;
	AutoCompleteTextView actv;
	GridView selectedList;
	/**
	 * Opened by DatabaseTask and closed in onDestroy. The search and keyword queries use it, so
	 * they depend on the task having already created it.
	 */
	ExternalDbOpenHelper DB;
	/**
	 * Non-cancelable dialog shown first in onCreate and dismissed in onPostExecute, which keeps
	 * the user out of the screen until the titles are bound.
	 */
	ProgressDialog dialog;
	// In-app billing
	// request code for the purchase flow
	static final int RC_REQUEST = 10001;

	// The helper object
	IabHelper mHelper;

	// Does the user have the premium upgrade?
	boolean mIsPremium = false;

	// SKU of the premium upgrade
	static final String SKU_PREMIUM = "premium";

	// Debug tag, for logging
	static final String TAG = "main";

	SearchView searchView;

	/**
	 * Suggestion words for the ingredient auto-complete field. Some entries use Unicode escapes
	 * for accented letters or symbols, and the list has one exact duplicate.
	 */
	String[] arr = { "alligator", "allspice", "american", "americans", "amish",
			"amount", "anaheim", "ancho", "anise", "aniseed", "annette",
			"appetizer", "apple", "apricots", "april", "arabia", "arizona",
			"around", "artichoke", "member01", "assorted", "available",
			"avocado", "avocados", "baby", "back", "bacon", "bag", "baileys",
			"baked", "bamboo", "banana", "bananas", "barbecue", "base",
			"basic", "basil", "batch", "batter", "bean", "beans", "because",
			"beef", "been", "beer", "beets", "before", "below", "best",
			"member02", "biscuits", "bit", "bite", "bitter", "bittersweet",
			"black", "blanched", "blend", "blue", "blueberries", "boiled",
			"boiling", "bon", "bone", "boned", "boneless", "both", "bottle",
			"bottled", "bottom", "bouillon", "bowl", "box", "brandy", "bread",
			"breadcrumbs", "breakfast", "breast", "breasts", "brisket",
			"broccoli", "broiler", "broken", "broth", "brought", "browned",
			"bulk", "bunch", "bunches", "buns", "burrito", "but", "butt",
			"butter", "buttered", "buttermilk", "button", "cabbage", "cajun",
			"cake", "cakes", "called", "candied", "candy", "canned", "cans",
			"capers", "caraway", "cardamom", "carrot", "carrots", "cashews",
			"catsup", "cauliflower", "cayenne", "celery", "cellophane",
			"center", "cereal", "cheddar", "cheese", "cherries", "cherry",
			"chestnuts", "chicken", "chickens", "chile", "chili", "chilled",
			"chinese", "chipotle", "chips", "chives", "chocolate", "choice",
			"chopped", "chops", "chorizo", "choy", "christmas", "chuck",
			"chunked", "chunks", "chunky", "member03", "cider", "cilantro",
			"cinnamon", "clams", "clarified", "classic", "cleaned", "clove",
			"cloves", "coarse", "coarsely", "coated", "cob", "cocoa",
			"coconut", "cod", "coffee", "colby", "cold", "color", "coloring",
			"colors", "combination", "comes", "comino", "common", "condensed",
			"confectioners", "confectioners\u0092", "container", "cook",
			"cookbook", "cookie", "cookies", "cookin", "cooking", "member04",
			"cool", "cooled", "cored", "coriander", "corn", "cornbread",
			"corned", "cornmeal", "cornstarch", "cottage", "count", "country",
			"course", "cover", "covered", "crab", "crabmeat", "cracked",
			"cracker", "crackers", "crawfish", "cream", "creamed", "creole",
			"crisco", "crisp", "crosswise", "crumbled", "crumbs", "crust",
			"crusty", "cube", "cubed", "cubes", "cucumber", "cucumbers",
			"cumin", "curd", "currants", "curry", "dairy", "dark", "darlene",
			"dash", "dates", "day", "days", "deep", "degrees", "delicious",
			"desired", "dessert", "deveined", "diagonally", "diameter", "dice",
			"diced", "different", "dijon", "dill", "dinner", "dip", "dipping",
			"dish", "dishes", "dissolved", "distilled", "divided", "do",
			"dont", "double", "dough", "down", "dozen", "dressing", "dried",
			"drink", "drippings", "drops", "during", "dutch", "ears",
			"eastern", "easy", "eaten", "egg", "eggplant", "eggplants", "eggs",
			"either", "enchilada", "enchiladas", "england", "english",
			"enough", "envelope", "envelopes", "evaporated", "even",
			"excellent", "extra", "extract", "family", "famous", "fat",
			"favorite", "february", "feta", "few", "fillets", "filling",
			"find", "fine", "fire", "firmly", "first", "fish", "five",
			"flaked", "flakes", "flank", "flavor", "flavored", "flavoring",
			"flavors", "florets", "flour", "foil", "food", "foods",
			"member05", "for", "found", "four", "french", "fresh",
			"freshly", "fried", "friendship", "from", "frozen", "fruit", "fry",
			"fryer", "frying", "fully", "gallon", "garam", "garbanzo",
			"garlic", "garnish", "gelatin", "gelatine", "german", "germany",
			"ghee", "ginger", "glass", "glutinous", "goes", "gold", "golden",
			"good", "graham", "grain", "granules", "grapes", "grass",
			"grated", "gravy", "great", "greek", "green", "greens", "grill",
			"grilled", "ground", "guacamole", "had", "half", "halved",
			"halves", "ham", "hamburger", "handsful", "hard", "hardboiled",
			"harina\u00ae", "has", "hash", "have", "head", "heads", "heaping",
			"hearts", "heat", "heated", "heavy", "height=", "herbs", "high",
			"hoisin", "home", "homemade", "hominy", "honey", "horseradish",
			"hot", "hours", "hulled", "husks", "ice", "iceberg", "if",
			"images", "img", "in", "inches", "including", "indian",
			"ingredients", "instant", "irish", "italian", "its", "jack",
			"jalapeno", "jalape\u00f1o", "jalape\u00f1os", "jam", "james", "jar",
			"jelly", "member06", "jewish", "juice", "jumbo", "just",
			"member07", "kernel", "kernels", "ketchup", "kevin", "kidney",
			"kitchen", "known", "kosher", "lamb", "lard", "large", "lasagna",
			"leaf", "lean", "least", "leaves", "leeks", "left", "lemon",
			"lemons", "lengthwise", "lentils", "less", "lettuce", "light",
			"lightly", "like", "lima", "lime", "limes", "links", "liors",
			"liqueur", "liquid", "little", "liver", "liz", "member08",
			"loaf", "loin", "long", "longhorn", "los", "louisiana", "low",
			"lukewarm", "macaroni", "main", "make", "makes", "making", "mango",
			"mangoes", "many", "maple", "maraschino", "march", "margarine",
			"marinade", "marjoram", "marmalade", "marshmallows", "martin",
			"masa", "masala", "mashed", "matzo", "may", "mayonnaise", "meal",
			"means", "meat", "meats", "melted", "mesquite", "mexico", "middle",
			"mild", "milk", "minced", "mint", "minutes", "mix", "mixed",
			"mixture", "molasses", "monterey", "more", "most", "mozzarella",
			"msg", "mushroom", "mushrooms", "must", "mustard", "name",
			"named", "navy", "needed", "new", "no", "noodles", "not",
			"number", "nutmeg", "nuts", "oats", "off", "often", "oil", "okra",
			"old", "olive", "olives", "one", "onion", "only", "onto", "orange",
			"oranges", "oregano", "oriental", "original", "originated",
			"orleans", "other", "out", "oven", "over", "overnight", "own",
			"oyster", "oysters", "packages", "packed", "palm", "pan", "papaya",
			"paprika", "pared", "parmesan", "parsley", "part", "parts",
			"pasta", "paste", "pastry", "pea", "peach", "peaches", "peanut",
			"peanuts", "pear", "peas", "pecan", "pecans", "peel", "pepper",
			"pepper", "peppercorns", "peppers", "per", "perfect",
			"member09", "phyllo", "picante", "pickle", "pickled", "pickles",
			"pie", "piece", "pies", "piloncillo", "pimento", "pinch", "pine",
			"pineapple", "pint", "pinto", "pistachio", "pistachios", "pitted",
			"place", "plain", "plantains", "plum", "plus", "poblano", "pods",
			"pomegranate", "poppy", "popular", "pork", "pot", "potato",
			"potatoes", "poultry", "powder", "powdered", "pre", "preferably",
			"prepared", "preserved", "preserves", "pressed", "probably",
			"process", "prunes", "pudding", "puerto", "pulp", "pumpkin",
			"pure", "puree", "pur\u00e9e", "pur\u00e9ed", "quality", "quart",
			"quartered", "quarters", "quarts", "quick", "quot", "raisins",
			"ranch", "raspberries", "raspberry", "raw", "ready", "recipe",
			"recipes", "red", "refers", "refried", "refrigerator", "region",
			"regular", "remove", "removed", "reserve", "reserved",
			"restaurant", "restaurants", "rib", "ribs", "rican", "rice",
			"rich", "ricotta", "rind", "rings", "rinsed", "ripe", "rising",
			"ro", "roast", "roasted", "roll", "rolled", "rolls", "romano",
			"room", "root", "rose", "rosemary", "round", "rum", "rump", "rye",
			"saffron", "sage", "salad", "salsa", "salt", "salted", "san",
			"sauce", "sauerkraut", "sausage", "sausages", "save", "scalded",
			"scallion", "scallions", "scallops", "sea", "season", "seasoned",
			"seasoning", "sec", "see", "seed", "seeded", "seedless", "seeds",
			"self", "semisweet", "separated", "serrano", "serve", "served",
			"serves", "serving", "servings", "sesame", "set", "several",
			"shallots", "sharp", "sheets", "shell", "shelled", "shells",
			"sherry", "shoots", "short", "should", "shoulder", "shredded",
			"shrimp", "shucked", "side", "sifted", "simple", "sirloin",
			"skillet", "skim", "skin", "skinless", "skinned", "skins", "skirt",
			"slice", "sliced", "slightly", "slivered", "small", "smith",
			"smoked", "smooth", "snipped", "snow", "so", "soaked", "soda",
			"sodium", "soft", "softened", "sold", "solid", "some", "sometimes",
			"soup", "soups", "sour", "south", "southwest", "soy", "spaghetti",
			"spanish", "special", "specialty", "spice", "spices", "spicy",
			"spinach", "split", "spread", "sprig", "sprigs", "spring",
			"sprinkle", "sprouts", "square", "squares", "squash", "squeezed",
			"stale", "stalk", "stalks", "starter", "states", "steak", "steaks",
			"stemmed", "stems", "stew", "stewed", "stick", "sticks", "sticky",
			"stir", "stores", "strained", "strawberries", "strips", "stuffed",
			"stuffing", "style", "submitted", "substitute", "substituted",
			"such", "sugar", "superfine", "sweet", "sweetened", "swiss",
			"syrup", "tabasco", "tabasco\u00ae", "table", "taco", "tacos",
			"tails", "talk", "tamales", "tarragon", "tart", "tartar", "tastes",
			"taylor", "tea", "tel", "temperature", "tender", "tenderloin",
			"tequila", "texas", "thai", "than", "that", "thawed", "their",
			"them", "then", "these", "they", "thick", "thighs", "three",
			"through", "throughout", "thyme", "tiffany", "times", "to",
			"toast", "toasted", "tomatillos", "tomato", "tomatoes", "too",
			"top", "topped", "topping", "tops", "torn", "tortilla",
			"tortillas", "traditional", "traditionally", "treat", "trimmed",
			"triple", "turkey", "turmeric", "turnip", "two", "type", "unbaked",
			"unbleached", "uncooked", "undiluted", "undrained", "unflavored",
			"united", "unpeeled", "unsalted", "unsifted", "unsweetened",
			"until", "use", "using", "usually", "vanilla", "veal", "vegetable",
			"vegetables", "veined", "version", "very", "vinegar", "virgin",
			"wafers", "walnuts", "warm", "warmed", "washed", "water", "way",
			"wedges", "weed", "well", "were", "what", "wheat", "when",
			"where", "which", "while", "whip", "whipped", "whipping",
			"whiskey", "whites", "who", "wide", "will", "wine", "without",
			"wonderful", "worcestershire", "work", "would", "wrappers", "www",
			"yams", "years", "yeast", "yellow", "yield", "yields", "yogurt",
			"yolk", "yolks", "york", "you", "young", "your", "zest", "zucchini" };

	/**
	 * Latest action-bar search text. MixIt reuses it so that changing the keywords keeps the text
	 * filter in place.
	 */
	String query = "";
	/**
	 * Chosen ingredient keywords in entry order. Grid positions match the indices here, which lets
	 * a grid tap remove the right entry.
	 */
	ArrayList<String> slctArray = new ArrayList<String>();

	/**
	 * A single instance is kept because an AsyncTask can only be executed once; onCreate is the
	 * only place that starts it.
	 */
	DatabaseTask databaseTask = new DatabaseTask();

	/**
	 * Opens the database, reads the titles and builds Favorites off the UI thread. Then, back on
	 * the UI thread, it creates FavList, binds the titles to lv and dismisses the progress dialog.
	 */
	public class DatabaseTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected Void doInBackground(Void... params) {
			// The database name comes from a string resource.
			DB = new ExternalDbOpenHelper(self, getResources().getString(R.string.database_name)); // Creating an instance of database assistant class
			cMain = DB.getTitles();
			
			favor = new Favorites(self);

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
			// Built on the UI thread, after favor already exists from doInBackground.
			favList = new FavList(self);			
			// Shows the Name column in each row. A cursor adapter also needs an _id column, which
			// becomes the id handed to onItemClick and from there to showDetails.
			lv.setAdapter(new SimpleCursorAdapter(self,
					android.R.layout.simple_list_item_1, cMain,
					new String[] { "Name" }, new int[] { android.R.id.text1 }));
			dialog.dismiss();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Shown before anything else so it covers the whole database load.
		dialog = new ProgressDialog(this);
		dialog.setMessage("Preparing database, please wait...");
		dialog.setCancelable(false);
		dialog.show();
				
		// Passed to IabHelper, which sets up asynchronously and reports back to the listener
		// below.
		String base64EncodedPublicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAkt/+I09hiThFQ1f+RbiNDjr8w1tU+n1Vl2+kaWub8qvJ7yyZAbST9b4yYm4um5F2xveKLqQ76SVHCGBYBE52U1/xxiCDhzHwLOd64H64PNEF0oUTC2fIjDAGgxrjaAeEn4SEcR4zabWaBpoMgS10kRJ0QsiWlpP3hfGQ3ScswJV0hd5SyrixI64CQ1EA8YkoT5cWjTyOoyWQ4ND6FV/Cf+oPMsk/VL9WNQX6RL59aQmUmoUpF0FmTgZBz+oBm5yqdqhsnzAk3aASYx55fWr0bwYI8jBfivMO5sNBFCDfGSMyXtkJZeybtuqxugRNOmUFBNLiWyx3B7fnXIjbPZdRbwIDAQAB";
		mHelper = new IabHelper(this, base64EncodedPublicKey);
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				Log.d(TAG, "Setup finished.");
				// On failure the inventory is never queried, so mIsPremium stays false and
				// updateUi is not called; the ad view and buy button keep their layout visibility.
				if (!result.isSuccess()) {
					// Oh noes, there was a problem.
					complain("Problem setting up in-app billing: " + result);
					return;
				}

				// IAB is fully set up. Now, let's get an inventory of stuff we
				// own.
				Log.d(TAG, "Setup successful. Querying inventory.");
				mHelper.queryInventoryAsync(mGotInventoryListener);
			}
		});
			
		
		// Must be assigned before databaseTask.execute(), because doInBackground builds its
		// helpers with self.
		self = this;
		
		PACKAGE = self.getPackageName();
		APP_NAME = self.getResources().getString(R.string.app_name);
		AppRater.app_launched(self);
		// Started before setContentView. onPostExecute can only run on the UI thread after
		// onCreate returns, so lv is already found by then.
		databaseTask.execute();
		
		actionbar = getSupportActionBar();
		actionbar.setTitle(R.string.title_activity_main);		
			
		setContentView(R.layout.main);
		
		lv = (ListView) findViewById(R.id.lv_titles);
		actv = (AutoCompleteTextView) findViewById(R.id.filter_form);
		selectedList = (GridView) findViewById(R.id.filter_list);
		tictac = (TextView) findViewById(R.id.tictac);
		star = (ToggleButton) findViewById(R.id.star_toggle);
		// The star starts hidden and disabled; the back-key handling hides it again.
		star.setEnabled(false); star.setVisibility(View.INVISIBLE);

		volume = new Mesuares(self);
		termo = new Termo(self);
		timer = new Timer(self);

		btnTimer     = (Button) findViewById(R.id.btn_timer);
		btnMeasures  = (Button) findViewById(R.id.btn_volume_conv);
		btnTermo     = (Button) findViewById(R.id.btn_temp_conv);
		btnFavList   = (Button) findViewById(R.id.btn_fav);
		btnBuy       = (Button) findViewById(R.id.btn_buy);

		View.OnClickListener buttonClickListener = new View.OnClickListener() {
			public void onClick(View v) {
				// One listener serves every button and dispatches on the view id. Both the tictac
				// text and the timer button open the timer.
				switch (v.getId()) {
				case R.id.star_toggle:
					// A ToggleButton flips its checked state before onClick runs, so isChecked()
					// already reports the new state. Checked means add RECIPE_ID, unchecked means
					// delete it.
					if (star.isChecked()) {
						favor.Add(RECIPE_ID); 
						Toast.makeText(getApplicationContext(), "Recipe is added in Favorites", Toast.LENGTH_SHORT).show(); 
						star.setChecked(true);
					}
					else { 
						favor.Delete(RECIPE_ID);
						Toast.makeText(getApplicationContext(), "Recipe is removed from Favorites", Toast.LENGTH_SHORT).show();
						star.setChecked(false);
					}
					break;
				case R.id.tictac:
				case R.id.btn_timer:
					timer.show();
					break;
				case R.id.btn_fav:
					favList.show();
					break;
				case R.id.btn_volume_conv:
					volume.show();
					break;
				case R.id.btn_temp_conv:
					termo.show();
					break;
				case R.id.btn_buy:
					// An empty developer payload is sent with the purchase.
					String payload = "";
					// The outcome is delivered to mPurchaseFinishedListener, with RC_REQUEST as
					// the request code.
					mHelper.launchPurchaseFlow(self, SKU_PREMIUM, RC_REQUEST,
								mPurchaseFinishedListener, payload);
					break;
				}
			}
		};

		btnTimer.setOnClickListener(buttonClickListener);
		btnMeasures.setOnClickListener(buttonClickListener);
		btnTermo.setOnClickListener(buttonClickListener);
		btnFavList.setOnClickListener(buttonClickListener);
		btnBuy.setOnClickListener(buttonClickListener);
		star.setOnClickListener(buttonClickListener);
		tictac.setOnClickListener(buttonClickListener);
        
		// if list item is clicked show DetailsFragment
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// The id is the row's _id from the cursor adapter, not the list position.
			public void onItemClick(AdapterView<?> a, View v, int position,long id) {
				showDetails(id);	
			}
		});
				
		filterWidget = findViewById(R.id.filter_widget);		
		// Lets onBackStackChanged react whenever a details fragment is pushed or popped.
		getSupportFragmentManager().addOnBackStackChangedListener(this);
		
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(self,R.layout.simple_dropdown_item_1line, arr);
		actv.setAdapter(adapter);

		actv.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean isHandled = false;
				// Only ACTION_DOWN is handled, so each Enter press adds a keyword once and the
				// key-up does not add it again.
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					switch (keyCode) {
					case KeyEvent.KEYCODE_ENTER: {
						// The text is appended exactly as typed, even when it is empty or already
						// in the list. For example, "flour" then Enter makes slctArray ["flour"],
						// rebuilds the grid, clears the field and re-queries with ["flour"] plus
						// the current search text.
						slctArray.add(actv.getText().toString());
						ArrayAdapter<String> arrAdapt = new ArrayAdapter<String>(
								getApplicationContext(), R.layout.del_item,
								slctArray);
						selectedList.setAdapter(arrAdapt);
						selectedList.startLayoutAnimation();
						actv.setText("");

						MixIt(slctArray);
						isHandled = true;
					}
					default:
						break;
					}
				}
				return isHandled;
			}

		});

		// Removes the tapped keyword by its grid position, rebuilds the grid and re-queries. For
		// example, ["flour","yeast"] with position 0 tapped becomes ["yeast"].
		selectedList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				slctArray.remove(position);
				ArrayAdapter<String> arrAdapt = new ArrayAdapter<String>(
						getApplicationContext(), R.layout.del_item, slctArray);
				selectedList.setAdapter(arrAdapt);

				MixIt(slctArray);

			}
		});

	}

	// We're being destroyed. It's important to dispose of the helper here!
	@Override
	public void onDestroy() {
		super.onDestroy();

		if (mHelper != null) {
			mHelper.dispose();
		}
		// Nulled after dispose so no later code reuses a disposed helper.
		mHelper = null;
		// DB is still null if the task never reached its constructor.
		if (DB != null) DB.close();
	}
		
	// updates UI to reflect model
	public void updateUi() {
		// Premium users get the ad view removed from its container. Everyone else gets the ad view
		// and the buy button made visible. Both branches expect these views to exist in the
		// layout.
		if (mIsPremium) {			
			LinearLayout adContainer = (LinearLayout)findViewById(R.id.scrollview);
			View adFree = findViewById(R.id.adView);
			adContainer.removeView(adFree);
		} else {
			View showAds = findViewById(R.id.adView);
			showAds.setVisibility(View.VISIBLE);
			btnBuy.setVisibility(View.VISIBLE);
		}
	}

	// loads the menu
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.main, menu);

		menu.findItem(R.id.menu_search);
		MenuItem addBtn = menu.findItem(R.id.menu_add);

		searchView = (SearchView) menu.findItem(R.id.menu_search)
				.getActionView();
		// Restyles the background of the ActionBarSherlock search field.
		View searchPlate = searchView.findViewById(R.id.abs__search_plate);
		searchPlate.setBackgroundResource(R.drawable.textfield_activated_holo_light);

		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			public boolean onQueryTextSubmit(String query) {
				// Returning false leaves the submit action to SearchView's default handling;
				// filtering happens on every text change instead.
				return false;
			}

			// Each edit re-queries with the current keywords and the new text, and stores the text
			// in query so MixIt uses it too. For example, with ["yeast"] selected, typing "rye"
			// asks findTitlesByKeysAndTitle(["yeast"], "rye").
			public boolean onQueryTextChange(String newText) {
				query = newText;
				lv.setAdapter(new SimpleCursorAdapter(self,
						android.R.layout.simple_list_item_1, DB
								.findTitlesByKeysAndTitle(slctArray, newText),
						new String[] { "Name" },
						new int[] { android.R.id.text1 }));
				return false;
			}
		});

		addBtn.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			public boolean onMenuItemClick(MenuItem item) {

				// The add item toggles the keyword filter panel and focuses the entry field when
				// the panel opens.
				if (filterWidget.getVisibility() == View.GONE) {
					filterWidget.setVisibility(View.VISIBLE);
					actv.requestFocus();
					actv.setSelected(true);
				} else {
					filterWidget.setVisibility(View.GONE);
				}
				return false;
			}
		});
		return true;
	}

	/**
	 * With a null name the transaction is not added to the back stack, so Back does not undo it.
	 */
	public void replaceFragment(Fragment fragment) {
		replaceFragment(fragment, null);
	}

	/**
	 * Swaps the fragment in contentView with a fade. It records a back-stack entry only when
	 * backStackName is non-null.
	 */
	public void replaceFragment(Fragment fragment, String backStackName) {
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		ft.replace(R.id.contentView, fragment);
		if (backStackName != null) {
			ft.addToBackStack(backStackName);
		}

		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		ft.commit();
	}

	@Override
	public void onBackStackChanged() {
		// The Up arrow is shown only while the back stack holds entries, and only when mStaticMenu
		// is set.
		if (mStaticMenu) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(
					getSupportFragmentManager().getBackStackEntryCount() > 0);

		}
	}

	 public boolean onKeyDown(int keyCode, KeyEvent event)  {
		// On the first Back press this clears the subtitle and hides the star. It then still
		// passes the key to super, so the normal Back handling, such as popping the details
		// fragment, still happens.
		if (keyCode == KeyEvent.KEYCODE_BACK	&& event.getRepeatCount() == 0
				&& getSupportActionBar().getSubtitle() != "") {
			getSupportActionBar().setSubtitle("");
			star.setEnabled(false); star.setVisibility(View.INVISIBLE);	
		}
		return super.onKeyDown(keyCode, event);
		}

	/**
	 * Rebinds the title list to recipes matching both the given keywords and the stored search
	 * text. It is called after each keyword is added or removed.
	 */
	void MixIt(ArrayList<String> selectedItems) {
		SimpleCursorAdapter adapter = new SimpleCursorAdapter(this,
				android.R.layout.simple_list_item_1,
				DB.findTitlesByKeysAndTitle(selectedItems, query),
				new String[] { "Name" },
				new int[] { android.R.id.text1 });
		lv.setAdapter(adapter);
	}

	// Listener that's called when we finish querying the items and subscriptions we own
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result,
				Inventory inventory) {
			Log.d(TAG, "Query inventory finished.");

			// Is it a failure?
			if (result.isFailure()) {
				complain("Failed to query inventory: " + result);
				return;
			}

			Log.d(TAG, "Query inventory was successful.");

			/*
			 * Check for items we own. Notice that for each purchase, we check
			 * the developer payload to see if it's correct! See
			 * verifyDeveloperPayload().
			 */

			// Do we have the premium upgrade?
			Purchase premiumPurchase = inventory.getPurchase(SKU_PREMIUM);
			mIsPremium = (premiumPurchase != null && verifyDeveloperPayload(premiumPurchase));
			Log.d(TAG, String.format("User is %s", mIsPremium ? "PREMIUM" : "NOT PREMIUM"));

			updateUi();
			Log.d(TAG, "Initial inventory query finished; enabling main UI.");
		}
	};

	// Callback for when a purchase is finished
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			Log.d(TAG, "Purchase finished: " + result + ", purchase: "
					+ purchase);

			// A failed purchase, or one that fails the payload check, shows an error and leaves
			// the premium state unchanged.
			if (result.isFailure()) {
				complain("Error purchasing: " + result);
				
				return;
			}
			if (!verifyDeveloperPayload(purchase)) {
				complain("Error purchasing. Authenticity verification failed.");
				 
				return;
			}

			Log.d(TAG, "Purchase successful.");

			// Only a purchase of SKU_PREMIUM switches the app to premium and removes the ads.
			if (purchase.getSku().equals(SKU_PREMIUM)) {
				Log.d(TAG, "Purchase is premium upgrade. Congratulating user.");
				alert("Thank you for upgrading to premium!");
				mIsPremium = true;
				updateUi();
			}
		}
	};

	/**
	 * Logs the message as an error and also shows it to the user in a dialog.
	 */
	void complain(String message) {
		Log.e(TAG, "**** TrivialDrive Error: " + message);
		alert("Error: " + message);
	}

	/**
	 * Simple message dialog whose OK button only dismisses it, because its click listener is null.
	 */
	void alert(String message) {
		AlertDialog.Builder bld = new AlertDialog.Builder(this);
		bld.setMessage(message);
		bld.setNeutralButton("OK", null);
		Log.d(TAG, "Showing alert dialog: " + message);
		bld.create().show();
	}

	/** Accepts every purchase; the developer payload is read but not checked. */
	boolean verifyDeveloperPayload(Purchase p) {
		p.getDeveloperPayload();
		return true;
	}

	/**
	 * Records the id, sets the star to whether the recipe is a favorite, then shows the details. A
	 * new DetailsFragment replaces the content only when none is shown or it shows another id, so
	 * tapping the same title twice does not push a duplicate entry. Each replacement is pushed as
	 * "main state", so Back returns to the previous view.
	 */
	public void showDetails(long id) {
		RECIPE_ID = id;
		// Requires favor to exist, which DatabaseTask guarantees once it has finished.
		if (favor.CheckFav(RECIPE_ID)) { star.setChecked(true);	}
		else { star.setChecked(false); }
			
		DetailsFragment details = (DetailsFragment) getSupportFragmentManager()
				.findFragmentById(R.id.content);
		if (details == null || details.getShownIndex() != id) {
			details = DetailsFragment.newInstance(id);
			FragmentTransaction ft = getSupportFragmentManager()
					.beginTransaction();
			ft.setCustomAnimations(android.R.anim.fade_in,
					android.R.anim.fade_out, android.R.anim.fade_in,
					android.R.anim.fade_out);
			ft.replace(R.id.content, details);
			ft.addToBackStack("main state");
			ft.commit();
		}
	}

}
