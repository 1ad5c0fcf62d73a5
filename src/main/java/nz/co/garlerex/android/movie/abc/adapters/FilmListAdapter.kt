/*
 * Supplies films to a list as a filterable adapter of film view holders, and adds optional date
 * section headers through the sectioned-adapter interface. Each header title is the film's opening
 * date formatted by the injected date format provider, so adjacent films whose dates format to the
 * same text share one section id.
 */
package nz.co.garlerex.android.movie.abc.adapters

import android.view.ViewGroup

import nz.co.garlerex.android.movie.abc.adapters.base.FilterableListAdapter
import nz.co.garlerex.android.movie.abc.adapters.decorators.sections.ISectionedListAdapter
import nz.co.garlerex.android.movie.abc.adapters.viewholders.FilmViewHolder
import nz.co.garlerex.android.movie.abc.adapters.viewholders.SectionViewHolder
import nz.co.garlerex.android.movie.abc.appservice.IDateFormatProvider
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection
import nz.co.garlerex.android.movie.abc.models.Film
import nz.co.garlerex.android.movie.abc.ui.fragments.OnItemClickedListener

class FilmListAdapter(private val clickListener: OnItemClickedListener<Film>, private val hasDateSection: Boolean, private val hasBookNowLabel: Boolean = false,
                      private val dateFormatProvider: IDateFormatProvider = Injection.getInjector().getInstance(IDateFormatProvider::class.java)) : FilterableListAdapter<Film, FilmViewHolder>(), ISectionedListAdapter<SectionViewHolder> {

    override fun getType() = Film::class.java

    init {
        // Stable ids let the list keep track of rows across data changes, and they come from
        // getItemId below.
        setHasStableIds(true)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilmViewHolder = FilmViewHolder.create(parent, clickListener)

    override fun onBindViewHolder(holder: FilmViewHolder, position: Int) = holder.bind(getItem(position), false, hasBookNowLabel)

    override fun onCreateSectionViewHolder(parent: ViewGroup): SectionViewHolder = SectionViewHolder.create(parent)

    override fun onBindSectionViewHolder(holder: SectionViewHolder, position: Int) =
            holder.bind(getSectionTitle(position))

    /**
     * The film id's hashCode is widened to Long, so every id stays within the Int range.
     */
    override fun getItemId(position: Int): Long {
        val film = getItem(position)
        return film.id.hashCode().toLong()
    }

    override fun getSectionId(position: Int): Long {
        // With date sections turned off, every position reports the same id, -1.
        if (!hasDateSection) {
            return -1L
        }

        // Films whose dates format to the same title get the same section id.
        return Math.abs(getSectionTitle(position).hashCode()).toLong()
    }

    private fun getSectionTitle(position: Int): String {
        val film = getItem(position)
        // The title is whatever EEEE_d_MMMM returns for the film's opening date.
        return dateFormatProvider.EEEE_d_MMMM(film.openingDate)
    }

}
