/*
 * Renders the cinema filter screen and passes the user's choices to an injected
 * CinemaFilterPresenter, which pushes state back through the CinemaFilterView setters. Members are
 * injected and the presenter is given this view in onCreate. Views are bound in onCreateView, and
 * each onResume asks the presenter to fill them. Region and cinema pickers open as separate list
 * activities with request codes; their results come back as ActivityResultEvent on the bus and are
 * mapped from positions back to the cached region and cinema lists. The near-me list keeps a
 * Cinema-to-row map, so a new range only adds and removes the rows that changed.
 */
package nz.co.garlerex.android.movie.abc.feature.filter.cinemas;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.Unbinder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nz.co.garlerex.android.movie.abc.R;
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection;
import nz.co.garlerex.android.movie.abc.eventbus.BusInterface;
import nz.co.garlerex.android.movie.abc.eventbus.events.ActivityResultEvent;
import nz.co.garlerex.android.movie.abc.models.Cinema;
import nz.co.garlerex.android.movie.abc.models.SiteGroup;

import com.google.inject.Inject;
import org.greenrobot.eventbus.Subscribe;

public class CinemaFilterFragment extends Fragment implements CinemaFilterView {

    /**
     * Request codes passed to the picker activities and matched in onActivityResult to tell region
     * results from cinema results.
     */
    private static final int REGION_SELECTION_REQUEST = 1;
    private static final int CINEMA_SELECTION_REQUEST = 2;

    @BindView(R.id.filter_cinemas_header_text)
    TextView mHeaderText;

    @BindView(R.id.filter_cinemas_nearme_row)
    View mCinemasNearMeRow;
    @BindView(R.id.filter_cinemas_nearme_switch)
    Switch mCinemasNearMeSwitch;

    @BindView(R.id.filter_cinemas_region_description)
    TextView mRegionDescription;
    @BindView(R.id.filter_cinemas_cinemas_row)
    View mCinemasRow;
    @BindView(R.id.filter_cinemas_cinemas_description)
    TextView mCinemasDescription;
    @BindView(R.id.filter_cinemas_region_picker_container)
    View mRegionAndCinemaRowContainer;

    @BindView(R.id.filter_cinemas_radius_slider_row)
    View mRadiusRow;
    @BindView(R.id.filter_cinemas_radius_slider)
    SeekBar mRadiusSeekBar;
    @BindView(R.id.filter_cinemas_radius_slider_text)
    TextView mRadiusText;

    @BindView(R.id.filter_cinemas_list_container)
    ViewGroup mCinemasInRangeContainer;
    @BindView(R.id.filter_cinemas_list_error)
    TextView mCinemasListErrorMessage;

    private Unbinder unbinder;

    /**
     * Filled by the injector in onCreate, then given this fragment through setView before any view
     * callback can reach it.
     */
    @Inject
    CinemaFilterPresenter mPresenter;
    /**
     * Delivers ActivityResultEvent to onActivityResult; it is registered in onActivityCreated and
     * unregistered in onDestroyView.
     */
    @Inject
    private BusInterface mBus;

    /**
     * Rows now shown in mCinemasInRangeContainer, keyed by cinema, so lookups depend on Cinema
     * equality and hashing. The map exists only between onCreateView and onDestroyView, so
     * setCinemasInRange works only while the view exists.
     */
    private Map<Cinema, View> mCinemasInRangeViews;
    /**
     * The pickers return positions, so these cached lists must be the same lists that were shown
     * when a picker opened, or the indexes map to the wrong items.
     */
    private List<SiteGroup> mAvailableRegions;
    private List<Cinema> mCinemasForSelectedRegion;
    private List<Cinema> mCurrentlySelectedCinemas;
    /**
     * 0 means no limit, which is why getSelectCinemasTitle picks the unlimited title for it.
     */
    private int mMaxCinemasSelectable;
    private boolean mRadiusUnitsAreMiles;
    /**
     * Two flags, because both errors share one TextView and the list must stay hidden while either
     * one is set.
     */
    private boolean mLocationServicesErrorVisible;
    private boolean mNoCinemasFoundErrorVisible;
    /**
     * Position in mAvailableRegions, passed to the region picker as its preselected row.
     */
    private int mSelectedRegionIndex;

    public CinemaFilterFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setView, because mPresenter stays null until injection.
        Injection.getInjector().injectMembers(this);
        mPresenter.setView(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_filter_cinemas, container, false);

        unbinder = ButterKnife.bind(this, view);

        mHeaderText.setText(R.string.filter_choose_cinemas_header);

        mCinemasInRangeViews = new HashMap<>();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the presenter refreshes the view each time the fragment comes
        // back to the foreground.
        mPresenter.onViewReady();
    }

    @OnClick(R.id.filter_cinemas_nearme_row)
    public void onCinemasNearMeRowClicked() {
        // Toggling fires the switch's checked-change listener, so a row tap reaches the presenter
        // through onCinemasNearMeSwitchToggled.
        mCinemasNearMeSwitch.toggle();
    }

    @OnCheckedChanged(R.id.filter_cinemas_nearme_switch)
    public void onCinemasNearMeSwitchToggled() {
        // This also fires when setCinemasNearMeSelected changes the switch state, so the presenter
        // hears about changes it made itself.
        mPresenter.onCinemasNearMeSelected(mCinemasNearMeSwitch.isChecked());
    }

    @OnClick(R.id.filter_cinemas_region_row)
    public void onRegionRowClicked() {
        // Names are built in mAvailableRegions order, so the index the picker returns maps
        // straight back through get() in onActivityResult.
        List<String> regionNames = new ArrayList<>();
        for (SiteGroup region : mAvailableRegions) {
            regionNames.add(region.getName());
        }

        SingleSelectionListActivity.open(getActivity(), REGION_SELECTION_REQUEST, getString(R.string.filter_select_your_region), regionNames, mSelectedRegionIndex);

        mPresenter.onRegionFilterOpened();
    }

    @OnClick(R.id.filter_cinemas_cinemas_row)
    public void onCinemasRowClicked() {
        if (mCinemasForSelectedRegion == null) {
            // we don't have list of cinemas, so we can't proceed anyway
            return;
        }

        List<String> cinemaNames = new ArrayList<>();
        List<String> cinemaAddresses = new ArrayList<>(cinemaNames.size());

        for (Cinema cinema : mCinemasForSelectedRegion) {
            cinemaNames.add(cinema.getName());
            cinemaAddresses.add(cinema.getAddressesSingleLine());
        }

        // Turns the selected Cinema objects into positions in this region's list, which is how the
        // picker marks preselected rows. Selected cinemas that are not in the region are dropped.
        // For example, region [A,B,C] with selection [C,A] gives [0,2].
        List<Integer> selectedIndexes = new ArrayList<>();
        if (mCurrentlySelectedCinemas != null) {
            for (int i = 0; i < mCinemasForSelectedRegion.size(); i++) {
                Cinema cinema = mCinemasForSelectedRegion.get(i);
                if (mCurrentlySelectedCinemas.contains(cinema)) {
                    selectedIndexes.add(i);
                }
            }
        }

        MultiSelectionListActivity.open(getActivity(), CINEMA_SELECTION_REQUEST, getSelectCinemasTitle(), cinemaNames, cinemaAddresses, selectedIndexes, mMaxCinemasSelectable);
    }

    private String getSelectCinemasTitle() {
        // For example, a limit of 3 formats the title with 3, and a limit of 0 shows the unlimited
        // title.
        return mMaxCinemasSelectable == 0 ? getString(R.string.filter_choose_cinemas_unlimited_title) : getString(R.string.filter_choose_cinemas_title, mMaxCinemasSelectable);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registering here pairs with the unregister in onDestroyView, so picker results are only
        // handled while the bound views exist.
        mBus.register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        mPresenter.onRegionFilterOpened();

        mBus.unregister(this);

        unbinder.unbind();
        // Cleared together with the views, and onCreateView builds a new map, so rows from a
        // destroyed layout are never reused.
        mCinemasInRangeViews = null;
    }

    @Override
    public void setCinemasNearMeSelected(boolean cinemasNearMeSelected) {
        mCinemasNearMeSwitch.setChecked(cinemasNearMeSelected);
    }

    @Override
    public void setRegionAndCinemasSelectorVisible(boolean visible, boolean animate) {
        // With animate the section slides in or out; without it the visibility changes at once.
        if (animate) {
            animateSubSectionVisibility(mRegionAndCinemaRowContainer, visible);
        } else {
            mRegionAndCinemaRowContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setRegions(List<SiteGroup> regions) {
        this.mAvailableRegions = regions;
    }

    @Override
    public void setCurrentSelectedRegion(SiteGroup selectedRegion) {
        if (selectedRegion != null) {
            // a null region keeps the previously selected index
            mSelectedRegionIndex = mAvailableRegions.indexOf(selectedRegion);
        }
    }

    @Override
    public void setCurrentSelectedRegionDescription(String description) {
        mRegionDescription.setText(description);
    }

    @Override
    public String getSelectYourRegionText() {
        return getString(R.string.filter_select_your_region);
    }

    @Override
    public void setCinemasSelectorEnabled(boolean enabled) {
        mCinemasRow.setEnabled(enabled);
    }

    @Override
    public void setCinemasAvailableForRegion(List<Cinema> cinemas) {
        this.mCinemasForSelectedRegion = cinemas;
    }

    @Override
    public void setMaxCinemasSelectable(int maxCinemasSelectable) {
        this.mMaxCinemasSelectable = maxCinemasSelectable;
        // Both this setter and setCurrentSelectedCinemas refresh the description: the empty-state
        // text depends on the limit, and the filled text depends on the selection.
        updateCinemasDescription();
    }

    @Override
    public void setCurrentSelectedCinemas(List<Cinema> selectedCinemas) {
        this.mCurrentlySelectedCinemas = selectedCinemas;
        updateCinemasDescription();
    }

    private void updateCinemasDescription() {
        if (mCurrentlySelectedCinemas == null || mCurrentlySelectedCinemas.isEmpty()) {
            // nothing selected yet, so show the selection title instead
            mCinemasDescription.setText(getSelectCinemasTitle());
        } else {
            // we have already selected cinemas, so create a list of selected cinema names to display
            List<String> selectedCinemaNames = new ArrayList<>();
            for (Cinema cinema : mCurrentlySelectedCinemas) {
                selectedCinemaNames.add(cinema.getName());
            }

            // For example, selected cinemas Alpha and Beta are shown as "Alpha, Beta".
            String[] cinemaNamesStringArray = selectedCinemaNames.toArray(new String[selectedCinemaNames.size()]);
            mCinemasDescription.setText(TextUtils.join(", ", cinemaNamesStringArray));
        }
    }

    @Override
    public void setCinemasNearMeEnabled(boolean cinemasNearMeEnabled) {
        if (cinemasNearMeEnabled) {
            mCinemasNearMeRow.setVisibility(View.VISIBLE);
        } else {
            // Hiding near-me forces the region picker visible and hides the radius slider without
            // animation, so the screen is never left with neither picker shown.
            mCinemasNearMeRow.setVisibility(View.GONE);
            // when near me is disabled, we need to show region/cinemas picker
            setRegionAndCinemasSelectorVisible(true, false);
            setRadiusSliderVisible(false, false);
        }
    }

    @Override
    public void setRadiusSliderVisible(boolean visible, boolean animate) {
        if (animate) {
            animateSubSectionVisibility(mRadiusRow, visible);
        } else {
            mRadiusRow.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void initRadiusSlider(int maxRadius, int radius, boolean useMilesUnits) {
        // seekbar progress always starts with 0 min, so we need to make sure max value is one less
        mRadiusSeekBar.setMax(maxRadius - 1);
        mRadiusUnitsAreMiles = useMilesUnits;
        // The listener is set before setProgress, so if the initial progress differs from the
        // current value, the presenter also receives the starting radius.
        mRadiusSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                updateRadiusText();
                // SeekBar runs from 0 to max, so the radius is progress plus one. With maxRadius
                // 50 the bar spans 0..49 and reports radii 1..50.
                mPresenter.onRadiusSliderAdjusted(progress + 1);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // simulating 1 as min value, by always subtracting 1 from this value
        mRadiusSeekBar.setProgress(radius - 1);
        // Called directly because setProgress does not fire the listener when the value is
        // unchanged.
        updateRadiusText();
    }

    @Override
    public String getAllRegionsSiteGroupName() {
        return getString(R.string.options_groups_all_regions);
    }

    @Override
    public void setCinemasInRange(List<Cinema> cinemas) {
        LayoutInflater inflater = getActivity().getLayoutInflater();

        if (cinemas != null) {
            // New cinemas get a row here, and cinemas missing from the new list are removed below,
            // so rows for unchanged cinemas stay where they are.
            for (Cinema cinema : cinemas) {
                // only add cinemas we don't have
                if (!mCinemasInRangeViews.containsKey(cinema)) {
                    View cinemaRow = inflater.inflate(R.layout.layout_border_cinema_item_row, null);
                    TextView cinemaName = cinemaRow.findViewById(R.id.cinemaName);
                    TextView cinemaAddress = cinemaRow.findViewById(R.id.cinemaAddress);

                    cinemaName.setText(cinema.getName());
                    cinemaAddress.setText(cinema.getAddressesSingleLine());

                    addCinemaRow(cinema, cinemaRow);
                }
            }
        }

        // remove cinemas which are no longer in range
        List<Cinema> cinemasToRemove = new ArrayList<>();
        // Keys are collected first and removed afterwards, because removing from the HashMap while
        // iterating its entrySet would throw ConcurrentModificationException.
        for (Map.Entry<Cinema, View> entry : mCinemasInRangeViews.entrySet()) {
            // if there is no current range, all known cinemas are removed
            if (cinemas == null || !cinemas.contains(entry.getKey())) {
                cinemasToRemove.add(entry.getKey());
            }
        }
        for (Cinema cinemaToRemove : cinemasToRemove) {
            removeCinemaRow(cinemaToRemove);
        }
    }

    /**
     * This and addCinemaRow keep the container's children and the map's entries in step; changing
     * only one would leave orphan rows or stale keys.
     */
    private void removeCinemaRow(Cinema cinemaToRemove) {
        mCinemasInRangeContainer.removeView(mCinemasInRangeViews.get(cinemaToRemove));
        mCinemasInRangeViews.remove(cinemaToRemove);
    }

    private void addCinemaRow(Cinema cinema, View cinemaRow) {
        mCinemasInRangeContainer.addView(cinemaRow);
        mCinemasInRangeViews.put(cinema, cinemaRow);
    }

    @Override
    public void showLocationServicesDisabledMessage(boolean show) {
        mLocationServicesErrorVisible = show;

        // The shared text is only replaced when an error is shown; whether it is visible comes
        // from both flags together in updateErrorMessageVisibility.
        if (show) {
            mCinemasListErrorMessage.setText(R.string.filter_cinemas_near_me_enable_location_services);
        }

        updateErrorMessageVisibility();
    }

    @Override
    public void showNoCinemasFoundErrorMessage(boolean show) {
        mNoCinemasFoundErrorVisible = show;

        if (show) {
            mCinemasListErrorMessage.setText(R.string.filter_cinemas_near_me_no_cinemas_found);
        }

        updateErrorMessageVisibility();
    }

    private void updateErrorMessageVisibility() {
        // Either flag shows the shared message and hides the cinema list; when both are false, the
        // list is shown instead.
        boolean showError = mLocationServicesErrorVisible || mNoCinemasFoundErrorVisible;
        mCinemasListErrorMessage.setVisibility(showError ? View.VISIBLE : View.GONE);
        mCinemasInRangeContainer.setVisibility(showError ? View.GONE : View.VISIBLE);
    }

    final void updateRadiusText() {
        String format = getResources().getString(mRadiusUnitsAreMiles ? R.string.filter_cinemas_radius_miles_text : R.string.filter_cinemas_radius_km_text);
        // Shows progress plus one, matching the radius that is reported to the presenter.
        mRadiusText.setText(String.format(format, mRadiusSeekBar.getProgress() + 1));
    }

    private void animateSubSectionVisibility(final View view, final boolean visible) {
        // to expand, we just need to animate expand and turn on visibility
        Animation animation;

        // Expanding sets VISIBLE first so the slide-down can be drawn. Collapsing leaves the view
        // visible during the slide-up and sets GONE only in onAnimationEnd.
        if (visible) {
            view.setVisibility(View.VISIBLE);
            animation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_filter_subsection_down);
            view.startAnimation(animation);
        } else {
            animation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_filter_subsection_up);
            view.startAnimation(animation);

            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    view.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }

    @Subscribe
    public void onActivityResult(ActivityResultEvent event) {
        if (event.data == null) {
            return; // no result data to process
        }

        if (event.requestCode == REGION_SELECTION_REQUEST) {
            // Falls back to 0, the first region, when the extra is missing.
            int selectedRegionIndex = event.data.getIntExtra(SelectionListActivity.KEY_SINGLE_SELECTED_INDEX, 0);
            SiteGroup selectedRegion = mAvailableRegions.get(selectedRegionIndex);
            mPresenter.onRegionSelected(selectedRegion);
        } else if (event.requestCode == CINEMA_SELECTION_REQUEST) {
            if (mCinemasForSelectedRegion == null) {
                // we don't have list of cinemas, so we can't proceed anyway
                return;
            }

            // The multi-selection list returns its picked indexes as an int array under this same
            // key.
            int[] selectedCinemaIndexes = event.data.getIntArrayExtra(SelectionListActivity.KEY_SINGLE_SELECTED_INDEX);
            List<Cinema> selectedCinemas = new ArrayList<>(selectedCinemaIndexes.length);

            // Each index is looked up in mCinemasForSelectedRegion, the list the picker was opened
            // with.
            for (int selectedCinemaIndex : selectedCinemaIndexes) {
                selectedCinemas.add(mCinemasForSelectedRegion.get(selectedCinemaIndex));
            }

            mPresenter.onCinemasSelected(selectedCinemas);
        }
    }
}
