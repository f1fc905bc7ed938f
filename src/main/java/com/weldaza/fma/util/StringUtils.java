package com.weldaza.fma.util;

public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isNullOrEmpty(String value) {
        // Only null and "" count as empty. " " does not; see isBlank.
        return value == null || value.isEmpty();
    }

    public static boolean isEmpty(String value) {
        return isNullOrEmpty(value);
    }

    public static boolean isNotEmpty(String value) {
        return !isNullOrEmpty(value);
    }

    /** The non-null [parts] with [separator] between them. */
    public static String join(String[] parts, String separator) {
        StringBuilder joined = new StringBuilder();
        // parts itself must not be null. Empty strings are kept: {"a", "", "b"} joined with "-"
        // gives "a--b", but {"", "b"} gives "b".
        for (String part : parts) {
            if (part != null) {
                if (joined.length() > 0) {
                    joined.append(separator);
                }
                joined.append(part);
            }
        }
        return joined.toString();
    }

    /** Whether [value] is null or holds only white space. */
    public static boolean isBlank(String value) {
        // trim() removes only characters up to U+0020, so a value of other spaces, such as U+00A0,
        // is not blank.
        return value == null || value.trim().isEmpty();
    }

    /** [value] as a whole number, or 0 when it is none. */
    public static int toInt(String value) {
        try {
            // " 42 " gives 42. null, "", "4.2" and numbers beyond the int range all give 0.
            return Integer.parseInt(value.trim());
        } catch (NullPointerException | NumberFormatException e) {
            return 0;
        }
    }
}
