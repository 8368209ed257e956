package com.dallara.situate.util;

/**
 * Utility methods to help enforce and process standard naming conventions.<br/>
 * <br/>
 * A release identifier has the form ENVIRONMENT-VERSION-DATE, where the date is
 * 12 digits long.
 */
@Deprecated
public class SituateConventionsUtil {

    /**
     * Returns the release date
     * @param releaseId The string release identifier
     * @return String The release date. E.g., 201309121845
     */
    public static String getDateFromReleaseId(String releaseId) throws Exception {
        if (releaseId == null) {
            // A null id yields null rather than throwing; only a non-null id that fails the format
            // check throws.
            return null;
        }

        String[] nameParts = split(releaseId);

        // The date is the third part and always exactly 12 digits, e.g. 201309121845.
        return nameParts[2];
    }

    /**
     * Returns the environment for the given release identifier
     * @param releaseId The string release identifier
     * @return String The environment. E.g., DEVEL
     */
    public static String getEnvironmentFromReleaseId(String releaseId) throws Exception {
        if (releaseId == null) {
            return null;
        }

        String[] nameParts = split(releaseId);
        return nameParts[0];
    }

    /**
     * Returns the application version
     * @param releaseId The string release identifier
     * @return String The application version
     */
    public static String getVersionFromReleaseId(String releaseId) throws Exception {
        if (releaseId == null) {
            return null;
        }

        String[] nameParts = split(releaseId);
        return nameParts[1];
    }

    /**
     * Returns the release Id as an array as split based on '-'.
     * Throws if the release Id does not match the expected format.
     *
     * @param releaseId The string release identifier
     * @return The environment, version and date parts
     */
    private static String[] split(String releaseId) throws Exception {
        // matches() must cover the whole string. \w allows only letters, digits and underscore, so
        // no part can hold '-' or '.'. "DEVEL-2_1-201309121845" matches; "DEVEL-1.2-201309121845"
        // does not.
        String regex = "\\w+-{1}\\w+-{1}\\d{12}";

        if (releaseId.matches(regex)) {
            // No part can contain '-', so this yields exactly environment, version and date, in
            // that order.
            String[] nameParts = releaseId.split("-");

            if (nameParts.length < 3) {
                throw new Exception("Badly formatted releaseId");
            }
            return nameParts;
        } else {
            throw new Exception("Badly formatted releaseId");
        }
    }
}
