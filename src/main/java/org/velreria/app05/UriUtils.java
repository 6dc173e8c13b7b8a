package org.velreria.app05;

import android.net.Uri;

public final class UriUtils {
    private static final String ASSET_PREFIX = "file:///android_asset/";

    public static boolean isAndromoProtocol(Uri uri) {
        return "andromo".equals(uri.getScheme());
    }

    /** The URI decoded and without control characters, for showing in a message. */
    public static String toSafeString(Uri uri) {
        return Uri.decode(uri.toString()).replaceAll("\\p{Cntrl}", "");
    }

    /** Escapes '#' and spaces, which a tel: number may hold, so they stay part of the number. */
    public static Uri escapeForTel(Uri uri) {
        return Uri.parse(uri.toString().replace("#", "%23").replace(" ", "%20"));
    }

    public static boolean isAssetUri(Uri uri) {
        return uri.toString().startsWith(ASSET_PREFIX);
    }

    public static String trimAssetPath(String path) {
        return path.startsWith(ASSET_PREFIX) ? path.substring(ASSET_PREFIX.length()) : path;
    }
}
