package org.velreria.app05;

import android.net.Uri;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Cleans a link before it is handed to another app. What is done is chosen by a sum of the flags
 * below, e.g. 5432 for tel:, sms: and market: links, 5418 for mailto: and geo:, 5383 for
 * vnd.youtube:.
 */
public final class UriSanitizer {
    /** Removes all whitespace (also escaped as %20) after the scheme: for ids, which hold none. */
    public static final int STRIP_WHITESPACE = 1;
    /** Writes the spaces left after the scheme as %20. */
    public static final int ENCODE_SPACES = 2;
    /** Drops slashes right after the scheme: "vnd.youtube://id" becomes "vnd.youtube:id". */
    public static final int STRIP_SLASHES_AFTER_SCHEME = 4;
    /** Drops the #fragment. */
    public static final int DROP_FRAGMENT = 8;
    /** Removes spaces, dashes, dots and parentheses from the number of a tel:, sms: or smsto: link. */
    public static final int STRIP_PHONE_SEPARATORS = 16;
    /** Removes invisible format characters, such as zero-width spaces and direction marks. */
    public static final int STRIP_FORMAT_CHARS = 32;
    /** Writes the scheme in lower case. */
    public static final int LOWER_CASE_SCHEME = 256;
    /** Removes control characters, such as line breaks and tabs. */
    public static final int STRIP_CONTROL_CHARS = 1024;
    /** Trims leading and trailing whitespace. */
    public static final int TRIM = 4096;

    /** For web links: the fragment and the path's spaces (as %20) are kept. */
    public static final int DEFAULT_FLAGS =
            TRIM | STRIP_CONTROL_CHARS | LOWER_CASE_SCHEME | STRIP_FORMAT_CHARS | ENCODE_SPACES;

    private static final List<String> PHONE_SCHEMES = Arrays.asList("tel", "sms", "smsto");

    public static Uri sanitize(Uri uri) {
        return sanitize(uri, DEFAULT_FLAGS);
    }

    public static Uri sanitize(Uri uri, int flags) {
        String s = uri.toString();
        if ((flags & STRIP_CONTROL_CHARS) != 0) s = s.replaceAll("\\p{Cntrl}", "");
        if ((flags & STRIP_FORMAT_CHARS) != 0) s = s.replaceAll("\\p{Cf}", "");
        if ((flags & TRIM) != 0) s = s.trim();
        if ((flags & DROP_FRAGMENT) != 0 && s.indexOf('#') >= 0) s = s.substring(0, s.indexOf('#'));

        int colon = s.indexOf(':');
        String scheme = s.substring(0, colon + 1);
        String rest = s.substring(colon + 1);
        if ((flags & LOWER_CASE_SCHEME) != 0) scheme = scheme.toLowerCase(Locale.ROOT);
        if ((flags & STRIP_SLASHES_AFTER_SCHEME) != 0) rest = rest.replaceFirst("^/+", "");
        if ((flags & STRIP_WHITESPACE) != 0) rest = rest.replaceAll("\\s|%20", "");
        if ((flags & STRIP_PHONE_SEPARATORS) != 0
                && PHONE_SCHEMES.contains(scheme.replace(":", "").toLowerCase(Locale.ROOT))) {
            // The number ends where parameters (;) or a query (?) begin.
            String[] parts = rest.split("(?=[;?])", 2);
            String number = Uri.decode(parts[0]).replaceAll("[\\s\\-.()]", "");
            rest = Uri.encode(number, "+,") + (parts.length > 1 ? parts[1] : "");
        }
        if ((flags & ENCODE_SPACES) != 0) rest = rest.replace(" ", "%20");
        return Uri.parse(scheme + rest);
    }
}
