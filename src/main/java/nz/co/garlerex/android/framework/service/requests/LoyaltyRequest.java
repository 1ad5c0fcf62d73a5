package nz.co.garlerex.android.framework.service.requests;

import unnamed.LoyaltyMember;

/**
 * Sends a loyalty member to the loyalty server, for example to create it.
 */
public class LoyaltyRequest {
    /**
     * UpdateMemberRequest sends these same fields for member changes.
     */
    public String UserSessionId;
    public LoyaltyMember LoyaltyMember;
}
