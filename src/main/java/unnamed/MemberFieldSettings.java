package unnamed;

/**
 * The loyalty server's settings for the member form fields, held by PreferenceData.
 */
public class MemberFieldSettings {
}
