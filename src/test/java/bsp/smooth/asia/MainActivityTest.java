/*
 * Robolectric tests that launch MainActivity the way Android does, then act as its web view by
 * calling the WebViewClient callbacks and the object registered as "Android" directly. They check
 * the javascript: URLs the activity loads, the action bar, dialogs, toasts and started intents.
 * Each test calls launch() first, because that fills every shared field from the new activity. The
 * RecordingWebView shadow keeps the full URL history so tests can count repeated calls. Bridge
 * calls are made from a background thread named JavaBridge, and the main looper is idled
 * afterwards so work the activity posts back has run.
 */
package bsp.smooth.asia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.DatePicker;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toolbar;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.FutureTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** Each job of MainActivity, launched as Android launches it; the tests play the web view's part. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainActivityTest.RecordingWebView.class)
public class MainActivityTest {

    /**
     * The start page the activity is expected to load on launch; several tests also replay page
     * start and finish events with it.
     */
    private static final String INDEX = "file:///android_asset/www/index.html";

    /** Keeps every URL handed to the web view, where ShadowWebView keeps only the last. */
    @Implements(WebView.class)
    public static class RecordingWebView extends ShadowWebView {
        /**
         * One list per WebView shadow, so a fresh activity with a new web view starts with an
         * empty history.
         */
        final List<String> urls = new ArrayList<>();

        @Override
        @Implementation
        protected void loadUrl(String url) {
            urls.add(url);
            // Delegating after recording keeps getLastLoadedUrl on the base shadow pointing at the
            // newest URL alongside the full list.
            super.loadUrl(url);
        }
    }

    private MainActivity activity;
    private WebView webView;
    private WebViewClient client;
    private List<String> urls;
    private Menu menu;
    private Toolbar title;

    private void launch(Intent intent) {
        // setup() drives create, start, resume and visible, and idling the main looper then runs
        // posted work, so menus and the first load exist before the fields below read them.
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The activity's web view is found here by id 100.
        webView = activity.findViewById(100);
        client = shadowOf(webView).getWebViewClient();
        // The cast holds only because @Config installs RecordingWebView as the WebView shadow for
        // this class.
        urls = ((RecordingWebView) Shadow.extract(webView)).urls;
        menu = shadowOf(activity).getOptionsMenu();
        // The action bar's custom view is a Toolbar, and the cari item lives on its menu, not on
        // the options menu.
        title = (Toolbar) activity.getActionBar().getCustomView();
    }

    private void launch() {
        launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    private MenuItem cari() {
        return title.getMenu().findItem(2);
    }

    private MenuItem searchMenu() {
        return menu.findItem(5);
    }

    private boolean upArrow() {
        // Masks one flag out of the display options, so other set flags do not affect the answer.
        return (activity.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0;
    }

    private void idle() {
        // Advancing the clock by one second also runs delayed posts, such as hiding the bar or
        // clearing the refresh indicator, which a plain idle() would leave queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void launchLoadsThePageUnderTheBarAndRegistersTheBridge() {
        launch();
        assertEquals(INDEX, shadowOf(webView).getLastLoadedUrl());
        assertEquals("Smooth", title.getTitle());
        assertTrue(cari().isVisible());
        assertSame(activity, shadowOf(webView).getJavascriptInterface("Android"));
        assertFalse(shadowOf(activity).isTaskMovedToBack());

        // A second launch with this extra should send the task to the back yet still load the
        // start page.
        launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("cdvStartInBackground", true));
        assertTrue(shadowOf(activity).isTaskMovedToBack());
        assertEquals(INDEX, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void pageStartShowsLoadingSwapsTheBarIconsAndHidesTheBarOnScrollDown() {
        launch();
        // Acting on item 2 of the toolbar menu is expected to expand the search item held in the
        // options menu.
        title.getMenu().performIdentifierAction(2, 0);
        assertTrue(searchMenu().isActionViewExpanded());

        // A page other than the start page should collapse search, show the loading dialog, show
        // the up arrow and hide cari.
        client.onPageStarted(webView, "file:///android_asset/www/about.html", null);
        assertFalse(searchMenu().isActionViewExpanded());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertTrue(upArrow());
        assertFalse(cari().isVisible());

        // Scrolling down to 300 hides the bar, and scrolling back up to 100 shows it again, each
        // after the delayed work has run.
        webView.scrollTo(0, 300);
        idle();
        assertFalse(activity.getActionBar().isShowing());
        webView.scrollTo(0, 100);
        idle();
        assertTrue(activity.getActionBar().isShowing());

        // A file name that differs from INDEX only in letter case is still treated as the start
        // page here.
        client.onPageStarted(webView, "file:///android_asset/www/INDEX.html", null);
        assertFalse(upArrow());
        assertTrue(cari().isVisible());
    }

    @Test
    public void pageFinishAsksForTheBannerOnceWrapsTheViewPadsTheBodyAndClosesLoading() {
        launch();
        // Two full start and finish cycles: the banner call must appear once in all, while the
        // body padding is applied on every finish.
        client.onPageStarted(webView, INDEX, null);
        client.onPageFinished(webView, INDEX);
        client.onPageStarted(webView, INDEX, null);
        client.onPageFinished(webView, INDEX);

        String banner = "javascript:adsBanner('ca-app-pub-3940256099942544/6300978111','bottom',105,'BANNER')";
        assertEquals(1, Collections.frequency(urls, banner));
        assertEquals(2, Collections.frequency(urls, "javascript:(function(){ document.body.style.paddingTop = '56px'})();"));
        assertTrue(webView.getParent() instanceof SwipeRefreshLayout);
        // The refresh layout's parent holding a single child shows the web view was wrapped once,
        // not once per finish.
        assertEquals(1, ((ViewGroup) webView.getParent().getParent()).getChildCount());
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void searchSendsEachKeystrokeQuotedAndSubmitClosesTheBox() {
        launch();
        title.getMenu().performIdentifierAction(2, 0);
        assertTrue(searchMenu().isActionViewExpanded());
        assertTrue(urls.contains("javascript:searchView('none')"));

        SearchView box = (SearchView) searchMenu().getActionView();
        // Submit is false, so the text change alone sends the query; the quote and backslash in
        // a"b\ must each gain a backslash inside the JS string literal.
        box.setQuery("a\"b\\", false);
        assertEquals("javascript:searchBar(\"a\\\"b\\\\\")", shadowOf(webView).getLastLoadedUrl());

        // Submitting sends the query, collapses the box and asks the page to show its search view
        // again.
        box.setQuery("makan", true);
        assertTrue(urls.contains("javascript:searchBar(\"makan\")"));
        assertFalse(searchMenu().isActionViewExpanded());
        assertTrue(urls.contains("javascript:searchView('inline-block')"));
    }

    @Test
    public void tanggalOpensATodayPickerThatBackCannotCloseAndSendsTheChosenDay() {
        launch();
        // Options item 3 should open a date picker set to the current day.
        menu.performIdentifierAction(3, 0);
        DatePickerDialog picker = (DatePickerDialog) ShadowAlertDialog.getLatestAlertDialog();
        DatePicker datePicker = picker.getDatePicker();
        Calendar today = Calendar.getInstance();
        assertEquals(today.get(Calendar.YEAR), datePicker.getYear());
        assertEquals(today.get(Calendar.MONTH), datePicker.getMonth());
        assertEquals(today.get(Calendar.DAY_OF_MONTH), datePicker.getDayOfMonth());

        // Back must leave the picker showing, so only its buttons close it.
        picker.onBackPressed();
        assertTrue(picker.isShowing());

        // A leap day checks the whole date path: the URL carries one millisecond count, which is
        // read back through Calendar in the default time zone and must give 29 February 2024.
        datePicker.updateDate(2024, Calendar.FEBRUARY, 29);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        String url = shadowOf(webView).getLastLoadedUrl();
        assertTrue(url, url.matches("javascript:datePicker\\('\\d+'\\)"));
        Calendar chosen = Calendar.getInstance();
        // Stripping every non-digit from javascript:datePicker('...') leaves only the millisecond
        // count.
        chosen.setTimeInMillis(Long.parseLong(url.replaceAll("\\D", "")));
        assertEquals(2024, chosen.get(Calendar.YEAR));
        assertEquals(Calendar.FEBRUARY, chosen.get(Calendar.MONTH));
        assertEquals(29, chosen.get(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void aboutPlaystoreAndUpArrow() {
        launch();
        // Item 6 loads the page() call, item 7 opens this app's store listing, and home sends the
        // page back in its history.
        menu.performIdentifierAction(6, 0);
        assertEquals("javascript:page()", shadowOf(webView).getLastLoadedUrl());

        menu.performIdentifierAction(7, 0);
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=bsp.smooth.asia", market.getDataString());

        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertEquals("javascript:window.history.back()", shadowOf(webView).getLastLoadedUrl());
    }

    private void pull(SwipeRefreshLayout layout) throws Exception {
        // All events share one timestamp; the drag starts at y 100 and moves in 50-pixel steps to
        // 700, a long pull down.
        long now = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 150; y <= 700; y += 50) {
            layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 700, 0));
        // No frames are drawn here: end the spinner's move into place as the frame would.
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            // The web view is skipped; every other child is treated as the spinner whose move is
            // ended.
            if (child != webView) {
                // getMethod finds only public methods, and setAccessible lets the call through
                // even when the declaring class is not public.
                Method onAnimationEnd = child.getClass().getMethod("onAnimationEnd");
                onAnimationEnd.setAccessible(true);
                onAnimationEnd.invoke(child);
            }
        }
    }

    @Test
    public void pullToRefreshReloadsUnlessTheSearchBoxIsOpenAndClearsTheIndicator() throws Exception {
        launch();
        // The web view is wrapped in the refresh layout on page finish, so the parent cast below
        // depends on this call.
        client.onPageFinished(webView, INDEX);
        SwipeRefreshLayout layout = (SwipeRefreshLayout) webView.getParent();
        String reload = "javascript:window.location.reload()";

        pull(layout);
        assertEquals("Memperbarui halaman", ShadowToast.getTextOfLatestToast());
        // One pull should toast, reload exactly once and keep the indicator on until a second of
        // idling clears it.
        assertEquals(1, Collections.frequency(urls, reload));
        assertTrue(layout.isRefreshing());
        idle();
        assertFalse(layout.isRefreshing());

        // With the search box open a pull leaves the indicator on but must not reload, so the
        // count stays at one.
        title.getMenu().performIdentifierAction(2, 0);
        pull(layout);
        assertTrue(layout.isRefreshing());
        assertEquals(1, Collections.frequency(urls, reload));
    }

    @Test
    public void loadErrorRecreatesTheActivity() {
        launch();
        client.onPageStarted(webView, INDEX, null);
        client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", INDEX);
        // Idling runs the recreate the error triggers; the old instance being destroyed is the
        // evidence.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isDestroyed());
    }

    /** Makes a bridge call the way the page does: on the web view's own JavaBridge thread. */
    private void onBridgeThread(Runnable call) throws Exception {
        HandlerThread bridgeThread = new HandlerThread("JavaBridge");
        bridgeThread.start();
        // get() blocks until the call has run on the bridge thread and rethrows anything it threw,
        // so a failure there fails the test.
        FutureTask<Void> task = new FutureTask<>(call, null);
        new Handler(bridgeThread.getLooper()).post(task);
        task.get();
        bridgeThread.quit();
        // Runs on the main thread whatever the bridge call posted, such as showing or hiding a
        // dialog.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bridgeShowsAndHidesLoadingAndTheDetailsDialog() throws Exception {
        launch();
        // The registered bridge object is the activity itself.
        final MainActivity bridge = (MainActivity) shadowOf(webView).getJavascriptInterface("Android");
        onBridgeThread(new Runnable() {
            @Override
            public void run() {
                bridge.callSpinner();
            }
        });
        AlertDialog loading = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(loading.isShowing());
        // Being attached to a window shows the dialog was really shown, not just built.
        assertTrue(loading.getWindow().getDecorView().isAttachedToWindow());
        onBridgeThread(new Runnable() {
            @Override
            public void run() {
                // A second callSpinner followed by hideSpinner must leave no loading dialog
                // showing, neither the first one nor any newer one.
                bridge.callSpinner();
                bridge.hideSpinner();
            }
        });
        assertFalse(loading.isShowing());
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        onBridgeThread(new Runnable() {
            @Override
            public void run() {
                bridge.dialogInfo("2024-01-15T10:00:00", "Makan siang", "Lunas", "50000", "pesan");
            }
        });
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(first.getWindow().getDecorView().isAttachedToWindow());
        assertEquals("detail transaksi!", shadowOf(first).getTitle());
        assertEquals("pesan", shadowOf(first).getMessage());
        // The dialog's custom view holds the given values at child indexes 1, 3 and 5.
        ViewGroup fields = (ViewGroup) shadowOf(first).getView();
        assertEquals("Makan siang", ((TextView) fields.getChildAt(1)).getText());
        assertEquals("Lunas", ((TextView) fields.getChildAt(3)).getText());
        assertEquals("50000", ((TextView) fields.getChildAt(5)).getText());
        first.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The first dialogInfo argument is passed through unchanged into the edit call, as the
        // text of a JS Date.
        assertEquals("javascript:edit(new Date('2024-01-15T10:00:00').getTime())", shadowOf(webView).getLastLoadedUrl());

        // Called straight from the test thread; a new details dialog must replace the open one.
        bridge.dialogInfo("2024-01-16T08:00:00", "Bensin", "Belum", "20000", "");
        assertFalse(first.isShowing());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void bridgeToastsAndSetsTheTitle() {
        launch();
        MainActivity bridge = (MainActivity) shadowOf(webView).getJavascriptInterface("Android");
        bridge.toastShow("Tersimpan");
        assertEquals("Tersimpan", ShadowToast.getTextOfLatestToast());
        // The toast text is fixed and does not include the URL passed in.
        bridge.onUrlChange("file:///android_asset/www/about.html");
        assertEquals("Url redirected", ShadowToast.getTextOfLatestToast());

        // Title and subtitle land on the toolbar shown as the action bar's custom view.
        bridge.setSubtitles("Smooth", "15/1/2024");
        assertEquals("Smooth", title.getTitle());
        assertEquals("15/1/2024", title.getSubtitle());
    }
}
