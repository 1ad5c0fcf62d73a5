/*
 * Connects CinemaFilterFragment's fields and handler methods to views in its inflated layout and
 * works as the Unbinder the fragment keeps. The constructor finds each view by id, stores it in
 * the matching fragment field, and installs click or checked-change listeners that call the
 * fragment's handlers. unbind reverses this: it clears the fragment's fields and detaches the
 * listeners, so neither side keeps calling or holding the other.
 */
package nz.co.garlerex.android.movie.abc.feature.filter.cinemas;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import nz.co.garlerex.android.movie.abc.R;

public class CinemaFilterFragment_ViewBinding implements Unbinder {
  private CinemaFilterFragment target;

  /**
   * Views that carry listeners are kept here so unbind can detach those listeners after the
   * fragment's own fields are cleared.
   */
  private View cinemasNearMeRowView;

  private View cinemasNearMeSwitchView;

  private View cinemasRowView;

  private View regionRowView;

  public CinemaFilterFragment_ViewBinding(final CinemaFilterFragment target, View source) {
    this.target = target;

    View view;
    // A missing id makes the lookup fail, and the description string names the affected field or
    // method in the error.
    target.mHeaderText = Utils.findRequiredViewAsType(source, R.id.filter_cinemas_header_text, "field 'mHeaderText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.filter_cinemas_nearme_row, "field 'mCinemasNearMeRow' and method 'onCinemasNearMeRowClicked'");
    target.mCinemasNearMeRow = view;
    cinemasNearMeRowView = view;
    // Clicks go through ButterKnife's debouncing listener before reaching the fragment handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCinemasNearMeRowClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.filter_cinemas_nearme_switch, "field 'mCinemasNearMeSwitch' and method 'onCinemasNearMeSwitchToggled'");
    target.mCinemasNearMeSwitch = Utils.castView(view, R.id.filter_cinemas_nearme_switch, "field 'mCinemasNearMeSwitch'", Switch.class);
    cinemasNearMeSwitchView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCinemasNearMeSwitchToggled();
      }
    });
    target.mRegionDescription = Utils.findRequiredViewAsType(source, R.id.filter_cinemas_region_description, "field 'mRegionDescription'", TextView.class);
    view = Utils.findRequiredView(source, R.id.filter_cinemas_cinemas_row, "field 'mCinemasRow' and method 'onCinemasRowClicked'");
    target.mCinemasRow = view;
    cinemasRowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCinemasRowClicked();
      }
    });
    target.mCinemasDescription = Utils.findRequiredViewAsType(source, R.id.filter_cinemas_cinemas_description, "field 'mCinemasDescription'", TextView.class);
    target.mRegionAndCinemaRowContainer = Utils.findRequiredView(source, R.id.filter_cinemas_region_picker_container, "field 'mRegionAndCinemaRowContainer'");
    target.mRadiusRow = Utils.findRequiredView(source, R.id.filter_cinemas_radius_slider_row, "field 'mRadiusRow'");
    target.mRadiusSeekBar = Utils.findRequiredViewAsType(source, R.id.filter_cinemas_radius_slider, "field 'mRadiusSeekBar'", SeekBar.class);
    target.mRadiusText = Utils.findRequiredViewAsType(source, R.id.filter_cinemas_radius_slider_text, "field 'mRadiusText'", TextView.class);
    target.mCinemasInRangeContainer = Utils.findRequiredViewAsType(source, R.id.filter_cinemas_list_container, "field 'mCinemasInRangeContainer'", ViewGroup.class);
    target.mCinemasListErrorMessage = Utils.findRequiredViewAsType(source, R.id.filter_cinemas_list_error, "field 'mCinemasListErrorMessage'", TextView.class);
    // The region row has no fragment field; only its click handler is bound, so the view is kept
    // just for unbinding.
    view = Utils.findRequiredView(source, R.id.filter_cinemas_region_row, "method 'onRegionRowClicked'");
    regionRowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRegionRowClicked();
      }
    });
  }

  @Override
  public void unbind() {
    CinemaFilterFragment target = this.target;
    // target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeaderText = null;
    target.mCinemasNearMeRow = null;
    target.mCinemasNearMeSwitch = null;
    target.mRegionDescription = null;
    target.mCinemasRow = null;
    target.mCinemasDescription = null;
    target.mRegionAndCinemaRowContainer = null;
    target.mRadiusRow = null;
    target.mRadiusSeekBar = null;
    target.mRadiusText = null;
    target.mCinemasInRangeContainer = null;
    target.mCinemasListErrorMessage = null;

    // Detaching listeners stops the old views from calling back into the fragment.
    cinemasNearMeRowView.setOnClickListener(null);
    cinemasNearMeRowView = null;
    ((CompoundButton) cinemasNearMeSwitchView).setOnCheckedChangeListener(null);
    cinemasNearMeSwitchView = null;
    cinemasRowView.setOnClickListener(null);
    cinemasRowView = null;
    regionRowView.setOnClickListener(null);
    regionRowView = null;
  }
}
