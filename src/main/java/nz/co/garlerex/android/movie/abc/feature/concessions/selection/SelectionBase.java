/*
 * Models one concession the user has chosen: the ConcessionItem, optional delivery seats, a
 * comment and a random id per instance, with subclasses supplying getQuantity. Price, cost and
 * points come from the concession multiplied by the quantity. getAddToOrderModels turns the
 * selection into a single OrderItemModel, setting the delivery option and seat delivery info from
 * the concession's delivery mode and the seating delivery type the caller passes. saveState and
 * restoreState carry seats and comment through a Bundle, and tryMergeFrom decides whether another
 * selection with the same concession, seats and comment can be combined with this one.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions.selection;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import unnamed.ConcessionItem;
import unnamed.DeliveryInfo;
import nz.co.garlerex.android.movie.abc.models.DeliverySeat;
import unnamed.ExtendedConcessionItem;
import unnamed.OrderItemModel;
import unnamed.StringUtils;

public abstract class SelectionBase implements Selection {
    private static final String SEATS = "seats";
    private static final String COMMENT = "comment";

    protected final ConcessionItem concession;
    private Set<DeliverySeat> deliverySeats;
    /**
     * Random per instance and copied as is by clone, so a clone has its source's id; equals and
     * tryMergeFrom both depend on this.
     */
    protected UUID id = UUID.randomUUID();
    protected String comment = "";

    @Override
    public ConcessionItem getConcession() {
        return concession;
    }

    @Override
    public Set<DeliverySeat> getDeliverySeats() {
        return deliverySeats;
    }

    @Override
    public int getPriceInCents() {
        // A null price counts as 0 instead of failing when it is unboxed.
        return getConcession().getPriceInCents() != null ? getConcession().getPriceInCents().intValue() : 0;
    }

    public void setDeliverySeats(Set<DeliverySeat> deliverySeats) {
        this.deliverySeats = deliverySeats;
    }

    @Override
    public int getCostInCents() {
        // For example, a price of 450 cents with a quantity of 3 gives 1350.
        return getPriceInCents() * getQuantity();
    }

    @Override
    public double getPointsCost() {
        return concession.getRecognitionPointsCost() * getQuantity();
    }

    public SelectionBase(ConcessionItem concession) {
        this.concession = concession;
    }

    @Override
    public void saveState(Bundle outState) {
        if(deliverySeats != null) {
           // Copied into a HashSet so the stored value is Serializable whatever Set was assigned,
           // which also keeps restoreState's cast to HashSet valid.
           outState.putSerializable(SEATS, new HashSet<DeliverySeat>(deliverySeats));
        }
        outState.putString(COMMENT, comment);
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        // When no seats were saved, the current seats are left in place rather than cleared.
        if(savedInstanceState.containsKey(SEATS)) {
            deliverySeats = (HashSet<DeliverySeat>)savedInstanceState.getSerializable(SEATS);
        }

        // Reads null when the key is absent. getComment and tryMergeFrom still take it as "", but
        // equals reads the field directly.
        comment = savedInstanceState.getString(COMMENT);
    }

    @Override
    public List<OrderItemModel> getAddToOrderModels(int seatingDeliveryType) {
        OrderItemModel orderItemModel = new OrderItemModel();
        orderItemModel.ItemId = concession.getId();
        orderItemModel.Quantity = getQuantity();

        // Only extended items get the head office code, recognition fields and delivery option,
        // but delivery info below is added for every concession.
        if (concession instanceof ExtendedConcessionItem) {
            ExtendedConcessionItem item = (ExtendedConcessionItem) concession;
            orderItemModel.HeadOfficeItemCode = item.HeadOfficeItemCode;
            if (item.RecognitionId != null) {
                orderItemModel.RecognitionId = String.valueOf(item.RecognitionId);
            }

            if (item.RecognitionSequenceNumber != null) {
                orderItemModel.RecognitionSequenceNumber = item.RecognitionSequenceNumber;
            }

            populateDeliveryOption(orderItemModel, seatingDeliveryType);
        }

        populateDeliveryInfoData(orderItemModel, seatingDeliveryType);

        return Arrays.asList(orderItemModel);
    }


    public void populateDeliveryOption(OrderItemModel orderItemModel, int seatingDeliveryType) {
        // A delivery mode of 3 uses the seatingDeliveryType from the caller; any other mode is
        // copied unchanged.
        if (concession.getAvailableDeliveryMode() != 3) {
            orderItemModel.DeliveryOption = concession.getAvailableDeliveryMode();
        } else {
            orderItemModel.DeliveryOption = seatingDeliveryType;
        }
    }

    protected void populateDeliveryInfoData(OrderItemModel orderItemModel, int seatingDeliveryType ) {
        Set<DeliverySeat> deliverySeats =  getDeliverySeats();
        // Seat info is attached only when seats exist and seatingDeliveryType is 1 or 3; for any
        // other type the order item gets no DeliveryInfo.
        if(deliverySeats != null && !deliverySeats.isEmpty() &&
                (seatingDeliveryType == 3 || seatingDeliveryType == 1)) {
            orderItemModel.DeliveryInfo = getDeliveryInfo();
        }
    }

    /**
     * Expects non-null seats, which populateDeliveryInfoData checks before calling. Each seat is
     * rebuilt from its row and seat labels, and the comment goes through getComment.
     */
    protected DeliveryInfo getDeliveryInfo() {
        DeliveryInfo deliveryInfo = new DeliveryInfo();
        deliveryInfo.Comment = getComment();
        deliveryInfo.Seats = new ArrayList<DeliverySeat>();
        for(DeliverySeat seat : getDeliverySeats()) {
            deliveryInfo.Seats.add(new DeliverySeat(seat.RowLabel, seat.SeatLabelExcludingRow));
        }
        return deliveryInfo;
    }

    @Override
    public UUID getId() {
        return id;
    }


    @Override
    public boolean tryMergeFrom(Selection other) {
        // Merging with the same object, or with a clone that shares this id, is treated as a
        // caller error.
        if (this == other || id.equals(other.getId())) {
            throw new IllegalStateException("Can not merge with itself");
        }

        boolean seatMerge = seatMerge(other);

        return concession.getId().equals(other.getConcession().getId()) && seatMerge && equalsComments(other);
    }

    private boolean seatMerge(Selection other) {
        // Seats match when neither side has any (null and empty count the same) or when both have
        // seats and the sets are equal. For example, empty here and null there passes; {A1} here
        // and none there fails the second clause; none here and {A1} there fails the first.
        return (deliverySeats != null && !deliverySeats.isEmpty() || other.getDeliverySeats() == null || other.getDeliverySeats().isEmpty())
                && (deliverySeats == null || deliverySeats.isEmpty() || other.getDeliverySeats() != null && !other.getDeliverySeats().isEmpty())
                && (deliverySeats == null || other.getDeliverySeats() == null || deliverySeats.equals(other.getDeliverySeats()));
    }

    private boolean equalsComments(Selection other) {
        // Both sides through getComment(), which is never null: a null comment counts as "".
        return getComment().equals(other.getComment());
    }

    @Override
    public int compareTo(Selection other) {
        // Orders case-insensitively by concession description, lower-cased with the default
        // locale; both descriptions must be non-null.
        return this.getConcession().getDescription().toLowerCase()
                .compareTo(other.getConcession().getDescription().toLowerCase());
    }

    @Override
    public abstract int getQuantity();

    @Override
    public Selection clone() {
        try {
            // Shallow copy: id, comment and concession are shared with the source, but the seat
            // set is copied, so changing one selection's seats leaves the other's alone.
            SelectionBase clone = (SelectionBase)super.clone();
            if(deliverySeats != null) {
                clone.setDeliverySeats(new HashSet<DeliverySeat>(deliverySeats));
            }
            return clone;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(toString() + " is not clonable");
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o != null && getClass() == o.getClass()) {
            SelectionBase that = (SelectionBase)o;
            // Compares concession, seats, id and the raw comment field; subclass state such as
            // quantity is not compared here. Instances that keep their own random ids therefore
            // never compare equal.
            return (!this.concession.equals(that.concession)) ? false : ((this.deliverySeats != null) ? this.deliverySeats
                    .equals(that.deliverySeats) : that.deliverySeats == null) && this.id.equals(that.id) && equalsComments(that);
        } else {
            return false;
        }

    }

    private boolean equalsComments(SelectionBase that) {
        return (this.comment != null) ? this.comment.equals(that.comment) : that.comment == null;
    }

    @Override
    public int hashCode() {
        // Uses the same four fields as equals, so equal selections produce equal hashes.
        int result = this.concession.hashCode();
        result = 31 * result + (this.deliverySeats != null ? this.deliverySeats.hashCode() : 0);
        result = 31 * result + this.id.hashCode();
        result = 31 * result + (this.comment != null ? this.comment.hashCode() : 0);
        return result;
    }

    @Override
    public String getComment() {
        return !StringUtils.isEmpty(comment) ? comment : "";
    }

    @Override
    public void setComment(String comment) {
        this.comment = comment;
    }

    @Override
    public String getSummary(String itemFormat, String separator) { return ""; }

}
