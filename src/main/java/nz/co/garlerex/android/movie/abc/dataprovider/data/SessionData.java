/*
 * Caches loaded sessions in memory and indexes them four ways: by session id, by cinema id, by
 * film id and by show day. setData adds each session to all four indexes. The query methods
 * combine indexes with set intersections and return copies sorted by the sessions' natural order.
 * clear empties every index and resets the data flag; setData does not clear first, so repeated
 * calls add to what is already held.
 */
package nz.co.garlerex.android.movie.abc.dataprovider.data;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import nz.co.garlerex.android.movie.abc.models.Session;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.SetMultimap;
import com.google.common.collect.Sets;
import org.joda.time.DateTime;
import unnamed.Logger;

public class SessionData 
{
	/**
	 * True after any non-null setData, even with an empty list; false again only after clear.
	 */
	private boolean isDataSet = false;
	
	/**
	 * A session whose id is already present replaces the earlier one here, while each multimap
	 * keeps distinct sessions by equals and hashCode.
	 */
	private final Map<String, Session> mapFromSessionIdToSession = new HashMap<String, Session>();

	private final SetMultimap<String,Session> multimapFromCinemaIdToSessions = HashMultimap.create();
	
	private final SetMultimap<String,Session> multimapFromFilmIdToSessions = HashMultimap.create();
	
	/**
	 * Keys are the start of each session's show day, not the exact showtime.
	 */
	private final SetMultimap<DateTime,Session> multimapFromShowtimeToSessions = HashMultimap.create();
	
	public SessionData(){}
	
	/*****************************************
	 * Clear the session cache
	 ****************************************/
	public void clear()
	{
		Logger.log("Clear session cache");
		
		mapFromSessionIdToSession.clear();
		
		multimapFromCinemaIdToSessions.clear();
		
		multimapFromFilmIdToSessions.clear();
		
		multimapFromShowtimeToSessions.clear();
		
		isDataSet = false;
	}
	
	/************************************************
	 * Set the session data
	 * @param sessions
	 ***********************************************/
	public void setData(List<Session> sessions)
	{
		if ( sessions != null )
		{
			for ( Session session : sessions )
			{
				mapFromSessionIdToSession.put(session.getID(), session);
				
				// Map by filmId
				String filmId = session.getFilmId();
				multimapFromFilmIdToSessions.put(filmId, session);
				
				String cinemaId = session.getCinemaId();
				// Set against cinemaId mapping
				multimapFromCinemaIdToSessions.put(cinemaId, session);
				
				// Sessions at 10:00 and 19:30 on the same day share one key;
				// getSessionsForDateAndCinemaIds normalizes its date the same way, so any time on
				// that day finds both.
				DateTime showDate = session.getShowtime().withTimeAtStartOfDay();
				// Set against showtime
				multimapFromShowtimeToSessions.put(showDate, session);
			}
			
			isDataSet = true;
		}
	}
	
	/********************************************
	 * Get all the sessions in a given cinema for a given film
	 * @param cinemaId
	 * @param filmId
	 * @return
	 *******************************************/
	public Collection<Session> getSessionsAtCinemaForFilm(String cinemaId, String filmId)
	{
		Set<Session> sessionsForFilm = multimapFromFilmIdToSessions.get(filmId);
		
		Set<Session> sessionsForCinema = multimapFromCinemaIdToSessions.get(cinemaId);
		
        // The intersection is a view over both sets, copied here before sorting. For example, if
        // film F plays at cinemas A and B, asking for A and F returns only F's sessions at A. An
        // unknown id gives an empty set from the multimap, so the result is empty.
        ArrayList<Session> cinemaSessionsForFilm = new ArrayList<Session>(Sets.intersection(sessionsForFilm,sessionsForCinema));

		Collections.sort(cinemaSessionsForFilm);
		
		return cinemaSessionsForFilm;
	}

	/**********************************************
	 * Get all the sessions for a given date and cinema ids
	 * @param sessionDate
	 * @param cinemaIds
	 * @return
	 *********************************************/
	public Collection<Session> getSessionsForDateAndCinemaIds(DateTime sessionDate, String... cinemaIds)
	{
		Set<Session> sessionsForSelectedDate = multimapFromShowtimeToSessions.get(sessionDate.withTimeAtStartOfDay());
		
		Set<Session> sessionsForSelectedDateAndSelectedCinemas = new HashSet<Session>();
		
		// With no cinema ids given, sessions from every cinema are used, so only the date filters
		// the result.
		if ( cinemaIds.length > 0 )
		{
			for ( String cinemaId : cinemaIds )
			{
				sessionsForSelectedDateAndSelectedCinemas.addAll(multimapFromCinemaIdToSessions.get(cinemaId));
			}			
		}
		else
		{
			// keys repeats a cinema id once per session it holds, so the same set can be added
			// several times; the HashSet keeps each session once.
			for (String cinemaId : multimapFromCinemaIdToSessions.keys() )
			{
				sessionsForSelectedDateAndSelectedCinemas.addAll(multimapFromCinemaIdToSessions.get(cinemaId));
			}
		}
		
		Set<Session> intersectionOfSessionsForSelectedDateAndSelectedCinemas = 
				Sets.intersection(sessionsForSelectedDate,sessionsForSelectedDateAndSelectedCinemas);
		
		ArrayList<Session> filteredSessions = new ArrayList<Session>(intersectionOfSessionsForSelectedDateAndSelectedCinemas);
		
		Collections.sort(filteredSessions);
		
		return filteredSessions;
	}
	
	/*******************************************
	 * Get a session for a given id
	 * @param sessionId
	 * @return
	 ******************************************/
	public Session getSessionForId(String sessionId)
	{
		return mapFromSessionIdToSession.get(sessionId);
	}
	
	/**
	 * Returns the multimap's own collection for the id, not a copy: it is empty for an unknown id,
	 * unsorted, and changes with later setData or clear calls.
	 */
	public Collection<Session> getSessionsForFilm(String filmId)
	{
		return multimapFromFilmIdToSessions.get(filmId);
	}
	
	public Collection<Session> getSessionsForCinema(String cinemaId)
	{
		return multimapFromCinemaIdToSessions.get(cinemaId);
	}
	
    /**********************************************
     * Returns true if there is any session data present, otherwise false
     * @return
     *********************************************/
	public boolean hasData()
    {
        return isDataSet;
    }
}
