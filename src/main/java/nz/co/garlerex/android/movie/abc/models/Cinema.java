/*
 * Holds one cinema's details, read-only apart from its coordinates, which have setters. From them
 * it derives two views: a one-line address and a Location, which is built only when both
 * coordinates are present.
 */
package nz.co.garlerex.android.movie.abc.models;

import unnamed.StringUtils;

/**
 * A cinema, mapped field by field from the server's cinema models.
 */
public class Cinema {
    private String id;
    private String name;
    private String address1;
    private String address2;
    private String phoneNumber;
    private String loyaltyCode;
    /**
     * Boxed so that a missing coordinate stays null instead of reading as 0; getLocation relies on
     * that null.
     */
    private Double latitude;
    private Double longitude;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress1() {
        return address1;
    }

    public String getAddress2() {
        return address2;
    }

    /**
     * The non-empty address lines joined by ", ", for example "12 Queen St, Auckland".
     */
    public String getAddressesSingleLine() {
        // A line is skipped when StringUtils.isEmpty reports it empty, and the separator is added
        // only once something is already written. With only address2 set, the result is just
        // address2; with neither line set, it is an empty string.
        StringBuilder sb = new StringBuilder();
        for (String line : new String[] { address1, address2 }) {
            if (!StringUtils.isEmpty(line)) {
                if (sb.length() > 0) {
                    sb.append(", ");
                }
                sb.append(line);
            }
        }
        return sb.toString();
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getLoyaltyCode() {
        return loyaltyCode;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    /**
     * Null unless both coordinates are known.
     */
    public Location getLocation() {
        return latitude != null && longitude != null ? new Location(latitude, longitude) : null;
    }
}
