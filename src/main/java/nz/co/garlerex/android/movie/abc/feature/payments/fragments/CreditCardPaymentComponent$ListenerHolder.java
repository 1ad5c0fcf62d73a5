/*
 * Forwards each edit of the six card fields and each toggle of the remember-details checkbox to
 * the presenter, turning the field text into a String first. The component creates and binds one
 * of these only in enableListeners, so the presenter hears user input only after that call, and
 * the companion binding class is what attaches the listeners.
 */
package nz.co.garlerex.android.movie.abc.feature.payments.fragments;

import android.widget.CompoundButton;

import butterknife.OnCheckedChanged;
import butterknife.OnTextChanged;

import nz.co.garlerex.android.movie.abc.R;

class CreditCardPaymentComponent$ListenerHolder {

	/**
	 * Set once at construction; every handler writes straight into it, with no filtering of the
	 * text.
	 */
	private final CreditCardPaymentPresenter mPresenter;

	CreditCardPaymentComponent$ListenerHolder(CreditCardPaymentPresenter presenter) {
		mPresenter = presenter;
	}

	@OnTextChanged(R.id.card_name_edit_text)
	void onCreditCardNameTextChanged(CharSequence text) {
		mPresenter.setCardName(text.toString());
	}

	@OnTextChanged(R.id.card_num_edit_text)
	void onCreditCardNumberTextChanged(CharSequence text) {
		mPresenter.setCardNumber(text.toString());
	}

	@OnTextChanged(R.id.card_expiry_month_edit_text)
	void onCreditCardExpiryMonthTextChanged(CharSequence text) {
		mPresenter.setCardExpiryMonth(text.toString());
	}

	@OnTextChanged(R.id.card_expiry_year_edit_text)
	void onCreditCardExpiryYearTextChanged(CharSequence text) {
		mPresenter.setCardExpiryYear(text.toString());
	}

	@OnTextChanged(R.id.card_security_code_edit_text)
	void onCreditCardSecurityCodeTextChanged(CharSequence text) {
		mPresenter.setCardSecurity(text.toString());
	}

	@OnTextChanged(R.id.card_zip_code_edit_text)
	void onCreditCardZipCodeTextChanged(CharSequence text) {
		mPresenter.setZipCode(text.toString());
	}

	@OnCheckedChanged(R.id.credit_card_remember_details_checkbox)
	void onRememberCreditCardDetailsCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
		mPresenter.setRememberCreditCardDetailsEnabled(isChecked);
	}
}
