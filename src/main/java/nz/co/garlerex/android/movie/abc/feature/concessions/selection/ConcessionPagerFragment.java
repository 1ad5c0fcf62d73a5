/*
 * onCreate injects the fields and registers on the event bus until onDestroy. onCreateView builds
 * the pager, its adapter, the tabs and the search inputs. onResume sets the title and footer, and
 * onPause clears the footer. Pop-up results arrive two ways: through onActivityResult under
 * request code 2001, and as a ConcessionPopupDidFinishEvent passed to the concessions service with
 * this screen, so an undo calls refreshSelectionCount. A search text event adds the search child
 * fragment if needed and shows it; showConcessionGrid hides it and refreshes the counts.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions.selection;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.inject.Inject;

import org.greenrobot.eventbus.Subscribe;

import nz.co.garlerex.android.movie.abc.R;
import nz.co.garlerex.android.movie.abc.appservice.IConcessionsService;
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection;
import nz.co.garlerex.android.movie.abc.eventbus.BusInterface;
import nz.co.garlerex.android.movie.abc.eventbus.events.SearchTextChangedEvent;
import nz.co.garlerex.android.movie.abc.feature.concessions.ConcessionPopupDidFinishEvent;
import nz.co.garlerex.android.movie.abc.feature.concessions.search.ConcessionSearchFragment;
import nz.co.garlerex.android.movie.abc.feature.footer.IFooter;
import nz.co.garlerex.android.movie.abc.feature.footer.IFooterActivityManager;
import nz.co.garlerex.android.movie.abc.feature.title.ITitleManager;
import nz.co.garlerex.android.movie.abc.interfaces.IOrderTimeOutAction;
import nz.co.garlerex.android.movie.abc.search.SearchManager;
import nz.co.garlerex.android.movie.abc.statemachine.Action;
import nz.co.garlerex.android.movie.abc.statemachine.IStateMachine;

/**
 * The food and drink step of the purchase flow: a tab per menu tab, each with its grid of items.
 * Items open the concession pop-up, whose changes can be undone from a snackbar; typing a search
 * shows the search results over the menu until the search closes. Next moves the flow on.
 */
public class ConcessionPagerFragment extends Fragment implements IConcessionSearchScreens, IRefreshRevertCommit, IFooter {
    /**
     * Matches the code used by RowTapAction and BadgeTapAction when they open the pop-up.
     */
    private static final int POPUP_REQUEST_CODE = 2001;
    /**
     * Result code under which the pop-up reports that the order timed out.
     */
    private static final int ORDER_TIMED_OUT = 4003;
    /**
     * Lets later search events find the child fragment already added instead of adding another.
     */
    private static final String SEARCH_TAG = "ConcessionSearch";

    @Inject
    private SearchManager searchManager;

    @Inject
    private BusInterface bus;

    @Inject
    private IConcessionsService concessionsService;

    @Inject
    private IFooterActivityManager footerActivityManager;

    @Inject
    private ITitleManager titleManager;

    @Inject
    private IStateMachine stateMachine;

    private ConcessionPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private TextView emptyText;
    private View searchContainer;
    private ViewGroup footer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before bus.register on the next line, since the injected fields are null until
        // then.
        Injection.getInjector().injectMembers(this);
        // Registered for the whole life of the fragment: the pop-up reports while it covers this
        // screen.
        bus.register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_concession_pager, container, false);
        emptyText = (TextView) view.findViewById(R.id.concession_empty_text);
        searchContainer = view.findViewById(R.id.concession_search_container);
        // Connects the search text box and its drop-down list to the search manager.
        searchManager.attach((EditText) view.findViewById(R.id.concession_search_edit_text),
                (ListView) view.findViewById(R.id.concession_search_items));
        viewPager = (ViewPager) view.findViewById(R.id.concession_pager);
        pagerAdapter = new ConcessionPagerAdapter(getActivity(), this);
        viewPager.setAdapter(pagerAdapter);
        // On each page change the adapter redraws that page's counts; the listener receives the
        // new position.
        viewPager.addOnPageChangeListener(pagerAdapter::updatePage);
        ((TabLayout) view.findViewById(R.id.concession_tabs)).setupWithViewPager(viewPager);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        titleManager.displayTitle(R.string.concessions_title);
        // The footer is asked for on every resume because onPause removes it.
        footerActivityManager.displayFooter(getActivity(), this);
    }

    @Override
    public View getFooterContent(LayoutInflater inflater) {
        // Inflated with no parent; the footer manager places the view.
        View footer = inflater.inflate(R.layout.view_footer_next, null);
        Button nextButton = (Button) footer.findViewById(R.id.footer_button_continue);
        nextButton.setText(R.string.order_summary_next);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stateMachine.next(Action.CONTINUE);
            }
        });
        return footer;
    }

    @Override
    public void onCreateFooter(ViewGroup footer) {
        this.footer = footer;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The footer is built again by displayFooter when the step resumes.
        if (footer != null) {
            footer.removeAllViews();
        }
    }

    @Override
    public void onDestroyView() {
        // Grid adapters are unregistered before the view is torn down.
        pagerAdapter.unregisterGridAdapters();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in onCreate.
        bus.unregister(this);
        super.onDestroy();
    }

    public void setEmptyText() {
        showEmptyText(R.string.concessions_empty);
    }

    public void setEmptyPickUpText() {
        showEmptyText(R.string.concessions_empty_pick_up);
    }

    /**
     * Needs onCreateView to have run, since emptyText is looked up there.
     */
    private void showEmptyText(int textResId) {
        emptyText.setText(textResId);
        emptyText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results from the concession pop-up are handled here.
        if (requestCode == POPUP_REQUEST_CODE) {
            // A host that does not implement IOrderTimeOutAction simply skips the time-out
            // handling.
            if (resultCode == ORDER_TIMED_OUT && getActivity() instanceof IOrderTimeOutAction) {
                ((IOrderTimeOutAction) getActivity()).handleOrderTimeOut();
            }
            // Runs for every pop-up result code, time-out included.
            refreshSelectionCount();
        }
    }

    @Override
    public void refreshSelectionCount() {
        // Only the visible page is redrawn; the other pages redraw through the page-change
        // listener when shown.
        pagerAdapter.updatePage(viewPager.getCurrentItem());
    }

    @Subscribe
    public void on(ConcessionPopupDidFinishEvent event) {
        // Passes this screen so the service can call refreshSelectionCount after undoing a change.
        concessionsService.onConcessionPopupDidFinishEvent(event, this, getView());
    }

    @Subscribe
    public void on(SearchTextChangedEvent event) {
        FragmentManager fragmentManager = getChildFragmentManager();
        ConcessionSearchFragment searchFragment = (ConcessionSearchFragment) fragmentManager.findFragmentByTag(SEARCH_TAG);
        // The first search event creates the fragment; later ones reuse the one found by tag.
        if (searchFragment == null) {
            searchFragment = new ConcessionSearchFragment();
            fragmentManager.beginTransaction().replace(R.id.concession_search_container, searchFragment, SEARCH_TAG).commit();
        }
        // Set on every event, whether the fragment is new or found by tag.
        searchFragment.setConcessionSearchScreens(this);
        searchContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void showConcessionGrid() {
        // Hides the results and refreshes the counts, since items may have been added from the
        // search.
        searchContainer.setVisibility(View.GONE);
        refreshSelectionCount();
    }
}
