/*
 * Inflates the big-image layout into itself and fills its one image and two text views. loadData
 * turns a booking's tickets item into a title and a formatted date line, then hands them to show,
 * which subclasses also call directly with their own values.
 */
package nz.co.garlerex.android.movie.abc.feature.filmdetails;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import nz.co.garlerex.android.movie.abc.R;
import nz.co.garlerex.android.movie.abc.adapters.BookingListAdapterUtils.BookingListTicketsItem;
import nz.co.garlerex.android.movie.abc.appservice.IDateFormatProvider;
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection;

/**
 * A wide image with a title and a detail line over its shaded bottom, as a booking's film.
 */
public class BigImageView extends FrameLayout {

    public BigImageView(Context context) {
        super(context);
        inflate(context, R.layout.view_big_image, this);
    }

    public void loadData(BookingListTicketsItem item) {
        // The date line comes from the injected IDateFormatProvider's EEEE_d_MMMM format applied
        // to the item's date.
        show(item.getImagePath(), item.getTitle(), Injection.getInjector().getInstance(IDateFormatProvider.class).EEEE_d_MMMM(item.getDate()));
    }

    /**
     * A null image url shows the placeholder.
     */
    protected void show(String imageUrl, String title, String details) {
        // The same placeholder drawable serves while loading and on error, so a failed load looks
        // the same as an image that has not arrived yet.
        Injection.getInjector().getInstance(Picasso.class).load(imageUrl).placeholder(R.drawable.photo_placeholder)
                .error(R.drawable.photo_placeholder).into((ImageView) findViewById(R.id.big_image));
        ((TextView) findViewById(R.id.big_image_title)).setText(title);
        ((TextView) findViewById(R.id.big_image_details)).setText(details);
    }
}
