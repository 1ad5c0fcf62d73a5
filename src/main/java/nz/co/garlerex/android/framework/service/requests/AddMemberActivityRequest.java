package nz.co.garlerex.android.framework.service.requests;

import unnamed.MemberActivity;

/**
 * Adds activities to a loyalty member.
 */
public class AddMemberActivityRequest {
    /**
     * All items are sent in one request.
     */
    public MemberActivity[] Items;
}
