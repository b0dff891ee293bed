package com.zentevel.whoviewed.a;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public final class DateDiff {
    /**
     * Extracts number of days since given date
     * @param dateString date string in yyyy-MM-dd'T'HH:mm:ssZ format
     * @return {@code int} -1 on exception,  {@code int} number of days otherwise
     */
    public static int daysSince(final String dateString) {
        // Stays -1 when parsing fails. A date between one and two days ahead also gives -1,
        // because toDays truncates toward zero.
        long diffInDays = -1;
        try {
            Date startDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
                    .parse(dateString);
            Date currentDate = new Date();
            long diff = currentDate.getTime() - startDate.getTime();
            // Whole days, truncated: 47 hours gives 1, and a past time under 24 hours gives 0.
            diffInDays = TimeUnit.MILLISECONDS.toDays(diff);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (int)diffInDays;
    }
}
