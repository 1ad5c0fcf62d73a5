/*
 * Starts PushIntentService directly with an intent that carries the C2DM RECEIVE action and body,
 * action and msgid extras. The service then receives a local test message in the same shape as a
 * delivered push, with no server involved.
 */
package nz.co.garlerex.android.movie.abc.feature.pushnotification

import android.annotation.TargetApi
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle

class PushIntentServiceUtils {
    companion object {

        @TargetApi(Build.VERSION_CODES.M)
        fun sendPushIntent(context: Context) {
            val bundle = Bundle()
            bundle.putString("body", "Hi")
            bundle.putString("action", "launch")
            bundle.putString("msgid", "0")


            val intent = Intent()
            intent.component = ComponentName(context, PushIntentService::class.java)
            intent.action = "com.google.android.c2dm.intent.RECEIVE"
            intent.putExtras(bundle)
            context.startService(intent)
        }
    }
}
