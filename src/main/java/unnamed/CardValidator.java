/*
 * Accepts a card number if it is masked, or if after RequestStringUtils.normalize it has 13 to 19
 * characters, all digits, and passes the Luhn checksum.
 */
package unnamed;

public class CardValidator {

    public static boolean isValidCardNumber(String cardNumber) {
        // Masked card numbers are accepted without checking
        if (cardNumber.startsWith("............")) {
            return true;
        }

        String normalizedNumber = RequestStringUtils.normalize(cardNumber);
        char[] chars = normalizedNumber.toCharArray();
        int len = chars.length;

        //All card numbers range.
        if ( len < 13 || len > 19) {
            return false;
        }

        // Luhn checksum
        int check = 0;
        boolean odd = false;
        int sum = 0;
        // Walks from the rightmost digit, doubling every second one; any non-digit rejects the
        // number at once.
        for (int i = len-1; i > -1; i--) {
            if (Character.isDigit(chars[i])) {
                check = chars[i] - 48;
            } else {
                return false;
            }

            if (odd) {
                check = check * 2;

                if(check > 9) {
                    // Same as summing the doubled value's digits: 7 doubles to 14, giving 4 + 1 =
                    // 5.
                    check = (check % 10) + 1;
                }
            }

            sum += check;
            odd = !odd;
            check = 0;
        }

        return (sum % 10) == 0;
    }

}
