/*
 * Launches the app's main screen under Robolectric and reports what it shows. The test first
 * starts CinemaServerStandIn so that the screen's network calls get answers. It then builds
 * MainActivity and walks the view tree from the window's decor view to print every visible text.
 * Finally it renders that tree into a bitmap and writes it out as a PNG file.
 */
package nz.co.garlerex.android.movie.abc;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import nz.co.garlerex.android.movie.abc.server.CinemaServerStandIn;
import nz.co.garlerex.android.movie.abc.ui.activities.MainActivity;

/**
 * The README's start command: starts the server stand-in, launches MainActivity under Robolectric, prints the texts on screen
 * and saves the screen as target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        // The value printed is whatever start returns for the argument 0; other tests keep this
        // value as the server's port.
        System.out.println("Server stand-in on port " + CinemaServerStandIn.start(0));
        // setup() takes the activity through create, start and resume, so its views exist and are
        // laid out before they are read.
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        // The bitmap takes the decor view's laid-out size. A view with zero width or height would
        // make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target directory must already exist, or FileOutputStream throws before anything is
        // written.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to target/screen.png");
    }

    /**
     * Walks the tree depth first, parent before children. A view that is INVISIBLE or GONE is
     * skipped together with its whole subtree. Buttons extend TextView, so their labels print too,
     * while empty texts print nothing.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
