package unnamed;

import nz.co.garlerex.android.framework.service.responses.ConfirmOrderResponse;

/**
 * A loyalty member as the loyalty server sends and takes it.
 */
public class LoyaltyMember implements Cloneable {
    public String MemberId;
    public String CardNumber;
    public String FirstName;
    public String LastName;
    public String Email;
    public String MobilePhone;
    public PushSubscription PushNotificationSubscription;
    public ConfirmOrderResponse.MemberBalance[] BalanceList;

    /**
     * A shallow copy: fields can be replaced on it without changing this member.
     */
    public LoyaltyMember cloneMember() {
        try {
            // Object.clone copies references, so BalanceList and PushNotificationSubscription stay
            // shared with this member.
            return (LoyaltyMember) clone();
        } catch (CloneNotSupportedException e) {
            // Not reached, because the class implements Cloneable.
            throw new IllegalStateException(e);
        }
    }
}
