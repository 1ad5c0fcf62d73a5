package nz.co.garlerex.android.movie.abc.binding;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import nz.co.garlerex.android.movie.abc.R;
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection;
import nz.co.garlerex.android.movie.abc.ui.fragments.components.booking.OrderSummaryConcessionContract;

import java.util.List;

/**
 * Static binding adapters shared by the layouts: image loading through the app's Picasso,
 * visibility and activated state.
 */
public class Bindings {

    /**
     * Both drawables are always applied, unlike the resource-id overload, which skips an id of 0.
     */
    public static void loadImage(ImageView view, String url, Drawable placeholder, Drawable error) {
        request(url).placeholder(placeholder).error(error).into(view);
    }

    /** Resource id 0 means no placeholder or no error image. */
    public static void loadImage(ImageView view, String url, int placeholderId, int errorId) {
        into(view, request(url), placeholderId, errorId);
    }

    /** Loads the image with its right-hand corners rounded, as the result rows show it. */
    public static void loadRoundImage(ImageView view, String url, int placeholderId, int errorId) {
        // The radius is in pixels and goes into the transformation key, so Picasso caches each
        // density's result separately.
        int radius = view.getResources().getDimensionPixelSize(R.dimen.round_image_corner_radius);
        into(view, request(url).transform(new RoundedCornersTransformation(radius, RoundedCornersTransformation.CornerType.RIGHT)),
                placeholderId, errorId);
    }

    public static void bindVisibility(View view, boolean visible) {
        // GONE rather than INVISIBLE, so a hidden view also gives up its space in the layout.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public static void setActivated(View view, boolean activated) {
        view.setActivated(activated);
    }

    /**
     * Fills container with one row per concession: title and price, with the details under them
     * while shown. Tapping an editable row edits it.
     */
    public static void setConcessionItems(LinearLayout container, List<OrderSummaryConcessionContract.ViewModel> items) {
        // Rows are rebuilt on every call, so binding the same list twice never doubles the rows;
        // old rows and their click listeners go first.
        container.removeAllViews();
        // A null list leaves the container empty.
        if (items == null) {
            return;
        }
        for (final OrderSummaryConcessionContract.ViewModel item : items) {
            LinearLayout row = new LinearLayout(container.getContext());
            // Padding is in raw pixels, not dp.
            row.setPadding(0, 8, 0, 8);
            TextView title = new TextView(container.getContext());
            // Details join the title only when showDetails is set and the text is non-empty.
            String details = item.getShowDetails() ? item.getDetails() : null;
            title.setText(TextUtils.isEmpty(details) ? item.getTitle() : item.getTitle() + "\n" + details);
            // Width 0 with weight 1 gives the title all the width the price leaves.
            row.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            TextView price = new TextView(container.getContext());
            price.setText(item.getPrice());
            row.addView(price);
            // Rows that are not editable get no listener and ignore taps.
            if (item.getEditable()) {
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        item.edit();
                    }
                });
            }
            container.addView(row);
        }
    }

    /** A missing or empty url loads nothing and shows the placeholder. */
    private static RequestCreator request(String url) {
        // An empty path makes Picasso's load throw, so it is turned into null, which Picasso
        // accepts.
        return Injection.getInjector().getInstance(Picasso.class).load(TextUtils.isEmpty(url) ? null : url);
    }

    private static void into(ImageView view, RequestCreator request, int placeholderId, int errorId) {
        // A resource id of 0 never names a resource, so it stands for none here.
        if (placeholderId != 0) {
            request.placeholder(placeholderId);
        }
        if (errorId != 0) {
            request.error(errorId);
        }
        request.into(view);
    }
}
