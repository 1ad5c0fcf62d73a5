/*
 * Drives the About and Advertising activities under Robolectric and checks what their WebViews are
 * told to load. Robolectric's WebView fetches nothing, so each test calls the activity's own
 * WebViewClient callbacks by hand to play page start, finish and errors. It then reads the
 * shadow's last loaded URL or last loadData HTML. The About page is reached through MainActivity's
 * menu, whose recorded intent builds AboutActivity; the fallback test builds AboutActivity
 * directly.
 */
package nz.co.garlerex.android.movie.abc.ui.activities;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import nz.co.garlerex.android.movie.abc.R;
import unnamed.AssetUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The About page from the launcher's menu, and the Advertising page with and without its address.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {
    /**
     * The bundled asset URL that AboutActivity loads, and falls back to when a page fails.
     */
    private static final String ABOUT_PAGE = "file:///android_asset/about.html";

    @Test
    public void aboutFromTheMenuShowsTheBundledPage() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_about));
        // MainActivity only records the intent it starts, so building AboutActivity from that
        // intent makes the screen under test the one the menu opens.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();

        assertEquals(ABOUT_PAGE, shadowOf((WebView) about.findViewById(R.id.about_webview)).getLastLoadedUrl());
        // Reading the asset itself confirms that the bundled page exists and holds its heading,
        // which the shadow's URL alone does not show.
        assertTrue(AssetUtils.readAsset(about, "about.html").contains("About this app"));
    }

    @Test
    public void aboutFallsBackToTheBundledPageThenToTheErrorPage() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        WebView webView = about.findViewById(R.id.about_webview);
        WebViewClient client = shadowOf(webView).getWebViewClient();

        // A remote load is started first, so the error on the next line has something to fall back
        // from.
        webView.loadUrl("http://example.com/about");
        client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "host not found", "http://example.com/about");
        assertEquals(ABOUT_PAGE, shadowOf(webView).getLastLoadedUrl());
        // A second error, now for the bundled page itself, must end in the error page rather than
        // another reload of that page.
        client.onReceivedError(webView, WebViewClient.ERROR_FILE, "", ABOUT_PAGE);
        // The error page is given as HTML through loadData, so it is read from the last load data,
        // not from the last loaded URL.
        String page = shadowOf(webView).getLastLoadData().data;
        // The page is passed as the assertion message, so a failure prints the HTML that was
        // actually built.
        assertTrue(page, page.contains(ABOUT_PAGE + " could not be shown")
                && page.contains(about.getString(R.string.app_v2_about_error_larger_default)));
    }

    @Test
    public void advertisingShowsItsAddressWithASpinnerUntilLoaded() {
        AdvertisingActivity activity = Robolectric.buildActivity(AdvertisingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AdvertisingActivity.class)
                        .putExtra(AdvertisingActivity.URL_KEY, "http://example.com/offer")).setup().get();
        WebView webView = activity.findViewById(R.id.advertising_webview);
        assertEquals("http://example.com/offer", shadowOf(webView).getLastLoadedUrl());

        WebViewClient client = shadowOf(webView).getWebViewClient();
        // The client callbacks are called directly to walk the spinner through a page start, a
        // finish and then an error on the same address.
        client.onPageStarted(webView, "http://example.com/offer", null);
        assertEquals(View.VISIBLE, activity.mProgressSpinner.getVisibility());
        client.onPageFinished(webView, "http://example.com/offer");
        assertEquals(View.GONE, activity.mProgressSpinner.getVisibility());
        client.onReceivedError(webView, WebViewClient.ERROR_TIMEOUT, "timed out", "http://example.com/offer");
        assertTrue(shadowOf(webView).getLastLoadData().data.contains("http://example.com/offer could not be shown"));
    }

    @Test
    public void advertisingWithoutAnAddressShowsTheErrorPage() {
        // Built without URL_KEY, the activity has no address to load and shows its error page at
        // once.
        AdvertisingActivity activity = Robolectric.buildActivity(AdvertisingActivity.class).setup().get();
        String page = shadowOf((WebView) activity.findViewById(R.id.advertising_webview)).getLastLoadData().data;
        assertTrue(page, page.contains("<h2>Page could not be shown</h2>") && page.contains("<p>Advertising url not specified</p>"));
    }
}
