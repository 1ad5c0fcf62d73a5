/*
 * Carries the fields of a payment request, with value equality and a matching hash over every
 * field. Three constructors cover the full set, a short set where customer and method fields stay
 * null, and a variant that also replaces the application id. Fields are package-visible and not
 * final, so changing one after the instance goes into a hash-based collection changes its hash.
 */
package unnamed;

public class PaymentParams {
    /**
     * Defaults to "Android"; of the constructors, only the nine-argument one replaces it.
     */
    String  APPLICATION_ID = "Android";
    /**
     * A fixed final value shared by every instance; it still takes part in equals and hashCode.
     */
    final String CLIENT_MACHINE_ID = "203.0.113.133";
    int AMOUNT;
    String CINEMA_ID;
    String CLIENT_REF;
    String CUST_EMAIL;
    String CUST_NAME;
    String CUST_PHONE;
    String PAYMENT_METHOD;
    String RETURN_URL;

    public PaymentParams(int amount, String cinemaId, String clientRef, String custEmail, String custName, String custPhone, String paymentMethod, String returnUrl) {
        AMOUNT = amount;
        CINEMA_ID = cinemaId;
        CLIENT_REF = clientRef;
        CUST_EMAIL = custEmail;
        CUST_NAME = custName;
        CUST_PHONE = custPhone;
        PAYMENT_METHOD = paymentMethod;
        RETURN_URL = returnUrl;
    }

    /**
     * Leaves customer email, name, phone and payment method null; equals and hashCode treat null
     * as an ordinary value.
     */
    public PaymentParams(int amount, String cinemaId, String clientRef, String returnUrl) {
        this(amount, cinemaId, clientRef, null, null, null, null, returnUrl);
    }

    /**
     * Note the argument order: the application id comes second, between amount and cinema id.
     */
    public PaymentParams(int amount, String application_id, String cinemaId, String clientRef, String custEmail, String custName, String custPhone, String paymentMethod, String returnUrl) {
        this(amount, cinemaId, clientRef, custEmail, custName, custPhone, paymentMethod, returnUrl);
        // Runs after delegation because this() must come first; it overwrites the "Android"
        // default, even with null.
        APPLICATION_ID = application_id;
    }

    @Override
    public int hashCode() {
        // Starts at 1 and, for each field in a fixed order, multiplies by 31 and adds that field's
        // hash, 0 for null; int overflow wraps silently. With AMOUNT 500 the first step gives 31 *
        // 1 + 500 = 531.
        int prime = 31;
        int result = 1;
        result = prime * result + AMOUNT;
        result = prime * result
                + ((APPLICATION_ID == null) ? 0 : APPLICATION_ID.hashCode());
        result = prime * result + ((CINEMA_ID == null) ? 0 : CINEMA_ID.hashCode());
        result = prime * result
                + ((CLIENT_MACHINE_ID == null) ? 0 : CLIENT_MACHINE_ID.hashCode());
        result = prime * result + ((CLIENT_REF == null) ? 0 : CLIENT_REF.hashCode());
        result = prime * result + ((CUST_EMAIL == null) ? 0 : CUST_EMAIL.hashCode());
        result = prime * result + ((CUST_NAME == null) ? 0 : CUST_NAME.hashCode());
        result = prime * result + ((CUST_PHONE == null) ? 0 : CUST_PHONE.hashCode());
        result = prime * result
                + ((PAYMENT_METHOD == null) ? 0 : PAYMENT_METHOD.hashCode());
        result = prime * result
                + ((RETURN_URL == null) ? 0 : RETURN_URL.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // instanceof lets a subclass instance compare equal when its fields match.
        if (!(obj instanceof PaymentParams)) {
            return false;
        }
        PaymentParams other = (PaymentParams) obj;
        if (AMOUNT != other.AMOUNT) {
            return false;
        }
        if (APPLICATION_ID == null) {
            if (other.APPLICATION_ID != null) {
                return false;
            }
        } else if (!APPLICATION_ID.equals(other.APPLICATION_ID)) {
            return false;
        }
        if (CINEMA_ID == null) {
            if (other.CINEMA_ID != null) {
                return false;
            }
        } else if (!CINEMA_ID.equals(other.CINEMA_ID)) {
            return false;
        }
        if (CLIENT_MACHINE_ID == null) {
            if (other.CLIENT_MACHINE_ID != null) {
                return false;
            }
        } else if (!CLIENT_MACHINE_ID.equals(other.CLIENT_MACHINE_ID)) {
            return false;
        }
        if (CLIENT_REF == null) {
            if (other.CLIENT_REF != null) {
                return false;
            }
        } else if (!CLIENT_REF.equals(other.CLIENT_REF)) {
            return false;
        }
        if (CUST_EMAIL == null) {
            if (other.CUST_EMAIL != null) {
                return false;
            }
        } else if (!CUST_EMAIL.equals(other.CUST_EMAIL)) {
            return false;
        }
        if (CUST_NAME == null) {
            if (other.CUST_NAME != null) {
                return false;
            }
        } else if (!CUST_NAME.equals(other.CUST_NAME)) {
            return false;
        }
        if (CUST_PHONE == null) {
            if (other.CUST_PHONE != null) {
                return false;
            }
        } else if (!CUST_PHONE.equals(other.CUST_PHONE)) {
            return false;
        }
        if (PAYMENT_METHOD == null) {
            if (other.PAYMENT_METHOD != null) {
                return false;
            }
        } else if (!PAYMENT_METHOD.equals(other.PAYMENT_METHOD)) {
            return false;
        }
        if (RETURN_URL == null) {
            if (other.RETURN_URL != null) {
                return false;
            }
        } else if (!RETURN_URL.equals(other.RETURN_URL)) {
            return false;
        }
        return true;
    }
}
