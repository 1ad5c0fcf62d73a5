/*
 * A ResultReceiver that holds a listener. The constructor rejects a null listener at once with a
 * NullPointerException, and results are delivered through the supplied Handler.
 */
package nz.co.garlerex.android.framework.util;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import unnamed.ResultListener;

public final class DetachableReceiver extends ResultReceiver
{
    private ResultListener receiver;

    public DetachableReceiver(final Handler handler, final ResultListener receiver)
    {
        super(handler);

        if (receiver == null) {
           throw new NullPointerException("receiver");
        }

        this.receiver = receiver;
    }

    @Override protected void onReceiveResult(final int resultCode, final Bundle resultData)
    {
        super.onReceiveResult(resultCode, resultData);
    }
}
