/*
 * Holds how many times a film's trailer was liked and viewed.
 */
package nz.co.garlerex.android.movie.mobileApi.models;

/**
 * Trailer likes out of views.
 */
public class LikeStatistics {
    private int Likes;
    private int Views;

    public int getLikes() {
        return Likes;
    }

    public int getViews() {
        return Views;
    }
}
