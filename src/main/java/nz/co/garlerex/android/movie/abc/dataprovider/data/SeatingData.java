package nz.co.garlerex.android.movie.abc.dataprovider.data;

import java.util.concurrent.TimeUnit;

import nz.co.garlerex.android.framework.model.seating.Theatre;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;

/**
 * Short-lived seat layouts keyed by session id.
 */
public class SeatingData
{
	/**
	 * Entries expire 300 seconds (5 × 60) after they are stored.
	 */
	private final static long SEAT_DATA_EXPIRY_SECONDS = 5 * 60;
	/**
	 * At most four theatres are kept. Storing a fifth evicts an older one, so callers must expect
	 * misses.
	 */
	private final static long MAX_SEAT_DATA_COUNT = 4;

    private final Cache<String, Theatre> mTheatres =
            CacheBuilder.newBuilder().maximumSize(MAX_SEAT_DATA_COUNT)
                    .expireAfterWrite(SEAT_DATA_EXPIRY_SECONDS, TimeUnit.SECONDS)
                    .build();

    public SeatingData(){}
	
	/******************************************************
	 * Store the seat data for a given session
	 * @param sessionId
	 * @param theatre
	 *****************************************************/
	public void putSeatsForSession(String sessionId, Theatre theatre)
	{               
	    // Storing null removes any cached layout instead of caching a null.
	    if (theatre == null)
        {
	        resetSeatsForSession(sessionId);
            return;
        }

	    mTheatres.put(sessionId, theatre);
	}

    /**********************************************************
     * Get the seat data for a given session id. Throws if no
     * seat data is stored for the session.
     * @param sessionId - session identifier
     * @return The Theatre object stored for the session id
     **********************************************************/
    public Theatre getSeatsForSession(String sessionId) throws NoDataAvailableException
    {
        Theatre theatre = this.mTheatres.getIfPresent(sessionId);

        if(theatre == null)
        {
            // A missing entry may also mean it expired or was evicted, not just that it was never
            // stored.
            throw new NoDataAvailableException();
        }

        return theatre;
    }

    /*********************************************************
     * Check whether seat data is stored for a given session
     * @param sessionId - session Identifier
     * @return
     ********************************************************/
    public boolean hasSeatsForSession(String sessionId)
    {
        Theatre theatre = mTheatres.getIfPresent(sessionId);
        return theatre != null;
    }

	/**********************************************************
	 * Remove the stored seat data for a given session
	 * @param sessionId
	 *********************************************************/
	public void resetSeatsForSession(String sessionId)
	{
        // A null session id is ignored rather than passed to the cache.
        if (sessionId != null)
        {
            mTheatres.invalidate(sessionId);
        }
	}
	
	/*******************************************************
	 * Clear all stored seat data
	 ******************************************************/
	public void resetAllSeatSelections()
	{
        mTheatres.invalidateAll();
	}
}
