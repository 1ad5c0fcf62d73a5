/*
 * Holds a booking as the mobile API sends it. Gson fills the fields by name, so their capitalised
 * names must match the JSON keys exactly. The class has getters only, so values come from
 * deserialization. Sessions, concessions and delivery info are nested model types, read the same
 * way.
 */
package nz.co.garlerex.android.movie.mobileApi.models;

import java.util.List;

import org.joda.time.DateTime;

/**
 * A booking as the mobile API sends it.
 */
public class Booking {
    private String BookingId;
    private String CinemaId;
    /**
     * Boxed, so a missing transaction id stays null instead of becoming 0.
     */
    private Integer VistaTransactionId;
    private String LinkedBookingId;
    private DateTime CreatedDate;
    private DateTime CollectedDate;
    /**
     * Money is held in whole cents, so 1250 stands for 12.50.
     */
    private int BookingFeeInCents;
    private int TotalPurchaseValueInCents;
    /**
     * The points fields are doubles, so fractional point amounts are kept.
     */
    private double LoyaltyPointsBalance;
    private double LoyaltyPointsEarned;
    private double LoyaltyPointsRedeemed;
    private String UserComment;
    private BookingDeliveryInfo DeliveryInfo;
    /**
     * If the JSON leaves these keys out, the lists stay null rather than empty.
     */
    private List<BookingSession> Sessions;
    private List<BookingConcession> Concessions;

    public String getBookingId() {
        return BookingId;
    }

    public String getCinemaId() {
        return CinemaId;
    }

    public Integer getVistaTransactionId() {
        return VistaTransactionId;
    }

    public String getLinkedBookingId() {
        return LinkedBookingId;
    }

    public DateTime getCreatedDate() {
        return CreatedDate;
    }

    public DateTime getCollectedDate() {
        return CollectedDate;
    }

    public int getBookingFeeInCents() {
        return BookingFeeInCents;
    }

    public int getTotalPurchaseValueInCents() {
        return TotalPurchaseValueInCents;
    }

    public double getLoyaltyPointsBalance() {
        return LoyaltyPointsBalance;
    }

    public double getLoyaltyPointsEarned() {
        return LoyaltyPointsEarned;
    }

    public double getLoyaltyPointsRedeemed() {
        return LoyaltyPointsRedeemed;
    }

    public String getUserComment() {
        return UserComment;
    }

    public BookingDeliveryInfo getDeliveryInfo() {
        return DeliveryInfo;
    }

    public List<BookingSession> getSessions() {
        return Sessions;
    }

    public List<BookingConcession> getConcessions() {
        return Concessions;
    }
}
