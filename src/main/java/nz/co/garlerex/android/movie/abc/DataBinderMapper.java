/*
 * Looks up the binding class for a layout resource id and binds an already inflated view to it,
 * passing the binding component through unchanged. Each case pairs one layout with the binding
 * named after it, so the two must stay in step when a layout is renamed or removed. A layout id
 * with no case here gets null back instead of a binding.
 */
package nz.co.garlerex.android.movie.abc;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import nz.co.garlerex.android.movie.abc.databinding.*;

/**
 * Creates the generated binding of a layout root from the layout's id, as the data-binding
 * compiler's mapper does; DataBindingUtil asks it for every binding it makes.
 */
public class DataBinderMapper {

    /**
     * The view has to be the root of the layout named by layoutId, because each bind call expects
     * that layout's own view tree; a root from another layout with a listed id does not fall to
     * the default case. The bindingComponent is handed on so that any binding adapters it provides
     * are used by the returned binding.
     */
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // Case labels must be constant expressions, so this switch compiles only while the
        // R.layout ids are final constants.
        switch (layoutId) {
            // A layout that is to be bound here needs a case that pairs its id with its binding
            // class.
            case R.layout.booking_detail_cinema_information:
                return BookingDetailCinemaInformationBinding.bind(view, bindingComponent);
            case R.layout.booking_info_delivery_detail_title:
                return BookingInfoDeliveryDetailTitleBinding.bind(view, bindingComponent);
            case R.layout.booking_info_linked_card_view:
                return BookingInfoLinkedCardViewBinding.bind(view, bindingComponent);
            case R.layout.booking_info_start_my_order:
                return BookingInfoStartMyOrderBinding.bind(view, bindingComponent);
            case R.layout.booking_overlay_view:
                return BookingOverlayViewBinding.bind(view, bindingComponent);
            case R.layout.concession_delivery_mode_selection_view:
                return ConcessionDeliveryModeSelectionViewBinding.bind(view, bindingComponent);
            case R.layout.concession_item_row_summary:
                return ConcessionItemRowSummaryBinding.bind(view, bindingComponent);
            case R.layout.concession_search_result_header_view:
                return ConcessionSearchResultHeaderViewBinding.bind(view, bindingComponent);
            case R.layout.concession_search_result_view:
                return ConcessionSearchResultViewBinding.bind(view, bindingComponent);
            // EmptyContainerBinding is also the type VistaAdapter uses for its loading, empty and
            // retry messages.
            case R.layout.empty_container:
                return EmptyContainerBinding.bind(view, bindingComponent);
            case R.layout.expandable_description:
                return ExpandableDescriptionBinding.bind(view, bindingComponent);
            case R.layout.fragment_component_order_summary:
                return FragmentComponentOrderSummaryBinding.bind(view, bindingComponent);
            case R.layout.fragment_concession_pickup_or_delivery_selection:
                return FragmentConcessionPickupOrDeliverySelectionBinding.bind(view, bindingComponent);
            case R.layout.fragment_film_list:
                return FragmentFilmListBinding.bind(view, bindingComponent);
            case R.layout.fragment_now_showing_film_list:
                return FragmentNowShowingFilmListBinding.bind(view, bindingComponent);
            case R.layout.layout_footer_continue:
                return LayoutFooterContinueBinding.bind(view, bindingComponent);
            case R.layout.list_item_film:
                return ListItemFilmBinding.bind(view, bindingComponent);
            case R.layout.list_item_picker_header:
                return ListItemPickerHeaderBinding.bind(view, bindingComponent);
            case R.layout.list_section_divider:
                return ListSectionDividerBinding.bind(view, bindingComponent);
            case R.layout.list_ticket_third_party_item:
                return ListTicketThirdPartyItemBinding.bind(view, bindingComponent);
            case R.layout.list_ticket_voucher_item:
                return ListTicketVoucherItemBinding.bind(view, bindingComponent);
            case R.layout.manual_seat_input:
                return ManualSeatInputBinding.bind(view, bindingComponent);
            case R.layout.radio_button_view:
                return RadioButtonViewBinding.bind(view, bindingComponent);
            case R.layout.rating_view:
                return RatingViewBinding.bind(view, bindingComponent);
            case R.layout.session_line:
                return SessionLineBinding.bind(view, bindingComponent);
            case R.layout.session_picker:
                return SessionPickerBinding.bind(view, bindingComponent);
            case R.layout.session_time:
                return SessionTimeBinding.bind(view, bindingComponent);
            case R.layout.share_button:
                return ShareButtonBinding.bind(view, bindingComponent);
            case R.layout.view_concessions_flexible_space_header:
                return ViewConcessionsFlexibleSpaceHeaderBinding.bind(view, bindingComponent);
            case R.layout.view_delivery_info_editable:
                return ViewDeliveryInfoEditableBinding.bind(view, bindingComponent);
            case R.layout.view_payment_provider_badge_android_pay:
                return ViewPaymentProviderBadgeAndroidPayBinding.bind(view, bindingComponent);
            // Reached for any layout id not paired above; callers receive null and must check for
            // it before using the result.
            default:
                return null;
        }
    }
}
