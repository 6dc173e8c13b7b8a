package org.velreria.app05;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class IntentUtils {

    /**
     * Opens the URL in the default browser app, else in any app that views it. Throws
     * ActivityNotFoundException when no app can.
     */
    public static void openUrlInDefaultBrowserWithFallback(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setSelector(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_APP_BROWSER));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

    /** A compose intent for sms:/smsto: links: the number, and the text of ?body= if present. */
    public static Intent getSmsIntent(Uri uri, String scheme) {
        String ssp = uri.getEncodedSchemeSpecificPart();
        int query = ssp.indexOf('?');
        String number = Uri.decode(query < 0 ? ssp : ssp.substring(0, query));
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(scheme, number, null));
        if (query >= 0) {
            for (String param : ssp.substring(query + 1).split("&")) {
                if (param.startsWith("body=")) {
                    intent.putExtra("sms_body", Uri.decode(param.substring("body=".length())));
                }
            }
        }
        return intent;
    }

    /**
     * andromo://Name starts the app's screen whose class is called Name (one of
     * R.array.activity_000_classes). False when there is no such screen.
     */
    public static boolean invokeActivityAndromoProtocol(Activity activity, Uri uri) {
        String name = uri.getHost();
        if ((name == null || name.isEmpty()) && !uri.getPathSegments().isEmpty()) {
            name = uri.getPathSegments().get(0);
        }
        for (String className : activity.getResources().getStringArray(R.array.activity_000_classes)) {
            if (className.substring(className.lastIndexOf('.') + 1).equalsIgnoreCase(name)) {
                activity.startActivity(new Intent().setClassName(activity, className));
                return true;
            }
        }
        return false;
    }
}
