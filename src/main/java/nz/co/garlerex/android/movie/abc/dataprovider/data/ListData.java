package nz.co.garlerex.android.movie.abc.dataprovider.data;

import java.util.List;

import com.google.common.collect.ImmutableList;

/**
 * A loaded list kept in memory. Readers get a copy, so changing it does not alter the stored list.
 */
public abstract class ListData<T> implements VistaData<List<T>> {
    private List<T> mData = null;

    @Override
    public List<T> getData() throws NoDataAvailableException {
        if (mData == null)
            throw new NoDataAvailableException();

        // ImmutableList.copyOf rejects null elements, so a stored list holding null throws here.
        return ImmutableList.copyOf(mData);
    }

    @Override
    public void setData(List<T> data) {
        // Stored as given, not copied. Setting null makes hasData false again.
        mData = data;
    }

    @Override
    public boolean hasData() {
        return mData != null;
    }
}
