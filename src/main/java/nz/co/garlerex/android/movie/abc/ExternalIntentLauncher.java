/*
 * Static helpers that hand work to other apps: dialling, map navigation, email and calendar
 * entries. Each launcher builds an implicit Intent. Dialling and navigation first ask
 * intentResolves whether some activity can handle it and return whether one was started, while
 * email goes through a system chooser and the calendar intent is started directly. Cinema
 * overloads check their arguments and pull the phone number, name, address or coordinates before
 * delegating to the string and location versions.
 */
package nz.co.garlerex.android.movie.abc;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.CalendarContract;

import java.util.Date;
import java.util.List;
import java.util.Locale;

import nz.co.garlerex.android.movie.abc.models.Cinema;
import nz.co.garlerex.android.movie.abc.models.Location;

import unnamed.Preconditions;
import unnamed.StringUtils;

/**
 * Launches intents to external applications.
 */
public class ExternalIntentLauncher
{
    /**
     * Fails fast on a null context or cinema; a cinema with no phone number simply yields false
     * from the overload below.
     */
    public static boolean launchDialler(final Context context, final Cinema cinema)
    {
        Preconditions.checkNotNull(context, "Context cannot be null.");
        Preconditions.checkNotNull(cinema, "Cinema cannot be null.");

        return launchDialler(context, cinema.getPhoneNumber());
    }

    /**
     * Returns true only when a non-empty number was given and some activity accepted ACTION_DIAL,
     * which opens the dialler with the number filled in rather than placing the call.
     */
    public static boolean launchDialler(final Context context, final String phoneNumber)
    {
        boolean result = false;

        if (!StringUtils.isEmpty(phoneNumber)) {
            final Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
            // NEW_TASK lets the dialler start from a Context that is not an activity.
            callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // Checking first avoids the ActivityNotFoundException that startActivity throws when
            // nothing handles the intent.
            if (intentResolves(context, callIntent)) {
                context.startActivity(callIntent);
                result = true;
            }
        }

        return result;
    }

    public static boolean launchNavigation(final Context context, final Cinema cinema)
    {
        Preconditions.checkNotNull(context, "Context cannot be null.");
        Preconditions.checkNotNull(cinema, "Cinema cannot be null.");

        String address;
        // The joined address is used only if at least one address line is non-empty; otherwise the
        // empty string lets the next method fall back to the cinema name.
        if (!StringUtils.isEmpty(cinema.getAddress1()) || !StringUtils.isEmpty(cinema.getAddress2())) {
            address = cinema.getAddressesSingleLine();
        } else {
            address = "";
        }

        return launchNavigation(context, cinema.getName(), address, cinema.getLocation());
    }

    /**
     * Returns false without launching when title and address are both empty and there is no
     * location.
     */
    private static boolean launchNavigation(final Context context, final String title, final String address, final Location location)
    {
        boolean result = false;

        if (!StringUtils.isEmpty(title) || !StringUtils.isEmpty(address) || location != null) {
            Intent navigationIntent;

            // The coordinates fill both the geo point and the query, so map apps drop a pin there.
            // Locale.UK forces a dot as the decimal separator; for example, 51.5 and -0.12 give
            // geo:51.500000,-0.120000?q=51.500000,-0.120000.
            if (location != null) {
                // Use the location field if it is present.
                navigationIntent = new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(String.format(
                        Locale.UK,
                        "geo:%1$f,%2$f?q=%1$f,%2$f",
                        location.getLatitude(),
                        location.getLongitude())));
            }
            else {
                // Otherwise fall back to the address, or the title if there is no address.
                navigationIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(
                        String.format(
                            Locale.UK,
                            "geo:?q=%1$s",
                            StringUtils.isEmpty(address) ? title : address)));
            }

            navigationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            if (intentResolves(context, navigationIntent)) {
                context.startActivity(navigationIntent);
                result = true;
            }
        }

        return result;
    }

    /**
     * Asks the PackageManager for activities matching the intent, with no flags; an empty list
     * means startActivity would fail.
     */
    public static boolean intentResolves(final Context context, final Intent intent)
    {
        Preconditions.checkNotNull(context, "Context cannot be null.");
        Preconditions.checkNotNull(intent, "Intent cannot be null.");

        final PackageManager packageManager = context.getPackageManager();
        final List intentList = packageManager.queryIntentActivities(intent, 0);
        return !intentList.isEmpty();
    }

    /**
     * Builds the same mailto intent that launchEmail sends, so the answer matches the apps the
     * chooser would offer.
     */
    public static boolean isThereAtLeastOneEmailAppInstalled(final PackageManager packageManager,
        final String recipient, final String subject, final String message) {

        final Intent emailIntent = buildEmailIntent(recipient, subject, message);
        // GET_RESOLVED_FILTER asks queryIntentActivities to also return the resolve filters; the result only
        // needs to be non-empty.
        final List list = packageManager.queryIntentActivities(emailIntent, PackageManager.GET_RESOLVED_FILTER);

        return !list.isEmpty();
    }

    public static void launchEmail(final Context context, final String recipient, final String subject,
        final String message)
    {
        Preconditions.checkNotNull(context, "Context cannot be null.");

        final Intent emailIntent = buildEmailIntent(recipient, subject, message);
        // Wrapping the intent in a chooser titled from a string resource lets the user pick an app
        // each time instead of using a remembered default.
        final Intent chooser = Intent.createChooser(emailIntent, context.getString(R.string.support_question_send_email));
        context.startActivity(chooser);
    }

    /**
     * The bare mailto: URI limits matching to email apps, while the recipient travels in
     * EXTRA_EMAIL as a one-element array; subject and body are added only when non-empty.
     */
    private static Intent buildEmailIntent(final String recipient, final String subject, final String message) {
        final Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));

        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{recipient});

        if (!StringUtils.isEmpty(subject)) {
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }

        if (!StringUtils.isEmpty(message)) {
            emailIntent.putExtra(Intent.EXTRA_TEXT, message);
        }
        return emailIntent;
    }

    /**
     * Opens an insert screen prefilled with the start and end times in epoch milliseconds, plus
     * the title, description and location. start and end must be non-null because getTime is
     * called on both.
     */
    @SuppressLint("NewApi")
    public static void launchCalendar(final Context context,
        final String title,
        final String description,
        final String location,
        final Date start,
        final Date end)
    {
        Preconditions.checkNotNull(context, "Context cannot be null.");

        // Below Ice Cream Sandwich nothing happens; this SDK check is why the NewApi lint warning
        // is suppressed for CalendarContract.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            context.startActivity(new Intent(Intent.ACTION_INSERT)
                .setData(CalendarContract.Events.CONTENT_URI)
                .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, start.getTime())
                .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, end.getTime())
                .putExtra(CalendarContract.Events.TITLE, title)
                .putExtra(CalendarContract.Events.DESCRIPTION, description)
                .putExtra(CalendarContract.Events.EVENT_LOCATION, location)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            );
        }
    }
}
