package unnamed;

import android.support.v7.app.AppCompatActivity;

/**
 * The app's base activity: the support action bar over the platform activity.
 */
public class BaseActivity extends AppCompatActivity {
}
