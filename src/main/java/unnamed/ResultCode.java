package unnamed;

/**
 * The result of a server call. OK comes first: an extended result code of 0 means OK.
 */
public enum ResultCode {
    /**
     * New constants go after OK; reordering them shifts the ordinals that codes map to.
     */
    OK,
    NoLoyaltyMember,
    MemberNotFound
}
