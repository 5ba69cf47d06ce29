/*
 * Builds and runs the weather location picker: a dialog that lists saved cities and has a search
 * box for adding more. The constructor inflates the layout, attaches the listener classes in this
 * package to its views, and fills displayedLocations from the stored preference list behind a
 * current-location entry; those helpers reach back into its package-private fields. Searches run
 * on SearchThread and come back through SearchHandler, while picks go to the static listeners
 * list. show needs the Dialog that the constructor creates.
 */
package com.baidu.global.weather;

import com.duapps.dulauncher.R;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.baidu.global.location.CityInfo;
import com.baidu.launcher.i18n.widget.BdRegularTextView;
import com.baidu.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public final class WeatherLocationDialog
  {
    /**
     * Static, so listeners added through addListener apply to every dialog and stay until
     * removeListener is called; addListener refuses duplicates.
     */
    static ArrayList<LocationSelectionListener> listeners = new ArrayList();
    Context context;
    /**
     * Rows of the saved-location list; when filled, index 0 is the current-location header and the
     * stored cities follow.
     */
    ArrayList<CityInfo> displayedLocations;
    private Dialog dialog;
    LayoutInflater inflater;
    ListView locationList;
    LocationAdapter2 locationAdapter;
    private ImageView closeButton;
    private BdRegularTextView titleText;
    private ListView searchResultList;
    LinearLayout resultContainer;
    SearchResultAdapter searchAdapter;
    /**
     * Shared with SearchResultAdapter; SearchHandler fills it and SearchTextWatcher clears it.
     */
    List<CityInfo> searchResults;
    /**
     * The latest search thread; a new search cancels it before replacing it.
     */
    SearchThread searchTask;
    ImageButton clearButton;
    View emptyView;
    View loadingView;
    View placeholderView;
    EditText searchInput;
    ImageView loadingIcon;
    Typeface typeface;
    /**
     * Created during field initialization, so it binds to the Looper of the thread that constructs
     * the dialog; SearchThread posts its results here.
     */
    Handler handler = new SearchHandler(this);
    
    public WeatherLocationDialog(Context context, CityInfo currentLocation) {
        this.context = context;
        List<CityInfo> ds;
        String storedList;
        CityInfo cv;
        // With a null context no views or Dialog are built, but the lists and adapters below still
        // are; show and dismiss then cannot run.
        if(this.context != null){
            // The context must be an Activity, because it is cast to get the inflater and the
            // finishing state.
            inflater = ((Activity) this.context)
                    .getLayoutInflater();
            // A finishing Activity gets no Dialog or views, and locationList stays null, which the
            // adapter wiring below checks.
            if (!((Activity) this.context).isFinishing()) {
                dialog = new Dialog(this.context, R.style.SearchDialog);
                View _inflate = inflater.inflate(R.layout.dialog_location_selection, null, false);
                dialog.setContentView(_inflate);
                dialog.setOnKeyListener(new BackKeyListener(this));
                closeButton = (ImageView) _inflate
                        .findViewById(R.id.img_close);
                locationList = (ListView) _inflate
                        .findViewById(R.id.lv_locations);
                placeholderView = _inflate
                        .findViewById(R.id.lv_locations_placeholder);
                searchResultList = (ListView) _inflate
                        .findViewById(R.id.lv_search_results);
                resultContainer = (LinearLayout) _inflate
                        .findViewById(R.id.search_results_container);
                titleText = (BdRegularTextView) _inflate
                        .findViewById(R.id.title_text);
                loadingView = _inflate
                        .findViewById(R.id.progress_layout);
                emptyView = _inflate
                        .findViewById(R.id.empty_layout);
                loadingIcon = (ImageView) _inflate
                        .findViewById(R.id.progressbar_icon);
                searchInput = (EditText) _inflate
                        .findViewById(R.id.edt_search);
                searchInput.setOnEditorActionListener(new SearchActionListener(this));
                _inflate.findViewById(R.id.btn_search).setOnClickListener(new SearchClickListener(this));
                clearButton = (ImageButton) _inflate
                        .findViewById(R.id.btn_clear);
                clearButton.setOnClickListener(new ClearClickListener(this));
                searchInput
                        .addTextChangedListener(new SearchTextWatcher(this));
                closeButton.setOnClickListener(new CancelClickListener(this));
                // Called after every view it touches has been found, since resetViews dereferences
                // each of them.
                resetViews();
                typeface = Typeface.createFromAsset(this.context
                        .getAssets(), "fonts/Roboto-Regular.ttf");
                // The adapters read typeface when they inflate rows, so the font applies there as
                // well as to the search field and title.
                if (typeface != null) {
                    searchInput.setTypeface(typeface);
                    titleText.setTypeface(typeface);
                }
            }
        }
        displayedLocations = new ArrayList();
        searchResults = new ArrayList();
        searchAdapter = new SearchResultAdapter(this, searchResults);
        CityInfo currentCity = WeatherManager.getInstance().getCurrentLocation();
        // Saved cities are shown only when WeatherManager has a current location with a non-empty
        // name and the stored list parses to a non-null result; otherwise the list starts empty.
        if (currentCity != null && !TextUtils.isEmpty(currentCity.getCityName())) {
            ds = null;
            Context context2 = this.context;
            storedList = PreferenceUtil
                    .getStringWithDefault("weather_location_list", "");
            if (!TextUtils.isEmpty(storedList)) {
                ds = CityInfo.parseCityList(
                        storedList,
                        context2);
            }
            if (ds != null) {
                String title = this.context.getString(R.string.weather_current_location);
                // The first row is the localized current-location title with coordinates -999;
                // marking it resolved makes LocationAdapter2 draw it as a header.
                cv = new CityInfo(title, -999.0D, -999.0D,
                        "CURRENT_LOATION");
                cv.setResolved(true);
                displayedLocations.add(cv);
                displayedLocations.addAll(ds);
            }
        }
        // The adapter gets the same displayedLocations object, so changing the list here and
        // notifying the adapter updates the screen.
        locationAdapter = new LocationAdapter2(this, displayedLocations);
        // locationList is null when no views were built, and the whole wiring block is then
        // skipped.
        if (locationList != null) {
            locationList.setAdapter(locationAdapter);
            searchResultList.setAdapter(searchAdapter);
            searchResultList.setOnItemClickListener(new SearchResultClickListener(this));
            locationList.setOnItemClickListener(new LocationClickListener(this));
            // The dialog opens with the search results hidden and the saved locations visible.
            resultContainer.setVisibility(View.GONE);
            locationList.setVisibility(View.VISIBLE);
        }
    }

    public final void show() {
        dialog.show();
    }

    public final void dismiss() {
        // Hides the soft keyboard only while the search field is attached to a window, then closes
        // the dialog; context and dialog must be non-null.
        InputMethodManager imm = (InputMethodManager) context.getSystemService("input_method");
        if (searchInput != null && searchInput.getWindowToken() != null) {
            imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
        }
        dialog.dismiss();
    }

    /**
     * Returns the search area to its idle state: the input is emptied (which fires
     * SearchTextWatcher), loading stops, the clear and empty views are hidden, and the saved list
     * and placeholder are shown. The results container is left as it is.
     */
    final void resetViews() {
        searchInput.setText("");
        loadingView.setVisibility(View.GONE);
        loadingIcon.clearAnimation();
        clearButton.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        locationList.setVisibility(View.VISIBLE);
        placeholderView.setVisibility(View.VISIBLE);
    }

    public static List<LocationSelectionListener> getListeners() {
        // Returns the live static list, so changes through it affect every dialog.
        return listeners;
    }

    public final void removeLocation(CityInfo loc) {
        // Removes the city from WeatherManager, from the displayed rows and from its per-city
        // preferences, in that order.
        WeatherManager.getInstance().removeLocation(loc);
        List<CityInfo> locations;
        int i;
        int pos;
        locations = displayedLocations;
        pos = -1;
        i = 0;
        // Finds the first entry equal to loc; if none matches, the rows are left unchanged but
        // WeatherManager and the preferences are still updated.
        while (i < locations.size()) {
            if (loc.equals(locations.get(i))){
                pos = i;
                break;
            }
            i++;
        }
        if (pos >= 0) {
            displayedLocations.remove(pos);
        }
        // only the "current location" header is left
        if (displayedLocations.size() == 1) {
            // For example, with the header and one city, deleting the city leaves a size of 1, so
            // the header is removed too and the list ends empty.
            displayedLocations.remove(0);
        }
        locationAdapter.notifyDataSetChanged();
        WeatherManager.getInstance();
        // The city's cached location and weather entries are blanked rather than deleted; for a
        // code X these are weather_location_X and weather_data_X, and an empty code skips this
        // step.
        if (!TextUtils.isEmpty(loc.getCityCode())) {
            PreferenceUtil.putString("weather_location_" + loc.getCityCode(), "");
            PreferenceUtil.putString("weather_data_" + loc.getCityCode(), "");
        }
    }

    /**
     * Adds the listener only if it is not already registered, so each listener is called once per
     * selection.
     */
    public static void addListener(LocationSelectionListener l) {
        if (!listeners.contains(l)) {
            listeners.add(l);
        }
    }

    /**
     * Does nothing when the listener is not registered.
     */
    public static void removeListener(LocationSelectionListener l) {
        if (listeners.contains(l)) {
            listeners.remove(l);
        }
    }
}
