/*
 * Defines the common contract for one concession line in an order: its quantity, pricing, Bundle
 * persistence, cloning, display entries, order models, delivery seats, merging and summary text.
 * The implementations shown merge by moving the other line's quantity into this one and zeroing
 * the other's.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions.selection;

import android.os.Bundle;

import java.util.List;
import java.util.Set;
import java.util.UUID;

import unnamed.OrderItemModel;
import unnamed.ConcessionItem;
import nz.co.garlerex.android.movie.abc.models.DeliverySeat;

public interface Selection extends Comparable<Selection> {

    Selection clone();

    void saveState(Bundle data);

    void restoreState(Bundle data);

    int getQuantity();

    void setQuantity(int quantity);

    ConcessionItem getConcession();

    int getCostInCents();

    int getPriceInCents();

    double getPointsCost();

    String getComment();

    void setComment(String comment);

    List<DisplaySelection> getDisplaySelection();

    List<OrderItemModel> getAddToOrderModels(int seatingDeliveryType);

    UUID getId();

    Set<DeliverySeat> getDeliverySeats();

    boolean tryMergeFrom(Selection otherSelection);

    String getSummary(String itemFormat, String separator);
}
