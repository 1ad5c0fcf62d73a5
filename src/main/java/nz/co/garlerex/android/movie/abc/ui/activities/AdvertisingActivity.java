/*
 * Shows a page whose URL arrives in the intent written by open, in a WebView with the same
 * slide-in and slide-out animations as the about screen. onCreate injects settings, fixes the
 * orientation and theme, and builds the toolbar and web view. It then loads the URL or, when none
 * was given, an HTML error page built by getErrorPage from the error.html asset. The theme here
 * comes from the VistaSettings singleton, while the injected UiFlowSettings only decides rotation.
 */
package nz.co.garlerex.android.movie.abc.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.ProgressBar;

import java.io.IOException;

import nz.co.garlerex.android.movie.abc.R;
import nz.co.garlerex.android.movie.abc.dataprovider.settings.UiFlowSettings;
import nz.co.garlerex.android.movie.abc.dataprovider.settings.VistaSettings;
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection;

import unnamed.AssetUtils;
import unnamed.BaseActivity;
import com.google.inject.Inject;
import unnamed.RequestStringUtils;
import unnamed.StringUtils;
import android.support.v7.app.ActionBar;

public class AdvertisingActivity extends BaseActivity {
    /**
     * Extra key shared by open, which writes the URL, and onCreate, which reads it back.
     */
    public static final String URL_KEY = "url";

    public static void open(Activity caller, String url)
    {
        Intent intent = new Intent(caller, AdvertisingActivity.class);
        intent.putExtra(URL_KEY, url);
        caller.startActivity(intent);
    }

    @Inject
    private UiFlowSettings mUiFlowSettings;

    ProgressBar mProgressSpinner;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection must precede the next line, which reads mUiFlowSettings.
        Injection.getInjector().injectMembers(this);

        setRequestedOrientation(mUiFlowSettings.getRotationEnabled() ? ActivityInfo.SCREEN_ORIENTATION_SENSOR : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setEnterTransition();
        // Set before super.onCreate so the layout inflated below uses this theme.
        setTheme(VistaSettings.INSTANCE.getThemeId());

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advertising);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar can return null, so the up button is only enabled when an action bar
        // exists.
        if(actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Looked up by the framework id android.R.id.progress rather than an app id, so the
        // layout's spinner has to carry that id to be found.
        mProgressSpinner = (ProgressBar)findViewById(android.R.id.progress);

        WebView webView = (WebView) findViewById(R.id.advertising_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new AdvertisingWebViewClient(this));

        String url = getIntent().getStringExtra(URL_KEY);

        // Without a URL the page is built locally: loadData renders the returned HTML string with
        // the given MIME type and encoding instead of fetching anything, and the message passed
        // here fills $ERROR_MESSAGE.
        if (StringUtils.isEmpty(url)) {
            webView.loadData(getErrorPage(null, "Advertising url not specified"), "text/html", "utf-8");
        } else {
            webView.loadUrl(url);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                // The exit animation is set right after finish so it applies to the closing
                // transition.
                finish();
                setExitTransition();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Set after super.onBackPressed so it applies to the closing transition.
        setExitTransition();
    }

    private void setEnterTransition() {
        int enter = R.anim.push_right_in;
        int exit = android.R.anim.fade_out;
        overridePendingTransition(enter, exit);
    }

    private void setExitTransition() {
        int enter = android.R.anim.fade_in;
        int exit = R.anim.push_right_out;
        overridePendingTransition(enter, exit);
    }

    /**
     * Fills the error.html placeholders as the about screen does, but an empty message falls back
     * to the literal "Unable to load". For example, failingUrl "" and message "" give "Page" for
     * $URL and "Unable to load" for $ERROR_MESSAGE. An unreadable asset yields an empty string.
     */
    final String getErrorPage(String failingUrl, String errorMessage) {
        String htmlErrorPage;
        try {
            htmlErrorPage = AssetUtils.readAsset(this, "error.html");
        } catch (IOException e) {
            htmlErrorPage = "";
        }

        if (StringUtils.isEmpty(failingUrl)) {
            htmlErrorPage = htmlErrorPage.replace("$URL", "Page");
        } else {
            htmlErrorPage = htmlErrorPage.replace("$URL", failingUrl);
        }

        if (StringUtils.isEmpty(errorMessage)) {
            htmlErrorPage = htmlErrorPage.replace("$ERROR_MESSAGE", "Unable to load");
        } else {
            htmlErrorPage = htmlErrorPage.replace("$ERROR_MESSAGE", errorMessage);
        }
        return htmlErrorPage;
    }
}
