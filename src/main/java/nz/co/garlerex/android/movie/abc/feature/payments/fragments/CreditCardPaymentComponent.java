/*
 * Shows the credit-card payment form as one selectable payment option, mirroring presenter state
 * into its fields and reporting edits back through a separately bound listener holder.
 * onCreateView binds the views, hands itself to the injected presenter, builds the keyboard focus
 * chain and tags each field with its index; onActivityCreated then tells the presenter the view is
 * ready. Checking the radio button or calling select() enables the form, while deselect() clears
 * validation errors and disables it. Validation, error placement and payment details come from the
 * presenter, which drives the view through setters, error setters and focus calls by field id.
 */
package nz.co.garlerex.android.movie.abc.feature.payments.fragments;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;

import java.util.ArrayList;
import java.util.List;

import nz.co.garlerex.android.movie.abc.R;
import nz.co.garlerex.android.movie.abc.VistaApplication;
import nz.co.garlerex.android.movie.abc.feature.payments.models.CreditCardPartialPayment;
import nz.co.garlerex.android.movie.abc.feature.payments.models.PartialPayment;
import nz.co.garlerex.android.movie.abc.ui.views.ViewUtils;

import com.google.inject.Inject;

/**
 * Payment component for entering credit card details.
 */
public class CreditCardPaymentComponent extends PaymentComponent
        implements CreditCardPaymentView, PaymentComponentViewState {
	@Inject
	private CreditCardPaymentPresenter mPresenter;

	@BindView(R.id.card_name_edit_text)
	EditText mCardNameEditText;
	@BindView(R.id.card_num_edit_text)
	EditText mCardNumberEditText;
	@BindView(R.id.card_expiry_month_edit_text)
	EditText mCardExpiryMonthEditText;
	@BindView(R.id.card_expiry_year_edit_text)
	EditText mCardExpiryYearEditText;
	@BindView(R.id.card_security_code_edit_text)
	EditText mCardSecurityEditText;
	@BindView(R.id.card_zip_code_edit_text)
	EditText mZipCodeEditText;
	@BindView(R.id.payment_cc_radio_button)
	RadioButton mRadioButton;
	@BindView(R.id.credit_card_payment_heading)
	TextView mHeadingText;
	@BindView(R.id.credit_card_remember_details_checkbox)
	CheckBox mRememberDetailsCheckBox;
	@BindView(R.id.payment_card_form)
	LinearLayout mFormLayout;

	@Inject
	private VistaApplication vistaApplication;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view =
				inflater.inflate(R.layout.fragment_booking_payment_credit_card, container, false);
		// Views must be bound before the presenter gets this view and before the focus chain is
		// built, since both use the bound fields.
		ButterKnife.bind(this, view);
		mPresenter.setView(this, this);
		setupKeyboardAndNextFocusForFields();
		// Tags give each field its position in form order, 0 to 5; getFieldIndex reads them back,
		// so reordering them changes the indexes its callers see.
		mCardNameEditText.setTag(0);
		mCardNumberEditText.setTag(1);
		mCardExpiryMonthEditText.setTag(2);
		mCardExpiryYearEditText.setTag(3);
		mCardSecurityEditText.setTag(4);
		mZipCodeEditText.setTag(5);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after onCreateView, so the presenter can already push values into bound fields.
		mPresenter.onViewReady();
	}

	/**
	 * Clears the number field the first time it gains focus, so a shown card number is wiped
	 * rather than edited in place; a number typed after that stays.
	 */
	@Override
	public void clearCreditCardNumberOnFirstFocus() {
		mCardNumberEditText.setOnFocusChangeListener(
				new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus) {
							mCardNumberEditText.setText(null);
							mCardNumberEditText.setOnFocusChangeListener(null);
						}
					}
				}
		);
	}

	@Override
	public void setRadioButtonVisibility(boolean isVisible) {
		// The radio button and the plain heading are shown alternately: exactly one of the two is
		// visible.
		mRadioButton.setVisibility(isVisible ? View.VISIBLE : View.GONE);
		mHeadingText.setVisibility(isVisible ? View.GONE : View.VISIBLE);
	}

	@Override
	public void setRadioButtonChecked(boolean isChecked) {
		mRadioButton.setChecked(isChecked);
	}

	@Override
	public void setCardNumberEditDisabled() {
		// Turning off focusability also keeps the first-focus clearing listener from firing, and
		// setupKeyboardAndNextFocusForFields skips this field on its next run.
		mCardNumberEditText.setEnabled(false);
		mCardNumberEditText.setFocusable(false);
		mCardNumberEditText.setFocusableInTouchMode(false);
	}

	@Override
	public void setCardName(String cardName) {
		mCardNameEditText.setText(cardName);
	}

	@Override
	public void setCardNumber(String cardNumber) {
		mCardNumberEditText.setText(cardNumber);
	}

	@Override
	public void setCardExpiryMonth(String month) {
		mCardExpiryMonthEditText.setText(month);
	}

	@Override
	public void setCardExpiryYear(String year) {
		mCardExpiryYearEditText.setText(year);
	}

	@Override
	public void setCardSecurity(String cardSecurity) {
		mCardSecurityEditText.setText(cardSecurity);
	}

	@Override
	public void setZipCode(String zipCode) {
		mZipCodeEditText.setText(zipCode);
	}

	@Override
	public void setRememberDetailChecked(boolean isChecked) {
		mRememberDetailsCheckBox.setChecked(isChecked);
	}

	@Override
	public void enableListeners() {
		// The null check makes repeat calls harmless; without it each call would bind a new holder
		// and attach a second set of watchers, doubling every presenter update. Until the first
		// call, text set through the setters above does not reach the presenter.
		if (mListenerHolder == null) {
			mListenerHolder = new CreditCardPaymentComponent$ListenerHolder(mPresenter);
			ButterKnife.bind(mListenerHolder, getView());
		}
	}

	@Override
	public void clear() {
		mPresenter.clear();
	}

	@Override
	public void showRadioButton(boolean show) {
		mPresenter.showRadioButton(show);
	}

	@Override
	public RadioButton getRadioButton() {
		return mRadioButton;
	}

	@Override
	public void select() {
		super.select();
		setAllChildrenEnabled(true);
		// buttonManager can be null here, in which case no default pay button is shown.
		if (buttonManager != null) {
			buttonManager.showDefaultPayButton();
		}
	}

	@Override
	public void deselect() {
		super.deselect();
		// Validation errors are cleared before the controls are disabled, so a deselected form
		// shows no leftover error markers.
		mPresenter.clearValidationErrors();
		setAllChildrenEnabled(false);
	}

	public void setAllChildrenEnabled(boolean enabled) {
		disableEnableControls(enabled, (ViewGroup) getView());
	}

	private void disableEnableControls(boolean enabled, ViewGroup vg) {
		if (vg != null) {
			// Walks the tree depth-first, so fields nested in inner layouts are reached too.
			for (int i = 0; i < vg.getChildCount(); i++) {
				View child = vg.getChildAt(i);

				// the RadioButton is left enabled
				if (!(child instanceof RadioButton)) {
					// Keeping the radio button enabled lets the user check it again, and
					// onRadioButtonCheckedChanged then re-enables the rest.
					child.setEnabled(enabled);
				}

				if (child instanceof ViewGroup) {
					disableEnableControls(enabled, (ViewGroup) child);
				}
			}
		}
	}

	private void setupKeyboardAndNextFocusForFields() {
		// Name is always added, so the list is never empty and the last-element lookup below is
		// safe. Example: number focusable, security and zip hidden gives name, number, month,
		// year; the first three get Next pointing to the following field, and year gets Done.
		List<EditText> focusableFields = new ArrayList<>();
		focusableFields.add(mCardNameEditText);

		// Focusability and visibility are read as they are when this runs, so each visibility
		// setter below calls it again to rebuild the chain.
		if (mCardNumberEditText.isFocusable()) {
			focusableFields.add(mCardNumberEditText);
		}

		if (mCardExpiryMonthEditText.getVisibility() == View.VISIBLE) {
			focusableFields.add(mCardExpiryMonthEditText);
		}

		if (mCardExpiryYearEditText.getVisibility() == View.VISIBLE) {
			focusableFields.add(mCardExpiryYearEditText);
		}

		if (mCardSecurityEditText.getVisibility() == View.VISIBLE) {
			focusableFields.add(mCardSecurityEditText);
		}

		if (mZipCodeEditText.getVisibility() == View.VISIBLE) {
			focusableFields.add(mZipCodeEditText);
		}

		for (int i = 0; i < focusableFields.size() - 1; i++) {
			focusableFields.get(i).setNextFocusDownId(focusableFields.get(i + 1).getId());
			focusableFields.get(i).setImeOptions(EditorInfo.IME_ACTION_NEXT);
		}

		// The last field's downward link is reset and Done replaces Next, so the keyboard ends
		// input there; hiding a trailing field turns the new last field into the end.
		EditText lastFocusableField = focusableFields.get(focusableFields.size() - 1);
		lastFocusableField.setNextFocusDownId(0);
		lastFocusableField.setImeOptions(EditorInfo.IME_ACTION_DONE);
	}

	/**
	 * Hides the expiry month and year together through their shared layout and, like the security
	 * and zip setters, rebuilds the focus chain without them.
	 */
	@Override
	public void setCardExpiryVisibility(boolean setVisible) {
		View formFieldsView = getView();
		// getView() must be non-null here, so this is only valid while the component's view
		// exists.
		LinearLayout expiryLayout = (LinearLayout) formFieldsView.findViewById(R.id.card_expiry_linear_layout);
		expiryLayout.setVisibility(setVisible ? View.VISIBLE : View.GONE);
		mCardExpiryMonthEditText.setVisibility(setVisible ? View.VISIBLE : View.GONE);
		mCardExpiryYearEditText.setVisibility(setVisible ? View.VISIBLE : View.GONE);
		setupKeyboardAndNextFocusForFields();
	}

	@Override
	public void setCardSecurityVisibility(boolean setVisible) {
		mCardSecurityEditText.setVisibility(setVisible ? View.VISIBLE : View.GONE);
		setupKeyboardAndNextFocusForFields();
	}

	@Override
	public void setZipCodeVisibility(boolean setVisible) {
		mZipCodeEditText.setVisibility(setVisible ? View.VISIBLE : View.GONE);
		setupKeyboardAndNextFocusForFields();
	}

	@Override
	public void setSecurityMaxLength(int maxLength) {
		// setFilters replaces every existing input filter on the field with this single length
		// limit.
		mCardSecurityEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
	}

	@OnCheckedChanged(R.id.payment_cc_radio_button)
	void onRadioButtonCheckedChanged(CompoundButton button, boolean isChecked) {
		// Checking notifies the selection listener, re-enables controls and expands the form;
		// unchecking only collapses it, leaving the enabled state to select and deselect.
		if (isChecked) {
			notifyOnSelectedListener();
			setAllChildrenEnabled(true);
			ViewUtils.expand(mFormLayout);
		} else {
			ViewUtils.collapse(mFormLayout);
		}
	}

	@Override
	public boolean validate() {
		return mPresenter.validate(true);
	}

	public boolean isCompleted() {
		// Asks the same presenter check as validate, but with false in place of true.
		return mPresenter.validate(false);
	}

	@Override
	public boolean supportsPayment(PartialPayment paymentTypeInfo) {
		return paymentTypeInfo instanceof CreditCardPartialPayment;
	}

	@Override
	public PartialPayment getPaymentInfo(int outstandingAmount) {
		return mPresenter.getPaymentInfo(outstandingAmount);
	}

	@Override
	public void onPaymentComplete() {
		mPresenter.onPaymentComplete();
		// The presenter is told before the superclass handling runs.
		super.onPaymentComplete();
	}

	@Override
	public void setCardNameError(int errorMessageId) {
		setError(mCardNameEditText, errorMessageId);
	}

	@Override
	public int getCardNameFieldId() {
		return mCardNameEditText.getId();
	}

	@Override
	public void setCardNumberError(int errorMessageId) {
		setError(mCardNumberEditText, errorMessageId);
	}

	@Override
	public int getCardNumberFieldId() {
		return mCardNumberEditText.getId();
	}

	@Override
	public void setCardExpiryMonthError(int errorMessageId) {
		setError(mCardExpiryMonthEditText, errorMessageId);
	}

	@Override
	public int getCardExpiryMonthFieldId() {
		return mCardExpiryMonthEditText.getId();
	}

	@Override
	public void setCardExpiryYearError(int errorMessageId) {
		setError(mCardExpiryYearEditText, errorMessageId);
	}

	@Override
	public int getCardExpiryYearFieldId() {
		return mCardExpiryYearEditText.getId();
	}

	@Override
	public void setCardSecurityError(int errorMessageId) {
		setError(mCardSecurityEditText, errorMessageId);
	}

	@Override
	public int getCardSecurityFieldId() {
		return mCardSecurityEditText.getId();
	}

	@Override
	public void setZipCodeError(int errorMessageId) {
		setError(mZipCodeEditText, errorMessageId);
	}

	@Override
	public int getZipCodeFieldId() {
		return mZipCodeEditText.getId();
	}

	private void setError(TextView field, int errorMessageId) {
		// An id of 0 clears the field's error; any other id is resolved to a string through the
		// application.
		field.setError(errorMessageId == 0 ? null : vistaApplication.getString(errorMessageId));
	}

	@Override
	public String getLocalisedString(int stringId) {
		return vistaApplication.getString(stringId);
	}

	@Override
	public void focusView(int controlResourceId) {
		// Ids of 0 or less and a missing root view are ignored. For an EditText the cursor goes
		// after the last character, e.g. text of length 16 gives selection 16.
		if (controlResourceId > 0) {
			View container = getView();
			if (container != null) {
				View control = container.findViewById(controlResourceId);
				control.requestFocus();
				if (control instanceof EditText) {
					((EditText) control).setSelection(((EditText) control).getText().length());
				}
			}
		}
	}

	@Override
	public void focusFirstErrorField() {
		mPresenter.focusFirstErrorField();
	}

	@Override
	public int getFieldIndex(int controlResourceId) {
		// Returns -1 when the id is not positive, the root view is gone or the found view has no
		// Integer tag; otherwise the tag set in onCreateView, e.g. 3 for the expiry year field.
		int index = -1;
		if (controlResourceId > 0) {
			View container = getView();
			if (container != null) {
				View control = container.findViewById(controlResourceId);
				Object o = control.getTag();
				if (o != null && o instanceof Integer) {
					index = (int) o;
				}
			}
		}
		return index;
	}

	/**
	 * Null until enableListeners first runs; afterwards it holds the one bound holder.
	 */
	private CreditCardPaymentComponent$ListenerHolder mListenerHolder;

}
