/*
 * Keeps a map from string keys to Timeout objects so callers can ask whether data cached under a
 * key is present, expired or still fresh. Keys for date-and-cinema lookups come from
 * getCacheKeyForDateAndCinemas. For an unknown key, hasExpired and both isFresh checks return
 * false, so an absent key counts as neither expired nor fresh.
 */
package nz.co.garlerex.android.movie.abc.appservice;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import nz.co.garlerex.android.movie.abc.utils.Timeout;

import org.joda.time.DateTime;

class CacheAge {
    private final Map<String, Timeout> map;

    public CacheAge() {
        map = new HashMap<>();
    }

    static String getCacheKeyForDateAndCinemas(DateTime date, String... cinemaIds) {
        // Joins the date's string form and the cinema ids with "@" and "_". For example, ids "3"
        // and "7" give "<date>@3_7", and no ids gives "<date>@".
        return String.format("%s@%s", date, TextUtils.join("_", cinemaIds));
    }

    public boolean contains(String key) {
        return map.containsKey(key);
    }

    public Timeout get(String key) {
        if (map.containsKey(key)) {
            return map.get(key);
        } else {
            return null;
        }
    }

    public boolean hasExpired(String key) {
        if (map.containsKey(key)) {
            return map.get(key).hasTimedOut();
        }
        return false;
    }

    public boolean isFresh(String key) {
        if (map.containsKey(key)) {
            return !map.get(key).hasTimedOut();
        }
        return false;
    }

    /**
     * Checks against the given number of minutes instead of the limit used by the no-argument
     * hasTimedOut.
     */
    public boolean isFresh(String key, int minutes) {
        if (map.containsKey(key)) {
            return !map.get(key).hasTimedOut(minutes);
        }
        return false;
    }

    public void remove(String key) {
        if (map.containsKey(key)) {
            map.remove(key);
        }
    }

    public void put(final String key, final Timeout entry) {
        Timeout currentEntry = map.get(key);
        // Compares by identity, so putting the same Timeout instance again changes nothing.
        // Putting null under an absent key stores nothing, because null matches the missing entry.
        if (currentEntry != entry) {
            if (currentEntry != null) {
                map.remove(key);
            }
            map.put(key, entry);
        }
    }

    public void clear() {
        map.clear();
    }
}
