/*
 * Holds the provider type the factory switches on; the type is set once at construction and never
 * changes.
 */
package nz.co.garlerex.android.movie.abc.ui.elements.filmdetail;

/**
 * Which film detail provider to build.
 */
public class DetailProviderArguments {
    public final FilmDetailProviderFactory.FilmDetailProviderType type;

    public DetailProviderArguments(FilmDetailProviderFactory.FilmDetailProviderType type) {
        this.type = type;
    }
}
