/*
 * Hosts a Cordova web app in a WebView under a custom Toolbar placed in the action bar, and
 * bridges native UI and page JavaScript in both directions. Native controls talk to the page by
 * running page functions through loadUrl("javascript:..."), for example searchBar, searchView,
 * datePicker, adsBanner, page, edit and history.back. The page calls back through the
 * @JavascriptInterface methods exposed as window.Android, which show or hide the loading dialog,
 * open a details dialog, toast, or retitle the toolbar. The WebViewClient set in onCreate drives
 * the per-page work: a spinner on start, and on finish an ad request once, the swipe wrapper, body
 * padding and spinner removal. Shared state includes searchMenu, which only exists after
 * onCreateOptionsMenu, plus the two kept dialogs and the last scroll offset.
 */
package bsp.smooth.asia;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.Toolbar;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.Calendar;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewClient;
import org.apache.cordova.engine.SystemWebViewEngine;
import org.json.JSONObject;

public class MainActivity extends CordovaActivity {

    /**
     * cari lives on the toolbar's own menu, while searchMenu, tanggal, tentang and playstore are
     * added to the activity's options menu in onCreateOptionsMenu.
     */
    private MenuItem searchMenu, playstore, cari, tanggal, tentang;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * banner makes the ad request run once per activity instance, debug picks which ad unit is
     * sent, isRef is raised by pull-to-refresh and cleared on page finish, and overlay picks the
     * window feature requested in onCreate.
     */
    private Boolean screenRefresh = true, banner = false, debug = true, isRef = false, overlay = true;
    private Toolbar toolbar;
    private String mSearchString ="";
    /**
     * startedOverScrollingY holds the previous scrollY so the next scroll event can tell
     * direction; colorThemes tints both the action bar background and the loading spinner.
     */
    private int startedOverScrollingY, colorThemes = Color.parseColor("#70b8f7");
    private ColorDrawable myThemes = new ColorDrawable(colorThemes), myThemesTransparent = new ColorDrawable(Color.TRANSPARENT);
    /**
     * Both dialogs are kept so that opening a new one first dismisses the one still showing.
     */
    private AlertDialog loadingDialog= null, detailsDialog= null;
    /**
     * adUnitId is filled from testAds or idAds by the debug flag before the banner call; seurl
     * tracks the URL of the page last started or finished.
     */
    private String testAds = "ca-app-pub-3940256099942544/6300978111", idAds = "ca-app-pub-0000000000000000/0000000000", dtt, adUnitId, seurl;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Set before super.onCreate so the Material Light theme, which provides the ActionBar that
        // getActionBar() returns below, applies to everything created afterwards.
        setTheme(android.R.style.Theme_Material_Light);
        super.onCreate(savedInstanceState);


        // Window features must be requested before any content is set, which here happens later
        // inside loadUrl; the overlay variant lets the page draw under the bar, hence the padding
        // and scroll hiding further down.
        if(overlay){
            requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        }else{
            requestWindowFeature(Window.FEATURE_ACTION_BAR);
        }

        ActionBar actionBar = getActionBar();
        toolbar = new Toolbar(this);

        // The custom view fills the whole action bar in both directions.
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);


        // The bar's own home icon and title are turned off so only the Toolbar's title, subtitle
        // and menu show.
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setHomeButtonEnabled(false);
        actionBar.setBackgroundDrawable(myThemes);
        actionBar.setCustomView(toolbar, params);

        ((Toolbar) toolbar.getParent()).setContentInsetsAbsolute(0, 0);

        toolbar.setTitle("Smooth");

        Resources res = getResources();


        // Item id 2 on the Toolbar's menu; tapping it expands the hidden searchMenu, so it relies
        // on onCreateOptionsMenu having already created that item.
        cari = toolbar.getMenu().add(Menu.NONE, 2, Menu.NONE, "cari");
        // The icon is resolved by name at run time; if no drawable called "search" exists,
        // getIdentifier returns 0 and getDrawable throws Resources.NotFoundException.
        cari.setIcon(res.getDrawable(res.getIdentifier("search", "drawable", getPackageName())));
        cari.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        cari.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                searchMenu.expandActionView();
                return false;
            }
        });

        // Cordova's cdvStartInBackground extra sends the task to the back while the page still
        // loads.
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.getBoolean("cdvStartInBackground", false))
        {
            moveTaskToBack(true);
        }

        // loadUrl creates Cordova's appView, so it must run before appView is read on the next
        // line.
        loadUrl(launchUrl);

        SystemWebView webView = (SystemWebView) this.appView.getView();

        // Only methods annotated @JavascriptInterface are callable from the page, and those calls
        // arrive on a WebView background thread, which is why most of them post to the UI thread.
        webView.addJavascriptInterface(this, "Android");


        // Subclasses Cordova's own client and calls super in each override so Cordova's page
        // handling keeps working.
        webView.setWebViewClient(new SystemWebViewClient((SystemWebViewEngine) this.appView.getEngine()){

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

                super.onPageStarted(view, url, favicon);

                // Collapsing here fires onMenuItemActionCollapse, which restores the page's search
                // element on the new page.
                if(searchMenu.isActionViewExpanded()){
                    searchMenu.collapseActionView();
                }

                spinner();
                // Reset per page so direction is measured from the top: from 0 a scroll to 120
                // hides the bar (0 > 120 is false), and a later scroll back to 80 shows it (120 >
                // 80).
                startedOverScrollingY = 0;

                if(getWindow().hasFeature(Window.FEATURE_ACTION_BAR_OVERLAY)){

                    // Each page start sets a fresh listener, replacing the previous one, so only
                    // one listener is attached at a time.
                    view.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                        @Override
                        public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                            if (startedOverScrollingY > scrollY) {
                                actionBar.show();
                            } else{
                                actionBar.hide();
                            }
                            startedOverScrollingY = scrollY;
                        }
                    });
                }


                // Case-insensitive substring test: any URL containing "index" counts as the home
                // page, with no Up arrow and cari visible; every other page gets the Up arrow,
                // handled in onOptionsItemSelected, and hides cari.
                if(url.toUpperCase().contains("INDEX")){
                    actionBar.setDisplayHomeAsUpEnabled(false);
                    cari.setVisible(true);
                }else{
                    actionBar.setDisplayHomeAsUpEnabled(true);
                    cari.setVisible(false);
                }

                // Either branch leaves seurl holding this page's URL, since the first branch is
                // only taken when the two refer to the same string.
                if(launchUrl==url){
                    seurl = launchUrl;
                }else{
                    seurl = url;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url)
            {

                super.onPageFinished(view, url);

                // banner is never reset, so adsBanner runs after the first finished page only;
                // recreate() builds a new instance where it starts false again.
                if(!banner){
                    if(debug){
                        adUnitId = testAds;
                    }else{
                        adUnitId = idAds;
                    }

                    // The unit id is spliced into a single-quoted JavaScript string passed to the
                    // page's adsBanner function.
                    loadUrl("javascript:adsBanner('" +adUnitId+ "','bottom',105,'BANNER')");
                    banner = true;
                }
                
                // Called on every finished page: the view is wrapped only the first time, but the
                // refresh listener is set again each time.
                if(screenRefresh){
                    addSwipeRefresh(view);
                }

                // leave room for the action bar laid over the page
                if(getWindow().hasFeature(Window.FEATURE_ACTION_BAR_OVERLAY)){
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // Each load gives the page a new body, so the padding is applied again
                            // after every finished page.
                            loadUrl("javascript:(function(){ document.body.style.paddingTop = '56px'})();");
                        }
                    });
                }

                if(launchUrl==url){
                    seurl = launchUrl;
                }else{
                    seurl = url;
                }
                // Clears the refresh flag and dismisses the spinner shown by onPageStarted or by
                // callSpinner.
                isRef=false;
                spinnerOut();
            }

            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload){
                super.doUpdateVisitedHistory(view, url, isReload);
            }

            // Any load error recreates the activity, which reruns onCreate and loads launchUrl
            // again.
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl){
                super.onReceivedError(view, errorCode, description, failingUrl);
                recreate();
            }


        });
    }
    /**
     * Adds searchMenu (id 5), tanggal (3), tentang (6) and playstore (7) to the activity menu;
     * cari (id 2) is on the Toolbar instead.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        super.onCreateOptionsMenu(menu);

        final SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // Built with the action bar's themed context so the field matches the bar's styling;
        // unlimited max width lets the expanded field span the bar.
        final SearchView view = new SearchView(getActionBar().getThemedContext());

        view.setMaxWidth(Integer.MAX_VALUE);


        // Kept invisible so it only opens through cari's expandActionView; COLLAPSE_ACTION_VIEW is
        // what makes the item expandable and collapsible.
        searchMenu = menu.add(Menu.NONE, 5, Menu.NONE, "searchMenu").setVisible(false).setActionView(view);
        searchMenu.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        searchMenu.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {

                // Expanding hides the page's own search element with searchView('none'); returning
                // true lets the expand or collapse go ahead.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadUrl("javascript:searchView('none')");
                    }
                });

                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadUrl("javascript:searchView('inline-block')");
                    }
                });

                return true;
            }
        });

        view.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        view.setIconifiedByDefault(false);

        // Each keystroke sends the query to the page's searchBar; submit sends it once more, then
        // collapses, which restores the page's search element.
        view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            public boolean onQueryTextChange(String newText) {
                mSearchString = newText;
                search(mSearchString);
                return true;
            }

            public boolean onQueryTextSubmit(String query) {
                mSearchString = query;
                search(mSearchString);
                searchMenu.collapseActionView();
                return true;
            }

            public void search(String s) {
                // JSONObject.quote yields a double-quoted, escaped JavaScript string literal, so
                // input a"b becomes "a\"b" and cannot end the call early.
                loadUrl("javascript:searchBar(" + JSONObject.quote(s) + ")");
            }
        });

        Resources res = getResources();

        tanggal = menu.add(Menu.NONE, 3, Menu.NONE, "Tanggal");
        tanggal.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        tanggal.setIcon(res.getDrawable(res.getIdentifier("today", "drawable", getPackageName())));
        tanggal.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Returning false lets normal menu handling continue after the picker opens.
                openDate();
                return false;
            }
        });

        tentang = menu.add(Menu.NONE, 6, Menu.NONE, "About");
        tentang.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Runs the page's page() function; the page decides what is shown.
                loadUrl("javascript:page()");
                return false;
            }
        });

        playstore = menu.add(Menu.NONE, 7, Menu.NONE, "Playstore");
        playstore.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // With no app able to handle a market: URI, startActivity throws
                // ActivityNotFoundException.
                Intent appStoreIntent = new Intent(Intent.ACTION_VIEW);
                appStoreIntent.setData(Uri.parse("market://details?id=" + getPackageName()));
                startActivity(appStoreIntent);
                return false;
            }
        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){

        // The Up arrow steps back in the page's own history through JavaScript rather than
        // finishing the activity.
        if(item.getItemId()==android.R.id.home){
            loadUrl("javascript:window.history.back()");
            return false;
        }
        return super.onOptionsItemSelected(item);
    }

    public void openDate(){
        // The same Calendar seeds the picker with today and later receives the chosen date, so the
        // time of day from getInstance is kept in the millis sent to the page; months are
        // zero-based in both picker and Calendar, so no adjustment is needed.
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog dpg = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                c.set(year, month, dayOfMonth);
                loadUrl("javascript:datePicker('"+c.getTimeInMillis()+"')");
            }
        }, year, month, day);

        // Not cancelable, so Back or an outside tap cannot dismiss it; only its buttons close it.
        dpg.setCancelable(false);
        dpg.show();
    }

    private void spinner(){

        // Only one loading dialog is kept: any earlier one is dismissed before the new one
        // replaces the reference.
        if(this.loadingDialog!=null){
            this.loadingDialog.dismiss();
        }

        LinearLayout.LayoutParams wcLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        wcLayout.gravity = Gravity.CENTER;

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;

        // The indeterminate drawable is tinted with the theme colour through MULTIPLY, and the
        // right padding separates it from the text.
        ProgressBar pb = new ProgressBar(this, null, 0, android.R.style.Widget_ProgressBar);

        pb.setLayoutParams(wcLayout);
        pb.setVisibility(View.VISIBLE);
        pb.setIndeterminate(true);
        pb.setPadding(0,0, 30,0);

        pb.getIndeterminateDrawable().setColorFilter(colorThemes, android.graphics.PorterDuff.Mode.MULTIPLY);

        LinearLayout loadingLayout = new LinearLayout(this);
        loadingLayout.setLayoutParams(lp);
        loadingLayout.setPadding(30,30, 30,30);
        loadingLayout.setOrientation(LinearLayout.HORIZONTAL);

        TextView txt = new TextView(this);
        txt.setText("Loading ...");
        txt.setTextColor(Color.BLACK);
        txt.setLayoutParams(wcLayout);


        loadingLayout.addView(txt);
        loadingLayout.addView(pb);

        AlertDialog.Builder mBuild = new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
        // Not cancelable, so only spinnerOut, or the next spinner call, removes it.
        mBuild.setCancelable(false);
        mBuild.setView(loadingLayout);

        this.loadingDialog= mBuild.create();
        // The dialog is shown before its window attributes are changed; WRAP_CONTENT then shrinks
        // it to the text and spinner instead of the default dialog width.
        this.loadingDialog.show();
        Window windows = this.loadingDialog.getWindow();
        if(windows != null){
            WindowManager.LayoutParams windowLayout = new WindowManager.LayoutParams();

            windowLayout.width = WindowManager.LayoutParams.WRAP_CONTENT;
            windowLayout.height = WindowManager.LayoutParams.WRAP_CONTENT;

            windows.setAttributes(windowLayout);
        }
    }

    private void spinnerOut(){
        // The reference is kept after dismissal; the next spinner call dismisses it again before
        // replacing it.
        if(this.loadingDialog!=null){
            this.loadingDialog.dismiss();
        }
    }

    private void addSwipeRefresh(WebView view){

        // First call only: the WebView is taken out of its parent, the SwipeRefreshLayout is added
        // to that parent, and the WebView goes inside it, so the pull gesture reaches the page.
        if(swipeRefreshLayout ==null){
            swipeRefreshLayout = new SwipeRefreshLayout(this);

            ViewGroup parent = (ViewGroup) view.getParent();
            parent.removeView(view);
            parent.addView(swipeRefreshLayout);
            swipeRefreshLayout.addView(view);
        }

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh()
            {
                // Raised here and cleared in onPageFinished.
                isRef = true;

                Toast.makeText(getApplicationContext(), "Memperbarui halaman", Toast.LENGTH_SHORT).show();

                // While the search field is expanded the pull does not reload, which keeps the
                // current search results on screen.
                if(!searchMenu.isActionViewExpanded()){
                    loadUrl("javascript:window.location.reload()");
                }

                // The indicator is switched off after 1000 ms whatever the reload's progress; the
                // Handler posts to this thread's looper, the UI thread here.
                new Handler().postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if(swipeRefreshLayout.isRefreshing()){
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                }, 1000);
            }
        });
    }


    @JavascriptInterface
    public void onUrlChange(String url) {
        // The url argument is not used; the method only shows a fixed toast.
        Toast.makeText(getApplicationContext(), "Url redirected", Toast.LENGTH_SHORT).show();
    }

    @JavascriptInterface
    public void callSpinner()
    {
        // spinner builds views, so the call from the JavaScript thread is posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                spinner();
            }
        });
    }

    @JavascriptInterface
    public void hideSpinner()
    {
        // Posted like callSpinner, so a hide always follows the show the page asked for before it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                spinnerOut();
            }
        });
    }

    @JavascriptInterface
    public void dialogInfo(final String id, final String judul, final String status, final String nominal, final String message)
    {
        // All dialog work runs on the UI thread; an earlier details dialog is dismissed so only
        // one shows.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(MainActivity.this.detailsDialog!=null){
                    MainActivity.this.detailsDialog.dismiss();
                }

                LinearLayout.LayoutParams pLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

                LinearLayout.LayoutParams wcLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                wcLayout.gravity = Gravity.CENTER;

                LinearLayout linearLayout = new LinearLayout(MainActivity.this);
                linearLayout.setLayoutParams(wcLayout);
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                linearLayout.setPadding(30,0, 30,0);

                TextView judulLabel = new TextView(MainActivity.this);
                TextView judulText = new TextView(MainActivity.this);

                TextView statusLabel = new TextView(MainActivity.this);
                TextView statusText = new TextView(MainActivity.this);

                TextView nominalLabel = new TextView(MainActivity.this);
                TextView nominalText = new TextView(MainActivity.this);


                // Each field is a bold label followed by its value, stacked vertically in the same
                // order as they are added below.
                judulLabel.setTypeface(judulLabel.getTypeface(), Typeface.BOLD);
                statusLabel.setTypeface(statusLabel.getTypeface(), Typeface.BOLD);
                nominalLabel.setTypeface(statusText.getTypeface(), Typeface.BOLD);


                judulLabel.setText("Judul");
                judulText.setText(judul);

                statusLabel.setText("Status");
                statusText.setText(status);

                nominalLabel.setText("Nominal");
                nominalText.setText(nominal);


                judulLabel.setLayoutParams(pLayout);
                judulText.setLayoutParams(pLayout);

                statusLabel.setLayoutParams(pLayout);
                statusText.setLayoutParams(pLayout);

                nominalLabel.setLayoutParams(pLayout);
                nominalText.setLayoutParams(pLayout);



                linearLayout.addView(judulLabel);
                linearLayout.addView(judulText);
                linearLayout.addView(statusLabel);
                linearLayout.addView(statusText);
                linearLayout.addView(nominalLabel);
                linearLayout.addView(nominalText);

                AlertDialog.Builder mBuild = new AlertDialog.Builder(MainActivity.this, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
                // Cancelable, unlike the loading dialog, so Back or an outside tap closes it; the
                // OK button with a null listener only closes it.
                mBuild.setCancelable(true);
                mBuild.setTitle("detail transaksi!");
                mBuild.setMessage(message);
                mBuild.setPositiveButton("Edit", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // id is read by JavaScript's Date inside single quotes, and
                                // getTime() passes milliseconds to the page's edit function; a
                                // value Date cannot parse yields NaN.
                                loadUrl("javascript:edit(new Date('"+id+"').getTime())");
                            }
                        });

                    }
                });
                mBuild.setNeutralButton("OK", null);
                mBuild.setView(linearLayout);

                detailsDialog = mBuild.create();
                detailsDialog.show();
                Window windows = detailsDialog.getWindow();
                if(windows != null){
                    WindowManager.LayoutParams windowLayout = new WindowManager.LayoutParams();

                    windowLayout.width = WindowManager.LayoutParams.WRAP_CONTENT;
                    windowLayout.height = WindowManager.LayoutParams.WRAP_CONTENT;

                    windows.setAttributes(windowLayout);
                }
            }
        });
    }

    @JavascriptInterface
    public void toastShow(String text) {
        // Shows the page-supplied text directly, without posting to the UI thread.
        Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }

    @JavascriptInterface
    public void setSubtitles(final String newTitle, final String newSubtitle){
        // Toolbar changes must happen on the UI thread, while JavaScript calls arrive on a
        // background thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                toolbar.setTitle(newTitle);
                toolbar.setSubtitle(newSubtitle);
            }
        });
    }
}
