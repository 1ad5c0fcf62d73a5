/*
 * Contract for concession search. Results come back asynchronously as a jdeferred Promise that
 * resolves to the result list, rejects with a VolleyError and reports progress as
 * TaskSuccessState. The builders turn an item or a heading into display models.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions.search;

import com.android.volley.VolleyError;

import java.util.List;

import org.jdeferred.Promise;

import nz.co.garlerex.android.movie.abc.feature.concessions.ConcessionItemWithQuantity;
import nz.co.garlerex.android.movie.abc.service.tasks.TaskSuccessState;

/**
 * Finds the menu items matching the search text and builds their display models.
 */
public interface IConcessionSearchService {
    Promise<List<ConcessionSearchResult>, VolleyError, TaskSuccessState> getConcessionSearchResultsPromise();

    ConcessionSearchResultModel buildConcessionSearchResultModel(ConcessionItemWithQuantity concessionItemWithQuantity);

    ConcessionSearchResultHeaderModel buildConcessionSearchResultHeaderModel(String heading);
}
