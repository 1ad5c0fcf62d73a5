/*
 * The card form as CreditCardPaymentPresenter sees it: setters that fill the fields, set*Error
 * calls that take a string resource id, and get*FieldId ids. The presenter collects those ids for
 * failed fields, then ranks them with getFieldIndex and focuses one with focusView.
 */
package nz.co.garlerex.android.movie.abc.feature.payments.fragments;

/**
 * The card form as its presenter drives it. An error id of 0 clears the field's error.
 */
public interface CreditCardPaymentView {

    void clearCreditCardNumberOnFirstFocus();

    void setRadioButtonVisibility(boolean isVisible);

    void setRadioButtonChecked(boolean isChecked);

    void setCardNumberEditDisabled();

    void setCardName(String cardName);

    void setCardNumber(String cardNumber);

    void setCardExpiryMonth(String month);

    void setCardExpiryYear(String year);

    void setCardSecurity(String cardSecurity);

    void setZipCode(String zipCode);

    void setRememberDetailChecked(boolean isChecked);

    /**
     * From here on, edits reach the presenter.
     */
    void enableListeners();

    void setCardExpiryVisibility(boolean setVisible);

    void setCardSecurityVisibility(boolean setVisible);

    void setZipCodeVisibility(boolean setVisible);

    /**
     * CreditCardPaymentPresenter passes 4 here when the view is ready.
     */
    void setSecurityMaxLength(int maxLength);

    void setCardNameError(int errorMessageId);

    int getCardNameFieldId();

    void setCardNumberError(int errorMessageId);

    int getCardNumberFieldId();

    void setCardExpiryMonthError(int errorMessageId);

    int getCardExpiryMonthFieldId();

    void setCardExpiryYearError(int errorMessageId);

    int getCardExpiryYearFieldId();

    void setCardSecurityError(int errorMessageId);

    int getCardSecurityFieldId();

    void setZipCodeError(int errorMessageId);

    int getZipCodeFieldId();

    /**
     * Receives a string resource id and returns its text for the current locale.
     */
    String getLocalisedString(int stringId);

    /**
     * Receives an id from one of the get*FieldId methods, or 0 when the last validate found no
     * errors.
     */
    void focusView(int controlResourceId);

    /**
     * The field's position in the form, or -1.
     */
    int getFieldIndex(int controlResourceId);
}
