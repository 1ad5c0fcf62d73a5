/*
 * Runs the push notification path under Robolectric. A helper sends the push intent to the app,
 * and the test captures the service intent that was started. It then runs PushIntentService on
 * that intent and inspects the shadow notification manager. A second case runs the service on an
 * intent carrying no message and checks that nothing is posted.
 */
package nz.co.garlerex.android.movie.abc.feature.pushnotification;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import nz.co.garlerex.android.movie.abc.R;
import nz.co.garlerex.android.movie.abc.ui.activities.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

    @Test
    public void aPushMessageShowsANotificationThatOpensTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        PushIntentServiceUtils.Companion.sendPushIntent(app);
        // getNextStartedService takes the intent from Robolectric's record of started services
        // without running it, so the test has to build and drive the service itself.
        Intent push = shadowOf(app).getNextStartedService();
        assertEquals(PushIntentService.class.getName(), push.getComponent().getClassName());

        // handleIntent runs the service's work on the test thread, so the notification already
        // exists when the next lines look for it.
        Robolectric.buildIntentService(PushIntentService.class, push).create().handleIntent();

        ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));
        // getNotification(0) looks up the notification posted under id 0 with no tag, so the
        // assertions depend on the service using that id.
        Notification notification = notifications.getNotification(0);
        assertEquals("Hi", shadowOf(notification).getContentText().toString());
        assertEquals(app.getString(R.string.app_name), shadowOf(notification).getContentTitle().toString());
        // getSavedIntent recovers the intent wrapped in the PendingIntent, which shows that
        // tapping the notification opens MainActivity.
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void aMessageWithoutBodyShowsNothing() {
        Application app = RuntimeEnvironment.getApplication();
        // An intent naming only the component carries no message body, so a size of zero means the
        // service returned without posting.
        Robolectric.buildIntentService(PushIntentService.class, new Intent(app, PushIntentService.class)).create().handleIntent();
        assertEquals(0, shadowOf(app.getSystemService(NotificationManager.class)).size());
    }
}
