package nz.co.garlerex.android.movie.abc.feature.youtube;

import nz.co.garlerex.android.movie.abc.models.Film;

/**
 * What the film rating view reports: a tap on its background and a thumbs up or down vote.
 */
public interface IRatingVoteCallbacks {
    void onTrailerRatingOverlayBackgroundClick();

    /**
     * Each vote carries the film that was voted on.
     */
    void onThumbsDown(Film film);

    void onThumbsUp(Film film);
}
