// Stand-in for the support library's DialogFragment: the platform DialogFragment behind the
// fragment's Host builds, shows and dismisses the dialog.
package android.support.v4.app;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

public class DialogFragment extends Fragment {

    public void show(FragmentManager manager, String tag) { mHost.show(manager.mManager, tag); }

    public int show(FragmentTransaction transaction, String tag) { return mHost.show(transaction.mTransaction, tag); }

    public Dialog getDialog() { return mHost.getDialog(); }

    public void setCancelable(boolean cancelable) { mHost.setCancelable(cancelable); }

    /** Called by the Host while the dialog is created; a plain dialog unless overridden. */
    public Dialog onCreateDialog(Bundle savedInstanceState) { return new Dialog(getActivity(), mHost.getTheme()); }

    /** Called by the Host after the platform has removed the dismissed dialog's fragment. */
    public void onDismiss(DialogInterface dialog) {}
}
