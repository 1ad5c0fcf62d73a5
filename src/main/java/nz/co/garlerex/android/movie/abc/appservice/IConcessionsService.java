/*
 * Groups the food and drink operations behind one injectable type: loading a cinema's tabs and
 * items, which fail with a message string; building tab items for display; reacting to the end of
 * the item popup; and sending the selection, which fails with a ConcessionsError.
 */
package nz.co.garlerex.android.movie.abc.appservice;

import android.view.View;

import java.util.List;

import nz.co.garlerex.android.movie.abc.feature.concessions.ConcessionPopupDidFinishEvent;
import nz.co.garlerex.android.movie.abc.feature.concessions.TabItem;
import nz.co.garlerex.android.movie.abc.feature.concessions.selection.IRefreshRevertCommit;
import nz.co.garlerex.android.movie.abc.statemachine.Progress;

import org.jdeferred.Promise;

import unnamed.ConcessionItem;
import unnamed.ConcessionTab;

/**
 * The food and drink on sale at a cinema, and the order's selection of them.
 */
public interface IConcessionsService {

    Promise<Void, ConcessionsError, Progress> sendConcessions();

    boolean hasConcessionDataForCinema(String cinemaId);

    void onConcessionPopupDidFinishEvent(ConcessionPopupDidFinishEvent event, IRefreshRevertCommit refreshRevertCommit, View containerView);

    /**
     * Fills the passed tabs list from concessionTabs instead of returning a new one.
     */
    void buildTabItems(List<TabItem> tabs, List<ConcessionTab> concessionTabs);

    Promise<List<ConcessionTab>, String, Progress> getConcessionTabsForCinema(String cinemaId, boolean cacheData);

    Promise<List<ConcessionItem>, String, Progress> getConcessionItemsForCinema(String cinemaId, boolean cacheData);

    Promise<Boolean, String, Progress> getConcessionsForCinemaId(String cinemaId);
}
