package nz.co.garlerex.android.movie.abc;

/**
 * The permission name is the application id with a suffix, so it must change whenever the
 * application id changes.
 */
public final class Manifest$permission {
  /**
   * Permission to handle GCM messages.
   */
  public static final String C2D_MESSAGE = "com.app.bluelighttheatre.permission.C2D_MESSAGE";
}
