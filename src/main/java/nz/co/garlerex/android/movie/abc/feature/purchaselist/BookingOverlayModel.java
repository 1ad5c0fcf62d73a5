/*
 * Holds the preformatted strings for one booking in the purchase list. All seven values are set
 * once in the constructor and returned as given. The three display flags are worked out from the
 * optional strings on each call, so the overlay can hide quantity, rating or loyalty points that
 * have no text.
 */
package nz.co.garlerex.android.movie.abc.feature.purchaselist;

import unnamed.StringUtils;

/**
 * The texts shown over a booking in the purchase list. Quantity, rating and loyalty points are
 * shown only when there is text for them.
 */
public class BookingOverlayModel {
    /**
     * All fields are final and set only in the constructor, so a changed booking needs a new
     * model.
     */
    private final String bookingTitle;
    private final String cinemaName;
    private final String dateAndTime;
    private final String price;
    private final String quantity;
    private final String rating;
    private final String loyaltyPoints;

    /**
     * The values are kept as passed; no formatting or null check happens here.
     */
    public BookingOverlayModel(String bookingTitle, String cinemaName, String dateAndTime, String price,
                               String quantity, String rating, String loyaltyPoints) {
        this.bookingTitle = bookingTitle;
        this.cinemaName = cinemaName;
        this.dateAndTime = dateAndTime;
        this.price = price;
        this.quantity = quantity;
        this.rating = rating;
        this.loyaltyPoints = loyaltyPoints;
    }

    public String getBookingTitle() {
        return bookingTitle;
    }

    public String getCinemaName() {
        return cinemaName;
    }

    public String getDateAndTime() {
        return dateAndTime;
    }

    public String getPrice() {
        return price;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getRating() {
        return rating;
    }

    public String getLoyaltyPoints() {
        return loyaltyPoints;
    }

    /**
     * True only when StringUtils.isEmpty says quantity has text; the same rule backs the rating
     * and loyalty point flags below.
     */
    public boolean isDisplayQuantity() {
        return !StringUtils.isEmpty(quantity);
    }

    public boolean isDisplayRating() {
        return !StringUtils.isEmpty(rating);
    }

    public boolean isDisplayLoyaltyPoints() {
        return !StringUtils.isEmpty(loyaltyPoints);
    }
}
