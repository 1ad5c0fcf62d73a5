package nz.co.garlerex.android.movie.abc.binding.snackbar;

import android.view.View;

/**
 * What a snackbar should say and offer, held by a view model for a bound view to show: a message
 * resource, a Snackbar length and an optional action.
 */
public class BindingSnackbar {

    public final int message;
    public final int length;
    /**
     * Stays 0, with a null action, when setAction is never called.
     */
    public final int actionLabel;
    public final View.OnClickListener action;

    private BindingSnackbar(Builder builder) {
        message = builder.mMessage;
        length = builder.mLength;
        actionLabel = builder.mActionLabel;
        action = builder.mAction;
    }

    /**
     * message and length are required up front; the action is optional.
     */
    public static Builder builder(int message, int length) {
        return new Builder(message, length);
    }

    public static class Builder {
        private final int mMessage;
        private final int mLength;
        private int mActionLabel;
        private View.OnClickListener mAction;

        /**
         * Package-private, so other packages build through builder().
         */
        Builder(int message, int length) {
            mMessage = message;
            mLength = length;
        }

        public Builder setAction(int label, View.OnClickListener action) {
            mActionLabel = label;
            mAction = action;
            return this;
        }

        public BindingSnackbar build() {
            return new BindingSnackbar(this);
        }
    }
}
