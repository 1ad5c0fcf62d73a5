package nz.co.garlerex.android.movie.abc.ui.activities;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * When the about page fails to load, falls back to the page bundled in the assets; if that fails
 * too, shows the error page.
 */
public class AboutWebViewClient extends WebViewClient {
    private final AboutActivity activity;

    public AboutWebViewClient(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if (activity.mPageFailed) {
            view.loadData(activity.getErrorPage(failingUrl, description), "text/html", "utf-8");
        } else {
            activity.mPageFailed = true;
            activity.openDefaultAboutPage();
        }
    }
}
