package nz.co.garlerex.android.framework.service.requests;

/**
 * Sends changed details of a loyalty member.
 */
public class UpdateMemberRequest extends LoyaltyRequest {
}
