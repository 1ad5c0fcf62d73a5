package nz.co.garlerex.android.movie.abc.ui.activities;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the advertising screen's spinner while a page loads, and its error page when one fails.
 */
public class AdvertisingWebViewClient extends WebViewClient {
    private final AdvertisingActivity activity;

    public AdvertisingWebViewClient(AdvertisingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        activity.mProgressSpinner.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.mProgressSpinner.setVisibility(View.GONE);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        view.loadData(activity.getErrorPage(failingUrl, description), "text/html", "utf-8");
    }
}
