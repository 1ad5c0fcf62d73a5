package unnamed;

/**
 * An activity of a loyalty member, sent to the loyalty server.
 */
public class MemberActivity {
}
