/*
 * Shows an about page in a WebView: the URL configured in VistaSettings if it is not empty, else
 * the about.html asset bundled with the app. Before the layout is set, onCreate injects settings
 * and uses them to pick the screen orientation and theme, and it plays a slide-in animation.
 * Leaving through the up button or back plays the matching slide-out. openDefaultAboutPage and
 * getErrorPage are non-private, so other classes in this package can fall back to the bundled page
 * or build an error page from a template.
 */
package nz.co.garlerex.android.movie.abc.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.webkit.WebView;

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

public class AboutActivity extends BaseActivity {
    /**
     * Kept as a field so openDefaultAboutPage can load into the same view after onCreate.
     */
    WebView mWebView;
    boolean mPageFailed = false;

    @Inject
    private UiFlowSettings mUiFlowSettings;

    public static void open(Activity caller) {
        Intent intent = new Intent(caller, AboutActivity.class);
        caller.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run first: mUiFlowSettings is read on the next line and stays null until injected.
        Injection.getInjector().injectMembers(this);

        setRequestedOrientation(mUiFlowSettings.getRotationEnabled() ? ActivityInfo.SCREEN_ORIENTATION_SENSOR : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setEnterTransition();
        // The theme is applied before super.onCreate and setContentView so the views inflated from
        // the layout use it.
        setTheme(mUiFlowSettings.getThemeId());

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mWebView = (WebView) findViewById(R.id.about_webview);
        mWebView.getSettings().setJavaScriptEnabled(true);
        AboutWebViewClient aboutWebViewClient = new AboutWebViewClient(this);
        mWebView.setWebViewClient(aboutWebViewClient);

        if (StringUtils.isEmpty(VistaSettings.INSTANCE.getAboutUrl())) {
            openDefaultAboutPage();
        } else {
            mWebView.loadUrl(VistaSettings.INSTANCE.getAboutUrl());
        }
    }

    /**
     * Reuses mWebView, so it only works once onCreate has assigned it.
     */
    final void openDefaultAboutPage() {
        mWebView.loadUrl("file:///android_asset/about.html");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                // The exit animation is set right after finish, since overridePendingTransition
                // applies to the transition that the preceding finish starts.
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
        // Slides this screen in from the right while the caller fades out; setExitTransition plays
        // the reverse.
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
     * Fills the $URL and $ERROR_MESSAGE placeholders of the error.html asset; String.replace
     * substitutes every occurrence. An empty failingUrl becomes "Page" and an empty message
     * becomes the default string resource. If the asset cannot be read the template is "", so the
     * result is an empty string whatever the arguments.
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
            htmlErrorPage = htmlErrorPage.replace("$ERROR_MESSAGE", getResources().getString(R.string.app_v2_about_error_larger_default));
        } else {
            htmlErrorPage = htmlErrorPage.replace("$ERROR_MESSAGE", errorMessage);
        }

        return htmlErrorPage;
    }
}
