package nz.co.garlerex.android.movie.abc;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.jdeferred.Promise;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * A member logged in on the device, the texts a screen shows, and the outcome of the app's promises.
 */
public final class BookingTestKit {
    private BookingTestKit() {
    }

    /**
     * Keeps the member logged in on the device where LoyaltyMemberStorage reads it; call before the
     * app's services first ask for the member.
     */
    public static void storeMember(String memberId) {
        // commit rather than apply, so the member is written before the test goes on. The id is
        // placed into the JSON as is, so it must not contain quotes.
        RuntimeEnvironment.getApplication().getSharedPreferences("loyalty_members", Context.MODE_PRIVATE).edit()
                .putString("member", "{\"MemberId\":\"" + memberId + "\"}").commit();
    }

    /**
     * The texts of the visible text views under view, in screen order.
     */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A view that is not VISIBLE hides its whole subtree.
        if (view.getVisibility() == View.VISIBLE) {
            // Text views with empty text are left out.
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                texts.add(((TextView) view).getText().toString());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    // Depth-first, with children in index order.
                    texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return texts;
    }

    /**
     * Waits for the promise to settle and returns what it resolved or was rejected with.
     */
    public static Object settled(Promise<?, ?, ?> promise, Promise.State expected) {
        Object[] outcome = new Object[1];
        // Registered before waiting, so the outcome is caught however the promise settles.
        promise.always((state, resolved, rejected) -> outcome[0] = state == Promise.State.RESOLVED ? resolved : rejected);
        // Blocks until the promise is no longer pending.
        TestUtils.waitFor(() -> !promise.isPending());
        // Fails the test if the promise settled the other way.
        assertEquals(expected, promise.state());
        return outcome[0];
    }
}
