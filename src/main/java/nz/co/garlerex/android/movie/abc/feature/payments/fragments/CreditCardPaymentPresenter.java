/*
 * Holds the card form's text as the user types, through the setters, and writes it back into a
 * CreditCardPaymentView when that view is ready. It validates the text and builds the
 * CreditCardPartialPayment that is paid. setView must come before onViewReady, clear, validate,
 * showRadioButton or focusFirstErrorField, because each of them calls the view. validate fills
 * errorFieldIds, and focusFirstErrorField then reads that list to pick the failed field that sits
 * first in the form.
 */
package nz.co.garlerex.android.movie.abc.feature.payments.fragments;

import java.util.ArrayList;
import java.util.List;

import nz.co.garlerex.android.movie.abc.R;
import nz.co.garlerex.android.movie.abc.feature.payments.models.CreditCardPartialPayment;
import nz.co.garlerex.android.movie.abc.feature.payments.models.PartialPayment;

import com.google.inject.Singleton;

import org.joda.time.LocalDate;

import unnamed.CardValidator;

/**
 * Keeps the card details entered in the form and checks them: a name, a valid card number, an
 * expiry month and a year (two or four digits) not in the past, a 3 or 4 digit security code and
 * a zip code. One presenter serves every order, so remembered details last for the app's run.
 */
@Singleton
public class CreditCardPaymentPresenter {
    /**
     * Passed to the view as the security field's length cap; validate separately requires 3 or 4
     * digits.
     */
    private static final int SECURITY_CODE_MAX_LENGTH = 4;

    private CreditCardPaymentView view;
    private PaymentComponentViewState viewState;
    private String cardName = "";
    private String cardNumber = "";
    private String expiryMonth = "";
    private String expiryYear = "";
    private String cardSecurity = "";
    private String zipCode = "";
    private boolean rememberDetails;
    /**
     * Field ids that failed the latest validate call, in check order rather than form order;
     * emptied at the start of each validate and by clearValidationErrors.
     */
    private final List<Integer> errorFieldIds = new ArrayList<>();

    public void setView(CreditCardPaymentView view, PaymentComponentViewState viewState) {
        this.view = view;
        this.viewState = viewState;
    }

    /**
     * Shows the details kept so far, then listens to the form's edits.
     */
    public void onViewReady() {
        // The radio button starts hidden; only showRadioButton reveals it.
        view.setRadioButtonVisibility(false);
        view.setRadioButtonChecked(viewState.isSelected());
        view.setSecurityMaxLength(SECURITY_CODE_MAX_LENGTH);
        // Fields are filled before enableListeners, so these writes are not reported back through
        // the setters.
        showDetails();
        view.enableListeners();
    }

    private void showDetails() {
        view.setCardName(cardName);
        view.setCardNumber(cardNumber);
        view.setCardExpiryMonth(expiryMonth);
        view.setCardExpiryYear(expiryYear);
        view.setCardSecurity(cardSecurity);
        view.setZipCode(zipCode);
        view.setRememberDetailChecked(rememberDetails);
    }

    public void clear() {
        // All six text fields are reset, but rememberDetails keeps its value.
        cardName = cardNumber = expiryMonth = expiryYear = cardSecurity = zipCode = "";
        showDetails();
        clearValidationErrors();
    }

    public void showRadioButton(boolean show) {
        view.setRadioButtonVisibility(show);
    }

    public void clearValidationErrors() {
        // The list is emptied together with the on-screen errors, so a later focusFirstErrorField
        // finds no failed field.
        errorFieldIds.clear();
        view.setCardNameError(0);
        view.setCardNumberError(0);
        view.setCardExpiryMonthError(0);
        view.setCardExpiryYearError(0);
        view.setCardSecurityError(0);
        view.setZipCodeError(0);
    }

    /**
     * With showErrors the fields show their errors and the first one in the form takes focus.
     */
    public boolean validate(boolean showErrors) {
        // Each value becomes -1 when it is not 1 to 4 digits, which fails the range and expiry
        // checks below.
        int month = parse(expiryMonth);
        int year = parse(expiryYear);
        // Short years are read as 2000s: "27" becomes 2027 and "5" becomes 2005, while "2027"
        // stays as it is.
        if (year >= 0 && year < 100) {
            year += 2000;
        }
        boolean monthValid = month >= 1 && month <= 12;
        LocalDate today = LocalDate.now();
        // With a valid month, the card counts through the last day of that month. For 03/2027 the
        // test is whether 2027-04-01 is after today, so it passes on 2027-03-31 and is expired on
        // 2027-04-01. Without a valid month only the year is compared, so an unparsable year of -1
        // counts as expired.
        boolean expired = monthValid ? !new LocalDate(year, month, 1).plusMonths(1).isAfter(today) : year < today.getYear();

        errorFieldIds.clear();
        // Every check runs even after a failure, so all bad fields are collected in one pass.
        int nameError = check(view.getCardNameFieldId(), !cardName.trim().isEmpty(), R.string.card_payment_error_name);
        int numberError = check(view.getCardNumberFieldId(), CardValidator.isValidCardNumber(cardNumber), R.string.card_payment_error_number);
        int monthError = check(view.getCardExpiryMonthFieldId(), monthValid, R.string.card_payment_error_expiry_month);
        // A three-character year is refused on its own, because "027" would otherwise parse as 27,
        // become 2027 and pass the expiry test.
        int yearError = check(view.getCardExpiryYearFieldId(), expiryYear.length() != 3 && !expired, R.string.card_payment_error_expiry_year);
        // matches needs the whole string, so " 123" and "12345" fail and only exactly 3 or 4
        // digits pass.
        int securityError = check(view.getCardSecurityFieldId(), cardSecurity.matches("\\d{3,4}"), R.string.card_payment_error_security);
        int zipError = check(view.getZipCodeFieldId(), !zipCode.trim().isEmpty(), R.string.card_payment_error_zip);

        // Without showErrors the result and errorFieldIds still update, but the view is left
        // untouched, giving a silent check.
        if (showErrors) {
            view.setCardNameError(nameError);
            view.setCardNumberError(numberError);
            view.setCardExpiryMonthError(monthError);
            view.setCardExpiryYearError(yearError);
            view.setCardSecurityError(securityError);
            view.setZipCodeError(zipError);
            focusFirstErrorField();
        }
        return errorFieldIds.isEmpty();
    }

    /**
     * Returns 0 for a valid field, which the view reads as no error. Otherwise it records the
     * field id and returns the message id.
     */
    private int check(int fieldId, boolean valid, int errorMessageId) {
        if (valid) {
            return 0;
        }
        errorFieldIds.add(fieldId);
        return errorMessageId;
    }

    /**
     * -1 for text that is not a whole number.
     */
    private static int parse(String number) {
        // Limiting the input to 1 to 4 digits keeps parseInt away from signs, spaces and overflow:
        // "" and "12345" both give -1, and "0012" gives 12.
        return number.matches("\\d{1,4}") ? Integer.parseInt(number) : -1;
    }

    public void focusFirstErrorField() {
        // 0 marks that no field has been picked yet. With no errors it stays 0, and 0 is what
        // focusView receives.
        int first = 0;
        for (int fieldId : errorFieldIds) {
            // Keeps the field with the smallest form position. A field the view reports as -1
            // ranks ahead of every real position.
            if (first == 0 || view.getFieldIndex(fieldId) < view.getFieldIndex(first)) {
                first = fieldId;
            }
        }
        view.focusView(first);
    }

    /**
     * The amount comes from the caller in cents. Name and zip are trimmed, while number, expiry
     * and security code go through as typed.
     */
    public PartialPayment getPaymentInfo(int outstandingAmount) {
        CreditCardPartialPayment payment = new CreditCardPartialPayment();
        payment.amountInCents = outstandingAmount;
        payment.cardName = cardName.trim();
        payment.cardNumber = cardNumber;
        payment.expiryMonth = expiryMonth;
        payment.expiryYear = expiryYear;
        payment.securityCode = cardSecurity;
        payment.zipCode = zipCode.trim();
        payment.saveCardDetails = rememberDetails;
        return payment;
    }

    /**
     * The details stay for the next order only when the user asked to remember them.
     */
    public void onPaymentComplete() {
        // Without remember details, the fields are emptied for the next order and the view shows
        // the empty fields.
        if (!rememberDetails) {
            clear();
        }
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setCardExpiryMonth(String expiryMonth) {
        this.expiryMonth = expiryMonth;
    }

    public void setCardExpiryYear(String expiryYear) {
        this.expiryYear = expiryYear;
    }

    public void setCardSecurity(String cardSecurity) {
        this.cardSecurity = cardSecurity;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public void setRememberCreditCardDetailsEnabled(boolean enabled) {
        rememberDetails = enabled;
    }
}
