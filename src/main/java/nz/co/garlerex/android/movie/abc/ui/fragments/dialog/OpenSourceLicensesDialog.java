/*
 * Shows the app's bundled open-source licence HTML in a WebView inside a dialog. show() replaces
 * any earlier instance carrying the same tag. onCreateView binds the progress bar and WebView, and
 * onActivityCreated then starts an AsyncTask. That task reads the raw resource on a background
 * thread and, back on the UI thread, hides the progress bar and loads the HTML. onDestroy cancels
 * a task that has not yet delivered its result.
 */
package nz.co.garlerex.android.movie.abc.ui.fragments.dialog;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import nz.co.garlerex.android.movie.abc.R;

import unnamed.Logger;

public class OpenSourceLicensesDialog extends DialogFragment {

    ProgressBar mIndeterminateProgress;
    WebView mWebView;
    AsyncTask<Void, Void, String> mLicenseLoader;

    /**
     * The old dialog with the same tag is removed in the same transaction, so two copies never
     * stack up. Adding to the back stack lets the back key pop the dialog.
     */
    public static void show(FragmentManager fragmentManager) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        Fragment prev = fragmentManager.findFragmentByTag("licensesDialogFragment");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        OpenSourceLicensesDialog dialog = OpenSourceLicensesDialog.newInstance();
        dialog.show(ft, "licensesDialogFragment");
    }

    public static OpenSourceLicensesDialog newInstance() {
        return new OpenSourceLicensesDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        getDialog().setTitle(R.string.open_source_licenses_title);
        View v = inflater.inflate(R.layout.dialog_open_source_licenses, container, false);
        mIndeterminateProgress = (ProgressBar) v.findViewById(R.id.indeterminate_progress);
        mWebView = (WebView) v.findViewById(R.id.license_webview);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading starts only here, after onCreateView has bound both views that onPostExecute
        // touches.
        loadLicenses();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A cancelled AsyncTask does not deliver its result to onPostExecute, so a destroyed
        // dialog's views are left alone.
        if (mLicenseLoader != null) {
            mLicenseLoader.cancel(true);
        }
    }

    private void loadLicenses() {
        mLicenseLoader = new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... voids) {
                // The file is read line by line with "\n" appended after each line, so a two-line
                // file "a","b" becomes "a\nb\n". On IOException the error is logged and the lines
                // read so far are still returned.
                InputStream inputStream = getResources().openRawResource(
                        R.raw.open_source_licenses);
                BufferedReader licenseReader = new BufferedReader(
                        new InputStreamReader(inputStream));
                StringBuilder licenseHtmlBuilder = new StringBuilder();
                String line;
                try {
                    while ((line = licenseReader.readLine()) != null) {
                        licenseHtmlBuilder.append(line)
                                          .append("\n");
                    }
                    licenseReader.close();
                } catch (IOException e) {
                    Logger.log(e, "doInBackground");
                }
                return licenseHtmlBuilder.toString();
            }

            @Override
            protected void onPostExecute(String html) {
                super.onPostExecute(html);
                // Skips the view updates if the fragment is no longer attached or the task was
                // cancelled.
                if (getActivity() != null && !isCancelled()) {
                    mIndeterminateProgress.setVisibility(View.INVISIBLE);
                    mWebView.setVisibility(View.VISIBLE);
                    // The HTML is rendered as UTF-8 with no base URL.
                    mWebView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
                    // Cleared only after a successful display, so onDestroy then has nothing to
                    // cancel.
                    mLicenseLoader = null;
                }
            }
        };
        mLicenseLoader.execute();
    }
}
