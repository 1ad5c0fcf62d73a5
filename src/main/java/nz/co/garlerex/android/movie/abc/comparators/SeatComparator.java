package nz.co.garlerex.android.movie.abc.comparators;

import java.util.Comparator;

import nz.co.garlerex.android.movie.abc.models.Seat;

/**
 * Orders seats by row, then by seat number. Shorter labels come first, so seat 9 comes before
 * seat 10.
 */
public class SeatComparator implements Comparator<Seat> {

    @Override
    public int compare(Seat first, Seat second) {
        int byRow = compareLabels(first.getRowLabel(), second.getRowLabel());
        return byRow != 0 ? byRow : compareLabels(first.getSeatNumber(), second.getSeatNumber());
    }

    private static int compareLabels(String first, String second) {
        // A null label counts as empty, so it comes before any other label.
        String a = first == null ? "" : first;
        String b = second == null ? "" : second;
        int byLength = Integer.compare(a.length(), b.length());
        // Length decides first, so row "AA" follows row "Z"; only labels of equal length compare
        // by characters.
        return byLength != 0 ? byLength : a.compareTo(b);
    }
}
