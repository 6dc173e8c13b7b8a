package org.velreria.app05;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Dates as stored by the feed provider: UTC "yyyy-MM-dd HH:mm:ss", which sorts as text in time
 * order. Feed dates (RFC 822 and ISO 8601) are converted to it.
 */
public class DateHelper {

    private static final String TAG = "DateHelper";

    private static final String STORED_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private static final TimeZone UTC = TimeZone.getTimeZone("UTC");

    /** RSS 2.0 pubDate forms; "yy" also reads four-digit years. */
    private static final String[] RFC_822_FORMATS = {
            "EEE, d MMM yy HH:mm:ss z",
            "EEE, d MMM yy HH:mm z",
            "d MMM yy HH:mm:ss z",
            "d MMM yy HH:mm z"
    };

    /** Atom, RFC 3339 and dc:date: date, optional time, fraction and zone. */
    private static final Pattern ISO_8601 = Pattern.compile(
            "(\\d{4})-(\\d{2})-(\\d{2})(?:[Tt ](\\d{2}):(\\d{2})(?::(\\d{2})(?:[.,]\\d+)?)?)?"
            + "\\s*([Zz]|[+-]\\d{2}(?::?\\d{2})?)?");

    /**
     * The last getCurrentFormattedDate result of each thread. RssContentDAO takes its fetch date
     * from getCurrentFormattedDate and then converts its entries' dates on the same thread.
     */
    private static final ThreadLocal<String> sLastCurrentDate = new ThreadLocal<String>();

    private static SimpleDateFormat getUtcFormat(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(UTC);
        return format;
    }

    /**
     * Reads a stored date; null when the string is not in the stored format.
     */
    public static Date parseDate(String date) {
        try {
            return getUtcFormat(STORED_FORMAT).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    public static String getCurrentFormattedDate() {
        String date = getUtcFormat(STORED_FORMAT).format(new Date());
        sLastCurrentDate.set(date);
        return date;
    }

    /**
     * Converts a feed date to the stored format. A date that can't be read becomes this thread's
     * last current date, which is the DAO's fetch date, so the DAO treats the entry as having no
     * date.
     */
    public static String getConvertedDate(String feedDate) {
        Date date = null;
        if (feedDate != null) {
            feedDate = feedDate.trim();
            date = parseIsoDate(feedDate);
            // RFC 822 also names UTC as "UT" and "Z"
            String rfcDate = feedDate.replaceFirst(" (UT|Z)$", " GMT");
            for (int i = 0; date == null && i < RFC_822_FORMATS.length; i++) {
                try {
                    date = getUtcFormat(RFC_822_FORMATS[i]).parse(rfcDate);
                } catch (ParseException e) {
                    // try the next form
                }
            }
        }

        if (date == null) {
            String fetchDate = sLastCurrentDate.get();
            return fetchDate != null ? fetchDate : getCurrentFormattedDate();
        }
        return getUtcFormat(STORED_FORMAT).format(date);
    }

    private static Date parseIsoDate(String feedDate) {
        Matcher m = ISO_8601.matcher(feedDate);
        if (!m.matches()) {
            return null;
        }
        Calendar calendar = Calendar.getInstance(UTC, Locale.US);
        calendar.clear();
        calendar.set(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)) - 1,
                Integer.parseInt(m.group(3)),
                m.group(4) != null ? Integer.parseInt(m.group(4)) : 0,
                m.group(5) != null ? Integer.parseInt(m.group(5)) : 0,
                m.group(6) != null ? Integer.parseInt(m.group(6)) : 0);
        long time = calendar.getTimeInMillis();

        // No zone is read as UTC.
        String zone = m.group(7);
        if (zone != null && !zone.equalsIgnoreCase("Z")) {
            String digits = zone.substring(1).replace(":", "");
            int minutes = Integer.parseInt(digits.substring(0, 2)) * 60;
            if (digits.length() > 2) {
                minutes += Integer.parseInt(digits.substring(2));
            }
            time -= (zone.charAt(0) == '-' ? -minutes : minutes) * 60000L;
        }
        return new Date(time);
    }

    /**
     * Short relative text for date as seen at now, or the plain date for items a week or more
     * old (and for dates ahead of now).
     */
    public static String getPrettyTime(Date date, Date now) {
        long seconds = (now.getTime() - date.getTime()) / 1000;
        if (Math.abs(seconds) < 60) {
            return "just now";
        }
        if (seconds > 0) {
            long minutes = seconds / 60;
            long hours = minutes / 60;
            long days = hours / 24;
            if (minutes < 60) {
                return minutes + (minutes == 1 ? " minute ago" : " minutes ago");
            }
            if (hours < 24) {
                return hours + (hours == 1 ? " hour ago" : " hours ago");
            }
            if (days < 7) {
                return days + (days == 1 ? " day ago" : " days ago");
            }
        }
        return DateFormat.getDateInstance(DateFormat.MEDIUM).format(date);
    }
}
