package nz.co.garlerex.android.movie.abc.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import nz.co.garlerex.android.movie.abc.R;
import nz.co.garlerex.android.movie.abc.databinding.EmptyContainerBinding;
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection;
import nz.co.garlerex.android.movie.abc.feature.sessions.EmptyContainerModel;
import nz.co.garlerex.android.movie.abc.interfaces.Callable;
import nz.co.garlerex.android.movie.abc.models.ListSubHeader;
import nz.co.garlerex.android.movie.abc.service.tasks.TaskSuccessState;

import unnamed.VistaViewHolder;

/**
 * Base of the app's lists: header rows, the main content (with sub-headers when a callable gives
 * them), then footer rows. Header and footer rows are held as their Integer view types. Loading,
 * empty and retry messages show in the message container, when one is given. Subclasses' injected
 * fields are set before their constructor bodies run.
 */
public abstract class VistaAdapter<T, VH extends VistaViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * Moves the screen on once the picked row is stored.
     */
    public interface INextActionProvider {
        void nextAction();
    }

    private final Context mActivityContext;
    private final ViewGroup mMessageContainer;
    /**
     * Headers and footers hold Integer view types. Content holds items of T and ListSubHeader
     * rows.
     */
    private final List<Object> mHeaders = new ArrayList<>();
    private final List<Object> mContent = new ArrayList<>();
    private final List<Object> mFooters = new ArrayList<>();
    private int mEmptyTextResId;

    public VistaAdapter(Context activityContext, ViewGroup messageContainer) {
        mActivityContext = activityContext;
        mMessageContainer = messageContainer;
        // This runs inside super(). Subclass fields with initializers are assigned after it
        // returns and overwrite the injected values, so injected fields must have none.
        Injection.getInjector().injectMembers(this);
    }

    public abstract void populateAdapterFromDataProvider();

    public Context getActivityContext() {
        return mActivityContext;
    }

    public void addHeaderIfNotYetAdded(int viewType) {
        addIfNotYetAdded(mHeaders, viewType);
    }

    public void addFooterIfNotYetAdded(int viewType) {
        addIfNotYetAdded(mFooters, viewType);
    }

    /**
     * Boxed, so contains compares by value: adding the same view type twice keeps one row.
     */
    private void addIfNotYetAdded(List<Object> rows, Integer viewType) {
        if (!rows.contains(viewType)) {
            rows.add(viewType);
            notifyDataSetChanged();
        }
    }

    public void setUnfilteredData(List<T> data) {
        setUnfilteredData(data, null);
    }

    /**
     * A null list empties the content. With subHeaders, a sub-header row goes before each item
     * whose sub-header differs from the one above it.
     */
    public void setUnfilteredData(List<T> data, Callable<T, ListSubHeader> subHeaders) {
        mContent.clear();
        if (data != null) {
            ListSubHeader current = null;
            for (T item : data) {
                ListSubHeader subHeader = subHeaders == null ? null : subHeaders.call(item);
                // Sub-headers compare by identity, so items share a header only when they return
                // the same instance. For example, A and B under X with C under Y give X, A, B, Y,
                // C. An item with no sub-header resets current, so X repeats after it.
                if (subHeader != null && subHeader != current) {
                    mContent.add(subHeader);
                }
                current = subHeader;
                mContent.add(item);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mHeaders.size() + mContent.size() + mFooters.size();
    }

    public Object getObject(int position) {
        if (isPositionHeader(position)) {
            return mHeaders.get(position);
        }
        int contentPosition = position - mHeaders.size();
        // For example, with 1 header, 3 items and 2 footers, positions 1 to 3 are content and
        // position 4 is footer 0. A position at or past getItemCount throws.
        return contentPosition < mContent.size() ? mContent.get(contentPosition) : mFooters.get(contentPosition - mContent.size());
    }

    @SuppressWarnings("unchecked")
    public T getItem(int position) {
        // Unchecked. A header, footer or sub-header position gives an Integer or ListSubHeader,
        // and the cast fails where the caller uses it as T.
        return (T) getObject(position);
    }

    public int getMainContentSize() {
        return mContent.size();
    }

    public boolean isPositionHeader(int position) {
        return position < mHeaders.size();
    }

    public boolean isPositionFooter(int position) {
        return position >= mHeaders.size() + mContent.size();
    }

    public boolean isPositionLastOfMainContentItems(int position) {
        // With no content this is the last header's position, or -1 when there are no headers
        // either.
        return position == mHeaders.size() + mContent.size() - 1;
    }

    /**
     * Rebinds the footer rows, whose content lives outside the adapter data.
     */
    public void notifyFooterContentChanged() {
        // Footers take the last mFooters.size() positions.
        for (int i = getItemCount() - mFooters.size(); i < getItemCount(); i++) {
            notifyItemChanged(i);
        }
    }

    /**
     * A row for a ListSubHeader item; it shows no text until bound.
     */
    protected VistaViewHolder getHeaderView(ViewGroup parent) {
        return new VistaViewHolder(LayoutInflater.from(mActivityContext).inflate(R.layout.film_list_header, parent, false)) {
        };
    }

    public void showLoadingView(int textResId) {
        showMessage(textResId, true, null);
    }

    public void setEmptyText(int textResId) {
        mEmptyTextResId = textResId;
        // 0 means no empty text; the message container is cleared instead.
        showEmptyViewIfNecessary();
    }

    /**
     * Shows the empty text while there is no content, and clears the message otherwise.
     */
    public void showEmptyViewIfNecessary() {
        if (mContent.isEmpty() && mEmptyTextResId != 0) {
            showMessage(mEmptyTextResId, false, null);
        } else {
            dismissRetryMessages();
        }
    }

    public void showCheckNetworkEmptyMessage(View.OnClickListener retryListener) {
        showMessage(R.string.check_network_try_again, false, retryListener);
    }

    public void showServerErrorEmptyMessage(View.OnClickListener retryListener) {
        showMessage(R.string.server_issue_try_again, false, retryListener);
    }

    /**
     * Network failures ask to check the connection; bad data and server failures say the server
     * had a problem. Tapping the message retries.
     */
    protected void showRetryMessage(TaskSuccessState failureReason, View.OnClickListener retryListener) {
        switch (failureReason) {
            case FailedNetworkError:
                showCheckNetworkEmptyMessage(retryListener);
                break;
            case FailedBadData:
            case FailedServerError:
                showServerErrorEmptyMessage(retryListener);
                break;
            // Other states show nothing and leave the current message in place.
            default:
                break;
        }
    }

    public void dismissRetryMessages() {
        if (mMessageContainer != null) {
            mMessageContainer.removeAllViews();
        }
    }

    private void showMessage(int textResId, boolean showSpinner, View.OnClickListener listener) {
        if (mMessageContainer != null) {
            // Cleared first so only one message shows at a time. With no container, nothing is
            // shown at all.
            mMessageContainer.removeAllViews();
            EmptyContainerBinding binding = EmptyContainerBinding.inflate(LayoutInflater.from(mActivityContext), mMessageContainer, true);
            binding.setEmptyContainer(new EmptyContainerModel(mActivityContext.getString(textResId), true, showSpinner));
            // Loading and empty messages pass null here, so only retry messages respond to taps.
            binding.getRoot().setOnClickListener(listener);
        }
    }
}
