/*
 * Checks the card form inside the wizard's payment step: what it builds from typed fields, how it
 * rejects bad input, what it keeps after a payment and how focus moves between fields. setUp
 * starts the server, walks to the payment step with PaymentStepTest.toPayment, and takes the form
 * from the payment fragment's child fragments. Each test then types into the form's fields through
 * the activity and calls the form directly.
 */
package nz.co.garlerex.android.movie.abc.feature.payments;

import android.widget.CheckBox;
import android.widget.EditText;

import org.joda.time.LocalDate;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nz.co.garlerex.android.movie.abc.R;
import nz.co.garlerex.android.movie.abc.feature.payments.fragments.CreditCardPaymentComponent;
import nz.co.garlerex.android.movie.abc.feature.payments.fragments.PaymentFragment;
import nz.co.garlerex.android.movie.abc.feature.payments.models.CreditCardPartialPayment;
import nz.co.garlerex.android.movie.abc.server.CinemaServerStandIn;
import nz.co.garlerex.android.movie.abc.statemachine.State;
import nz.co.garlerex.android.movie.abc.ui.activities.WizardActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The card form of the wizard's payment step, reached from the launcher and filled in as a
 * customer types.
 */
@RunWith(RobolectricTestRunner.class)
public class CreditCardPaymentComponentTest {
    /**
     * Worked out once when the class loads, so an expiry built from it lies a year after the
     * current one; the valid-card test passes only its last two digits.
     */
    private static final String NEXT_YEAR = String.valueOf(LocalDate.now().getYear() + 1);

    private WizardActivity activity;
    private CreditCardPaymentComponent form;

    @Before
    public void setUp() throws Exception {
        // The server has to be up before toPayment, which loads films and sessions from it.
        CinemaServerStandIn.start(0);
        activity = PaymentStepTest.toPayment();
        // The payment step fragment is found by using its state's name as the tag.
        PaymentFragment step = (PaymentFragment) activity.getSupportFragmentManager().findFragmentByTag(State.PAYMENT.name());
        form = (CreditCardPaymentComponent) step.getChildFragmentManager().findFragmentById(R.id.payment_component_container);
    }

    @After
    public void tearDown() {
        CinemaServerStandIn.stop();
    }

    @Test
    public void buildsThePaymentForAValidCard() {
        // The name has leading and trailing spaces and the year has two digits; the asserts below
        // show the spaces trimmed from cardName.
        fill(" Jane Citizen ", "4111111111111111", "12", NEXT_YEAR.substring(2), "123", "1010");
        assertTrue(form.validate());
        // The amount passed in, 1650 cents, is carried straight into amountInCents.
        CreditCardPartialPayment payment = (CreditCardPartialPayment) form.getPaymentInfo(1650);
        assertEquals(1650, payment.amountInCents);
        assertEquals("Jane Citizen", payment.cardName);
        assertEquals("4111111111111111", payment.cardNumber);
        assertEquals("12", payment.expiryMonth);
        assertEquals("123", payment.securityCode);
        assertEquals("1010", payment.zipCode);
        assertTrue(form.supportsPayment(payment));
    }

    @Test
    public void rejectsAPastExpiryAndAShortSecurityCode() {
        LocalDate lastMonth = LocalDate.now().minusMonths(1);
        // Last month, given as a month number and a four-digit year; in January minusMonths rolls
        // back to December of the year before, so the expiry is still past. The two-digit security
        // code is too short.
        fill("Jane Citizen", "4111111111111111", String.valueOf(lastMonth.getMonthOfYear()), String.valueOf(lastMonth.getYear()), "12", "1010");
        assertFalse(form.validate());
        assertEquals(activity.getString(R.string.card_payment_error_expiry_year), field(R.id.card_expiry_year_edit_text).getError().toString());
        assertEquals(activity.getString(R.string.card_payment_error_security), field(R.id.card_security_code_edit_text).getError().toString());
    }

    @Test
    public void forgetsTheCardAfterPaymentUnlessAskedToRememberIt() {
        fill("Jane Citizen", "4111111111111111", "12", NEXT_YEAR, "123", "1010");
        // With the remember box left unchecked, completing the payment empties the number field.
        form.onPaymentComplete();
        assertEquals("", field(R.id.card_num_edit_text).getText().toString());

        fill("Jane Citizen", "4111111111111111", "12", NEXT_YEAR, "123", "1010");
        ((CheckBox) activity.findViewById(R.id.credit_card_remember_details_checkbox)).setChecked(true);
        // With the box checked, the same number survives.
        form.onPaymentComplete();
        assertEquals("4111111111111111", field(R.id.card_num_edit_text).getText().toString());
    }

    @Test
    public void aNumberTypedAfterTheFirstFocusIsKeptWhenTheFieldIsFocusedAgain() {
        // Clears the number only on the first focus; the later refocus must leave the typed number
        // alone.
        form.clearCreditCardNumberOnFirstFocus();
        field(R.id.card_num_edit_text).requestFocus();
        field(R.id.card_num_edit_text).setText("4111111111111111");
        field(R.id.card_name_edit_text).requestFocus();
        field(R.id.card_num_edit_text).requestFocus();
        assertEquals("4111111111111111", field(R.id.card_num_edit_text).getText().toString());
    }

    @Test
    public void withTheExpiryHiddenNextGoesFromTheNumberToTheSecurityCode() {
        // Hiding the expiry makes the number field's next-down target skip the hidden month and
        // year fields.
        form.setCardExpiryVisibility(false);
        assertEquals(R.id.card_security_code_edit_text, field(R.id.card_num_edit_text).getNextFocusDownId());
    }

    private void fill(String name, String number, String month, String year, String security, String zip) {
        field(R.id.card_name_edit_text).setText(name);
        field(R.id.card_num_edit_text).setText(number);
        field(R.id.card_expiry_month_edit_text).setText(month);
        field(R.id.card_expiry_year_edit_text).setText(year);
        field(R.id.card_security_code_edit_text).setText(security);
        field(R.id.card_zip_code_edit_text).setText(zip);
    }

    /**
     * The form's views sit in the activity's window, so the activity finds them by id.
     */
    private EditText field(int id) {
        return (EditText) activity.findViewById(id);
    }
}
