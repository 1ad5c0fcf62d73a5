/*
 * Fills the component's view fields from the inflated layout and attaches the radio button's
 * checked-change listener, which forwards to onRadioButtonCheckedChanged. ButterKnife.bind in
 * onCreateView builds this from the component and its root view; unbind reverses it and may run
 * only once.
 */
package nz.co.garlerex.android.movie.abc.feature.payments.fragments;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import nz.co.garlerex.android.movie.abc.R;

public class CreditCardPaymentComponent_ViewBinding implements Unbinder {
	private CreditCardPaymentComponent target;
	/**
	 * Only the radio button's view is kept, because it is the only one here with a listener that
	 * unbind must remove.
	 */
	private View radioButtonView;

	public CreditCardPaymentComponent_ViewBinding(final CreditCardPaymentComponent target,
												  View source) {
		this.target = target;

		View view;
		// findRequiredViewAsType throws if the id is missing or the view is not of the given
		// class; the quoted text names the field for that message.
		target.mCardNameEditText = Utils.findRequiredViewAsType(source, R.id.card_name_edit_text,
				"field 'mCardNameEditText'", EditText.class);
		target.mCardNumberEditText = Utils.findRequiredViewAsType(source, R.id.card_num_edit_text,
				"field 'mCardNumberEditText'", EditText.class);
		target.mCardExpiryMonthEditText =
				Utils.findRequiredViewAsType(source, R.id.card_expiry_month_edit_text,
						"field 'mCardExpiryMonthEditText'", EditText.class);
		target.mCardExpiryYearEditText =
				Utils.findRequiredViewAsType(source, R.id.card_expiry_year_edit_text,
						"field 'mCardExpiryYearEditText'", EditText.class);
		target.mCardSecurityEditText =
				Utils.findRequiredViewAsType(source, R.id.card_security_code_edit_text,
						"field 'mCardSecurityEditText'", EditText.class);
		target.mZipCodeEditText =
				Utils.findRequiredViewAsType(source, R.id.card_zip_code_edit_text,
						"field 'mZipCodeEditText'", EditText.class);
		// The radio button serves both as a field and as a listener source, hence a plain lookup
		// followed by castView.
		view =
				Utils.findRequiredView(source, R.id.payment_cc_radio_button,
						"field 'mRadioButton' and method 'onRadioButtonCheckedChanged'");
		target.mRadioButton = Utils.castView(view, R.id.payment_cc_radio_button,
				"field 'mRadioButton'", RadioButton.class);
		radioButtonView = view;
		((CompoundButton) view).setOnCheckedChangeListener(
				new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton p0, boolean p1) {
						target.onRadioButtonCheckedChanged(p0, p1);
					}
				});
		target.mHeadingText =
				Utils.findRequiredViewAsType(source, R.id.credit_card_payment_heading,
						"field 'mHeadingText'", TextView.class);
		target.mRememberDetailsCheckBox =
				Utils.findRequiredViewAsType(source, R.id.credit_card_remember_details_checkbox,
						"field 'mRememberDetailsCheckBox'", CheckBox.class);
		target.mFormLayout = Utils.findRequiredViewAsType(source, R.id.payment_card_form,
				"field 'mFormLayout'", LinearLayout.class);
	}

	@Override
	public void unbind() {
		CreditCardPaymentComponent target = this.target;
		// A second unbind throws instead of clearing a component that is no longer bound.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		this.target = null;

		// Nulling the fields releases the view references, so the component's view setters need a
		// fresh bind before they are used again.
		target.mCardNameEditText = null;
		target.mCardNumberEditText = null;
		target.mCardExpiryMonthEditText = null;
		target.mCardExpiryYearEditText = null;
		target.mCardSecurityEditText = null;
		target.mZipCodeEditText = null;
		target.mRadioButton = null;
		target.mHeadingText = null;
		target.mRememberDetailsCheckBox = null;
		target.mFormLayout = null;

		((CompoundButton) radioButtonView).setOnCheckedChangeListener(null);
		radioButtonView = null;
	}
}
