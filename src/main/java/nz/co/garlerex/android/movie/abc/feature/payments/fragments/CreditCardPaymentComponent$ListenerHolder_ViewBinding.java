/*
 * Attaches the listeners that feed a CreditCardPaymentComponent$ListenerHolder: a checked-change
 * listener on the remember-details checkbox and a TextWatcher on each of the six card fields, each
 * forwarding to the matching holder method. The constructor looks up every view by id under the
 * given root and keeps both the view and its watcher, so unbind can detach exactly those instances
 * later.
 */
package nz.co.garlerex.android.movie.abc.feature.payments.fragments;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import nz.co.garlerex.android.movie.abc.R;

public class CreditCardPaymentComponent$ListenerHolder_ViewBinding implements Unbinder {
	/**
	 * Non-null from construction until unbind; unbind uses null to tell that it has already run,
	 * so it may succeed only once.
	 */
	private CreditCardPaymentComponent$ListenerHolder target;

	private View rememberDetailsView;
	/**
	 * Each view is kept alongside its watcher because removeTextChangedListener needs the same
	 * watcher instance that was added.
	 */
	private View cardNameView;
	private TextWatcher cardNameTextWatcher;
	private View cardNumberView;
	private TextWatcher cardNumberTextWatcher;
	private View expiryMonthView;
	private TextWatcher expiryMonthTextWatcher;
	private View expiryYearView;
	private TextWatcher expiryYearTextWatcher;
	private View securityView;
	private TextWatcher securityTextWatcher;
	private View zipCodeView;
	private TextWatcher zipCodeTextWatcher;

	public CreditCardPaymentComponent$ListenerHolder_ViewBinding(final CreditCardPaymentComponent$ListenerHolder target,
																View source) {
		this.target = target;

		View view;
		// findRequiredView throws if the id is absent from source; the quoted text names the bound
		// method for that error message. The checkbox keeps no separate listener reference, since
		// setOnCheckedChangeListener(null) in unbind detaches whatever listener is set.
		rememberDetailsView = Utils.findRequiredView(source, R.id.credit_card_remember_details_checkbox,
				"method 'onRememberCreditCardDetailsCheckedChanged'");
		((CompoundButton) rememberDetailsView).setOnCheckedChangeListener(
				new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton p0, boolean p1) {
						target.onRememberCreditCardDetailsCheckedChanged(p0, p1);
					}
				});
		view = Utils.findRequiredView(source, R.id.card_name_edit_text,
				"method 'onCreditCardNameTextChanged'");
		cardNameView = view;
		// Only onTextChanged forwards, and it hands over the whole current text rather than the
		// changed span, so the holder sees the full field value after every keystroke and after
		// any setText on the field.
		cardNameTextWatcher = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
				target.onCreditCardNameTextChanged(p0);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		};
		((TextView) view).addTextChangedListener(cardNameTextWatcher);
		// The remaining five fields repeat the same pattern, each with its own id, stored view and
		// watcher.
		view = Utils.findRequiredView(source, R.id.card_num_edit_text,
				"method 'onCreditCardNumberTextChanged'");
		cardNumberView = view;
		cardNumberTextWatcher = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
				target.onCreditCardNumberTextChanged(p0);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		};
		((TextView) view).addTextChangedListener(cardNumberTextWatcher);
		view = Utils.findRequiredView(source, R.id.card_expiry_month_edit_text,
				"method 'onCreditCardExpiryMonthTextChanged'");
		expiryMonthView = view;
		expiryMonthTextWatcher = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
				target.onCreditCardExpiryMonthTextChanged(p0);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		};
		((TextView) view).addTextChangedListener(expiryMonthTextWatcher);
		view = Utils.findRequiredView(source, R.id.card_expiry_year_edit_text,
				"method 'onCreditCardExpiryYearTextChanged'");
		expiryYearView = view;
		expiryYearTextWatcher = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
				target.onCreditCardExpiryYearTextChanged(p0);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		};
		((TextView) view).addTextChangedListener(expiryYearTextWatcher);
		view = Utils.findRequiredView(source, R.id.card_security_code_edit_text,
				"method 'onCreditCardSecurityCodeTextChanged'");
		securityView = view;
		securityTextWatcher = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
				target.onCreditCardSecurityCodeTextChanged(p0);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		};
		((TextView) view).addTextChangedListener(securityTextWatcher);
		view = Utils.findRequiredView(source, R.id.card_zip_code_edit_text,
				"method 'onCreditCardZipCodeTextChanged'");
		zipCodeView = view;
		zipCodeTextWatcher = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
				target.onCreditCardZipCodeTextChanged(p0);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		};
		((TextView) view).addTextChangedListener(zipCodeTextWatcher);
	}

	@Override
	public void unbind() {
		// A second unbind fails fast rather than calling removeTextChangedListener on views
		// already nulled.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		// Nulling target first marks the binding cleared even if a later removal throws; the
		// removals that follow stop further edits from reaching the holder, and so the presenter.
		target = null;

		((CompoundButton) rememberDetailsView).setOnCheckedChangeListener(null);
		rememberDetailsView = null;
		((TextView) cardNameView).removeTextChangedListener(cardNameTextWatcher);
		// Each watcher is removed before its view and watcher references are dropped, since the
		// removal needs both.
		cardNameTextWatcher = null;
		cardNameView = null;

		((TextView) cardNumberView).removeTextChangedListener(cardNumberTextWatcher);
		cardNumberTextWatcher = null;
		cardNumberView = null;

		((TextView) expiryMonthView).removeTextChangedListener(expiryMonthTextWatcher);
		expiryMonthTextWatcher = null;
		expiryMonthView = null;

		((TextView) expiryYearView).removeTextChangedListener(expiryYearTextWatcher);
		expiryYearTextWatcher = null;
		expiryYearView = null;

		((TextView) securityView).removeTextChangedListener(securityTextWatcher);
		securityTextWatcher = null;
		securityView = null;

		((TextView) zipCodeView).removeTextChangedListener(zipCodeTextWatcher);
		zipCodeTextWatcher = null;
		zipCodeView = null;
	}
}
