/*
 * Handles each push intent on the IntentService worker thread. It reads the "body" and "msgid"
 * extras and makes sure the notification channel exists. It then posts an auto-cancelling
 * notification titled with the app name.
 */
package nz.co.garlerex.android.movie.abc.feature.pushnotification;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;

import nz.co.garlerex.android.movie.abc.R;
import nz.co.garlerex.android.movie.abc.ui.activities.MainActivity;

/**
 * Shows a received push message as a notification: its "body" as the text, its "msgid" as the
 * notification id, and tapping it opens the app.
 */
public class PushIntentService extends IntentService {
    /**
     * The same id both creates the channel and builds the notification, so the two must stay
     * equal.
     */
    private static final String CHANNEL_ID = "push";

    public PushIntentService() {
        super("PushIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String body = intent.getStringExtra("body");
        // An intent without a body posts nothing.
        if (body == null) {
            return;
        }
        String messageId = intent.getStringExtra("msgid");
        NotificationManager manager = getSystemService(NotificationManager.class);
        // Runs for every message; Android keeps a channel that is already registered under this id
        // rather than making a second one.
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.push_channel_name), NotificationManager.IMPORTANCE_DEFAULT));
        // Request code 0 and the same target intent each time, so every notification shares one
        // immutable launch intent.
        PendingIntent launch = PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class), PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new Notification.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(body)
                .setContentIntent(launch)
                .setAutoCancel(true)
                .build();
        // A numeric msgid becomes the id, so "42" posts under 42 and replaces an earlier
        // notification with that id. A missing or non-numeric msgid uses 0, so such messages
        // replace each other.
        manager.notify(messageId != null && messageId.matches("\\d+") ? Integer.parseInt(messageId) : 0, notification);
    }
}
