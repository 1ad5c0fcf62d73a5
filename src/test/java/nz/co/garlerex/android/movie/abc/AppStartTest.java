/*
 * Checks under Robolectric that the app starts as a VistaApplication registered with the injector,
 * and that MainActivity can be created and shows the app name as its title.
 */
package nz.co.garlerex.android.movie.abc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection;
import nz.co.garlerex.android.movie.abc.ui.activities.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void appStartsWithItsInjectorAndShowsMainActivity() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof VistaApplication);
        // The injector must hand back the running application itself, not a new instance.
        assertSame(RuntimeEnvironment.getApplication(), Injection.getInjector().getInstance(VistaApplication.class));

        // setup() runs the activity through create, start and resume.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(activity.getString(R.string.app_name), activity.getTitle().toString());
    }
}
