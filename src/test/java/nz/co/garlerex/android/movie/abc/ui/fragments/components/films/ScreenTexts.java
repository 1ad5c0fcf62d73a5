package nz.co.garlerex.android.movie.abc.ui.fragments.components.films;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads a screen as a person sees it: the texts of its shown views, and the view showing a text.
 */
public final class ScreenTexts {
    private ScreenTexts() {
    }

    /**
     * Texts come in depth-first view order, not screen order. Hidden subtrees and empty texts are
     * skipped.
     */
    public static List<String> of(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    /**
     * The shown view whose text is exactly the given one, or null.
     */
    public static View find(View view, String text) {
        // A view that is not visible hides its whole subtree. The first match in depth-first order
        // wins.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The texts the view draws, top to bottom, those drawn without a view of their own too; needs
     * the native graphics mode.
     */
    public static List<String> drawn(View view) {
        final List<Float> lines = new ArrayList<>();
        final List<String> texts = new ArrayList<>();
        // The view must already be laid out; a zero width or height makes createBitmap throw.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(CharSequence text, int start, int end, float x, float y, Paint paint) {
                float[] point = {x, y};
                // Mapped through the canvas matrix so the height includes the parents' offsets and
                // scrolling.
                getMatrix().mapPoints(point);
                int at = 0;
                // Insertion keeps texts sorted by height. An equal height goes after earlier ones:
                // with lines [10, 30], a new 30 goes in at index 2.
                while (at < lines.size() && lines.get(at) <= point[1]) {
                    at++;
                }
                lines.add(at, point[1]);
                texts.add(at, text.subSequence(start, end).toString());
            }
        });
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
