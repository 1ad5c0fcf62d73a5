/*
 * A fragment that shows the seating map for the concessions flow and keeps the seat selection. The
 * host supplies the layout through setSeatLayoutData. On resume, setupSeatingMap builds a display
 * view model and a SeatingLogicController from that layout. Selections supplied before the
 * controller exists are held in mSuppliedSelectedSeats and applied once setup runs. Taps on the
 * map and manually entered row and seat labels both go through onSeatTap. Each view update
 * notifies the registered SeatSelectionChangedListener.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions.seat;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nz.co.garlerex.android.framework.model.seating.SeatDisplaySettings;
import nz.co.garlerex.android.framework.model.seating.Theatre;
import nz.co.garlerex.android.framework.ui.seating.views.SeatingImageView;
import nz.co.garlerex.android.movie.abc.R;
import nz.co.garlerex.android.movie.abc.dataprovider.data.IOrderStateReader;
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection;
import nz.co.garlerex.android.movie.abc.feature.application.INavigationController;
import nz.co.garlerex.android.movie.abc.feature.title.ITitleManager;

import com.google.common.collect.ImmutableList;
import com.google.inject.Inject;
import nz.co.garlerex.android.movie.abc.models.DeliverySeat;
import unnamed.AreaCategory;
import unnamed.SeatPosition;
import unnamed.SeatLocation;
import unnamed.SeatingLogicController;
import unnamed.SeatingArea;
import nz.co.garlerex.android.movie.abc.models.Seat;
import unnamed.TheatreModel;
import unnamed.TheatreModelBuilder;
import unnamed.SelectionSettings;
import unnamed.SeatSelectionRule;
import unnamed.SeatSelectionEvents;
import unnamed.SeatDrawableFactory;
import unnamed.SeatingEventListener;
import unnamed.SeatingImageViewController;
import unnamed.SeatingAreaViewModel;
import unnamed.SeatingRowViewModel;
import unnamed.SeatViewModel;
import unnamed.TheatreViewModel;
import unnamed.TheatreViewModelBuilder;

public class SeatingFragment
        extends Fragment
        implements SeatSelectionEvents, ManualSeatSelectionViewModelEvents
{
    /**
     * Bundle keys for saving the manual entry labels across recreation.
     */
    public static final String ROW_LABEL_STRING = "rowLabel";
    public static final String SEAT_LABEL_STRING = "seatLabel";

    /**
     * Prevents setupSeatingMap from running again while it is already building.
     */
    private boolean mSettingUp;
    /**
     * Set once the map is built. It is cleared again whenever new layout data arrives.
     */
    private boolean mAlreadySetup;

    private SeatSelectionChangedListener mSeatSelectionChangedListener;
    private SeatingEventListener mSeatingEventListener;
    private SeatingLogicController mSeatingLogicController;

    private SeatingImageViewController mSeatingViewController;
    private SeatingImageView mSeatingView;
    private SeatDisplaySettings mDisplaySettings;

    private Theatre mSeatLayoutData;
    /**
     * Maps each area category code to its category, and is rebuilt in setSeatLayoutData.
     * Delivery-area checks look codes up here.
     */
    private Map<String, AreaCategory> mAreaCategoryByCode;
    /**
     * Holds selections given before the logic controller exists. setupSeatingMap applies them and
     * then clears this field.
     */
    private List<DeliverySeat> mSuppliedSelectedSeats;
    private SelectionSettings mSelectionSettings;
    private ManualSeatSelectionView manualSeatSelectionView;
    private ManualSeatSelectionViewModel manualSeatSelectionViewModel;

    /**
     * Kept on the fragment, not the view, so onCreateView can reuse it when the view is rebuilt.
     */
    private TheatreViewModel theatreViewModel;

    @Inject
    protected INavigationController navigationController;

    @Inject
    private IOrderStateReader orderState;

    @Inject
    private ITitleManager titleManager;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The fragment is not created by the injector, so its @Inject fields are filled in here.
        Injection.getInjector().injectMembers(this);
        mAlreadySetup = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_concessions_seating, container, false);
        mSeatingView = (SeatingImageView) view.findViewById(R.id.concessions_seating_view);
        mSeatingViewController = new SeatingImageViewController(mSeatingView);
        // A view made again, back from the back stack, shows the map already built and its seats.
        if (theatreViewModel != null)
        {
            mSeatingViewController.setTheatreViewModel(theatreViewModel);
            updateView();
        }
        manualSeatSelectionView = (ManualSeatSelectionView) view.findViewById(R.id.manual_seat_selection_view);

        // The seat label is shown only in the food and drink flow.
        boolean showSeatLabel = orderState.isFoodAndDrinkFlow();
        ImmutableList<DeliverySeat> selectedSeats = orderState.getSelectedSeats().getSelectedSeats();
        if (selectedSeats != null && selectedSeats.size() > 0)
        {
            DeliverySeat selectedSeat = selectedSeats.get(0);
            manualSeatSelectionViewModel = new ManualSeatSelectionViewModel(showSeatLabel, selectedSeat, this);
        }
        else
        {
            manualSeatSelectionViewModel = new ManualSeatSelectionViewModel(showSeatLabel, "", "", this);
        }
        manualSeatSelectionView.setModelAndEventsListener(manualSeatSelectionViewModel);

        // Labels saved in onSaveInstanceState override the pre-filled ones, so text the user was
        // typing survives recreation.
        if (savedInstanceState != null)
        {
            manualSeatSelectionViewModel.setRowLabel(savedInstanceState.getString(ROW_LABEL_STRING));
            manualSeatSelectionViewModel.setSeatLabel(savedInstanceState.getString(SEAT_LABEL_STRING));
        }

        return view;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Sends map tap events to this fragment while it is resumed. onPause detaches them.
        mSeatingViewController.attach(this);

        titleManager.displayTitle(R.string.concessions_seating__title);

        // Runs on every resume, but its guards make it build only once for each set of layout
        // data.
        setupSeatingMap();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        mSeatingViewController.detach();
    }

    public void setSeatLayoutData(Theatre seatLayoutData, SeatDisplaySettings displaySettings, SelectionSettings selectionSettings)
    {
        // Cleared so the next setupSeatingMap builds the map again from the new data.
        mAlreadySetup = false;

        mSeatLayoutData = seatLayoutData;
        mDisplaySettings = displaySettings;
        mSelectionSettings = selectionSettings;

        // If two categories share a code, the later one replaces the earlier one. A null layout or
        // a null category list leaves the map empty.
        mAreaCategoryByCode = new HashMap<>();

        if (mSeatLayoutData != null && mSeatLayoutData.AreaCategories != null)
        {
            for (AreaCategory areaCategory : mSeatLayoutData.AreaCategories)
            {
                mAreaCategoryByCode.put(areaCategory.AreaCategoryCode, areaCategory);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        // Relies on the view model created in onCreateView.
        outState.putString(ROW_LABEL_STRING, manualSeatSelectionViewModel.getRowLabel().get());
        outState.putString(SEAT_LABEL_STRING, manualSeatSelectionViewModel.getSeatLabel().get());
    }

    public void setSeatSelectionChangedListener(SeatSelectionChangedListener listener)
    {
        mSeatSelectionChangedListener = listener;
    }

    public void setSeatingEventListener(SeatingEventListener listener)
    {
        mSeatingEventListener = listener;
    }

    /**
     * Requires setup to have run, since mSeatingLogicController is created only in
     * setupSeatingMap.
     */
    public void reset()
    {
        mSeatingLogicController.reset();
        updateView();
    }

    public void setupSeatingMap()
    {
        // Skips the build while a build is already running, after it has finished, before layout
        // data is set, or while the fragment is detached from its activity.
        if (mSettingUp || mAlreadySetup || mSeatLayoutData == null || getActivity() == null)
        {
            return;
        }

        mSettingUp = true;

        SeatDrawableFactory factory = new SeatDrawableFactory(getActivity(), mDisplaySettings);

        // The display view model and the logic model below are built separately from the same
        // layout data.
        theatreViewModel = new TheatreViewModelBuilder(mSeatLayoutData).build(getActivity(), mDisplaySettings, factory, orderState.isFoodAndDrinkFlow());
        mSeatingViewController.setTheatreViewModel(theatreViewModel);

        TheatreModel theatreModel = new TheatreModelBuilder(mSeatLayoutData).getTheatreModel();

        mSeatingLogicController = new SeatingLogicController(theatreModel, mSelectionSettings, mSeatingEventListener, orderState.isFoodAndDrinkFlow());

        // setSelectedSeats already calls updateView, so updateView is called directly only when
        // there is no buffered selection.
        if (mSuppliedSelectedSeats != null)
        {
            setSelectedSeats(mSuppliedSelectedSeats);
            mSuppliedSelectedSeats = null;
        }
        else
        {
            updateView();
        }

        mSettingUp = false;
        mAlreadySetup = true;
    }

    public boolean seatSelectionsAreValid(ArrayList<SeatSelectionRule> rules)
    {
        // Returns false until the map has been set up.
        return mSeatingLogicController != null && mSeatingLogicController.seatSelectionsAreValid(rules);
    }

    public boolean enoughSeatsHaveBeenSelected()
    {
        return mSeatingLogicController != null && mSeatingLogicController.enoughSeatsHaveBeenSelected();
    }

    public List<DeliverySeat> getSelectedSeats()
    {
        // Before setup, this returns the buffered list, which may be null.
        if (!mAlreadySetup)
        {
            return mSuppliedSelectedSeats;
        }

        List<DeliverySeat> seats = new ArrayList<>();

        for (Seat seat : mSeatingLogicController.getSelectedSeats())
        {
            DeliverySeat deliverySeat = new DeliverySeat();

            SeatingArea area = seat.getParentRow().getParentArea();
            deliverySeat.AreaCategoryCode = area.getParentAreaCategory().AreaCategoryCode;
            deliverySeat.AreaNumber = area.getAreaNumber();
            deliverySeat.ColumnIndex = seat.getColumnIndex();
            deliverySeat.RowIndex = seat.getRowIndex();
            deliverySeat.AreaLabel = area.getLabel();
            // Joins the row label and the seat number. Row "F" and seat 12 give "F12".
            deliverySeat.SeatLabel = seat.getParentRow().getLabel() + seat.getSeatNumber();
            deliverySeat.RowLabel = seat.getParentRow().getLabel();
            deliverySeat.SeatLabelExcludingRow = seat.getSeatNumber();
            deliverySeat.IsDeliverable = seat.getIsInSeatDeliveryEnabled();

            seats.add(deliverySeat);
        }

        return seats;
    }

    public void setSelectedSeats(List<DeliverySeat> deliverySeats)
    {
        // Before setup the list is only kept as given, and a later call replaces it.
        if (mSeatingLogicController == null)
        {
            mSuppliedSelectedSeats = deliverySeats;
        }
        else
        {
            ArrayList<SeatPosition> seats = new ArrayList<>();

            for (DeliverySeat seat : deliverySeats)
            {
                SeatLocation seatLocation = new SeatLocation();
                seatLocation.AreaNumber = seat.AreaNumber;
                seatLocation.RowIndex = seat.RowIndex;
                seatLocation.ColumnIndex = seat.ColumnIndex;

                // No drawable is passed here. Drawables are added when updateView converts the
                // controller's selection.
                seats.add(new SeatPosition(seatLocation, seat.AreaCategoryCode, null));
            }

            mSeatingLogicController.setSelectedSeats(seats);

            updateView();
        }
    }

    @Override
    public void onSeatTap(SeatViewModel seat)
    {
        // Outside the food and drink flow any seat responds. Inside it, taps on seats outside
        // delivery-enabled areas are ignored.
        if (!orderState.isFoodAndDrinkFlow() || isSeatInDeliveryEnabledArea(seat))
        {
            SeatPosition seatPosition = seat.getPosition();

            // The selection is captured before the click so the listener receives both the tapped
            // seat and the previous seats.
            List<DeliverySeat> deliverySeatsBeforeClick = getSelectedSeats();

            mSeatingLogicController.seatIsClicked(seatPosition);
            updateView();

            Seat seatModel = mSeatingLogicController.getSeatAtPosition(seatPosition);
            notifySeatSelected(seatModel, deliverySeatsBeforeClick);

            // An empty selection after the tap means the tap deselected the seat, so the manual
            // entry fields are cleared.
            if (getSelectedSeats().size() == 0)
            {
                manualSeatSelectionViewModel.setRowLabel("");
                manualSeatSelectionViewModel.setSeatLabel("");
            }
            else
            {
                manualSeatSelectionViewModel.setRowLabel(seat.getRowLabel());
                manualSeatSelectionViewModel.setSeatLabel(seat.getSeatLabel());
            }
        }
    }

    @Override
    public boolean onSeatManuallySelected(String rowLabel, String seatLabel)
    {
        boolean seatFound = false;
        SeatViewModel seatViewModel = null;
        // The map is missing before the first setupSeatingMap call.
        if (theatreViewModel == null)
        {
            // No map yet, so no seat to find; a selection held for the map stays.
            navigationController.showCroutonAlert(R.string.manual_seat_not_found);
            return false;
        }
        for (SeatingAreaViewModel area : theatreViewModel.getAreas())
        {
            for (SeatingRowViewModel row : area.getRows())
            {
                // The match ignores case and trims only the typed text. Typing " f " matches row
                // "F", but a row label with spaces around it would not match.
                if (row.getRowLabel().toLowerCase().equals(rowLabel.toLowerCase().trim()))
                {
                    // If several seats match, the last one found wins.
                    for (SeatViewModel seat : row.getSeats())
                    {
                        //only set if it is in IS-enabled area
                        if (seat.getSeatLabel().toLowerCase().equals(seatLabel.toLowerCase().trim())
                                && isSeatInDeliveryEnabledArea(seat))
                        {
                            seatViewModel = seat;
                        }
                    }
                }
            }
        }

        if (seatViewModel != null)
        {
            // Reuses the tap path, so a manual entry updates the view, the listener and the labels
            // exactly as a tap does.
            onSeatTap(seatViewModel);
            seatFound = true;
        }
        else
        {
            // A failed lookup clears the current selection as well as showing the alert.
            setSelectedSeats(new ArrayList<DeliverySeat>());
            navigationController.showCroutonAlert(R.string.manual_seat_not_found);
        }
        return seatFound;
    }

    @Override
    public void onSelectedSeatCleared()
    {
        setSelectedSeats(new ArrayList<DeliverySeat>());
    }

    private boolean isSeatInDeliveryEnabledArea(SeatViewModel seat)
    {
        // An unknown code has no entry in the map, so the seat counts as not delivery-enabled.
        AreaCategory areaCategory = mAreaCategoryByCode.get(seat.getAreaCategoryCode());
        return areaCategory != null && areaCategory.IsInSeatDeliveryEnabled;
    }

    private void notifySeatSelected(Seat seatModel, List<DeliverySeat> deliverySeatsBeforeClick)
    {
        if (mSeatSelectionChangedListener != null)
        {
            mSeatSelectionChangedListener.onSeatSelected(seatModel, deliverySeatsBeforeClick);
        }
    }

    private void notifySeatSelectionChanged()
    {
        if (mSeatSelectionChangedListener != null)
        {
            mSeatSelectionChangedListener.onSeatSelectionChanged();
        }
    }

    private void updateView()
    {
        // Skips the redraw while the fragment has no activity, for example before it is attached.
        if (getActivity() == null || getActivity().getResources() == null)
        {
            return;
        }

        ArrayList<SeatPosition> seats = new ArrayList<>();

        // The shown selection is rebuilt from the logic controller each time, with a drawable for
        // every seat.
        for (final Seat seat : mSeatingLogicController.getSelectedSeats())
        {
            SeatPosition position = convertSeatModelToPosition(seat);
            seats.add(position);
        }

        mSeatingViewController.updateSeats(mDisplaySettings, seats);

        notifySeatSelectionChanged();
    }

    private SeatPosition convertSeatModelToPosition(Seat seat)
    {
        // A new factory is created for each converted seat, using the current display settings.
        SeatDrawableFactory factory = new SeatDrawableFactory(getActivity(), mDisplaySettings);

        SeatLocation seatLocation = new SeatLocation();
        seatLocation.AreaNumber = seat.getParentRow().getParentArea().getAreaNumber();
        seatLocation.ColumnIndex = seat.getColumnIndex();
        seatLocation.RowIndex = seat.getRowIndex();
        String areaCategoryCode = seat.getParentRow().getParentArea().getParentAreaCategory().AreaCategoryCode;
        Drawable drawable = factory.getSeatDrawable(seat);
        return new SeatPosition(seatLocation, areaCategoryCode, drawable);
    }

    /**
     * Implemented by the host to follow the selection. onSeatSelected fires only for taps and
     * manual entries, while onSeatSelectionChanged fires on every view update.
     */
    public interface SeatSelectionChangedListener
    {
        void onSeatSelected(Seat tappedSeat, List<DeliverySeat> existingDeliverySeats);

        void onSeatSelectionChanged();
    }
}
