package nz.co.garlerex.android.movie.abc.utils;

import nz.co.garlerex.android.framework.service.responses.ConfirmOrderResponse;

public class MemberBalanceUtils {

    /**
     * The balance marked as the default one, or null when none is.
     */
    public static ConfirmOrderResponse.MemberBalance getDefaultMemberBalance(ConfirmOrderResponse.MemberBalance[] balances) {
        if (balances != null) {
            // When several balances are marked default, the first one wins. An empty array gives
            // null.
            for (ConfirmOrderResponse.MemberBalance balance : balances) {
                if (balance.IsDefault) {
                    return balance;
                }
            }
        }
        return null;
    }
}
