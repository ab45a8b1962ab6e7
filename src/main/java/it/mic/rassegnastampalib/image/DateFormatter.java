/*
 * Formats dates as "dd-MM-yyyy HH:mm" in the device time zone, and keeps the day of year read when
 * the class loads.
 */
package it.mic.rassegnastampalib.image;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateFormatter {

    /**
     * Read once at class load, so it does not advance if the process runs past midnight.
     */
    public static final long dayOfYear = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);

    public static String formatDate(Date date) {
        // Locale.US keeps the digits ASCII whatever the device locale is.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.US);
        sdf.setTimeZone(TimeZone.getDefault());
        return sdf.format(date);
    }

}
