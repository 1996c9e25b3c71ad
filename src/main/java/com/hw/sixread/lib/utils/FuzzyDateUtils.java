/*
 * Turns a date into a localised "time ago" phrase chosen from plural resources, and compares two
 * dates at whole-second precision.
 */
package com.hw.sixread.lib.utils;

import android.content.Context;
import android.content.res.Resources;

import com.hw.sixread.lib.R;

import java.util.Calendar;
import java.util.Date;

public class FuzzyDateUtils {

    /**
     * A null date is treated as now, which yields the seconds phrase with 0. The thresholds run 60
     * s, 1 hour, 1 day, 7 days, 28-day months and 336-day years (12 × 28 days), each count found
     * by integer division. For example, 90000 s is at least 86400, so it reads as 90000/86400 = 1
     * day. A date in the future gives a negative difference and falls into the seconds form.
     */
    public static String formatRelative(Context context, Date date) {
        if (date == null) {
            date = new Date();
        }
        int createdAt = (int)(date.getTime() / 1000);
        int now = (int)(Calendar.getInstance().getTimeInMillis() / 1000);
        int difference = now - createdAt;

        Resources res = context.getResources();

        return difference < 60 ?
                res.getQuantityString(R.plurals.fuzzydatetime__seconds_ago, difference, difference) :
                difference < 3600 ?
                        res.getQuantityString(R.plurals.fuzzydatetime__minutes_ago, difference/60, difference/60) :
                        difference < 86400 ?
                                res.getQuantityString(R.plurals.fuzzydatetime__hours_ago, difference/3600, difference/3600) :
                                difference < 604800 ?
                                        res.getQuantityString(R.plurals.fuzzydatetime__days_ago, difference/86400, difference/86400) :
                                        difference < 2419200 ?
                                                res.getQuantityString(R.plurals.fuzzydatetime__weeks_ago, difference/604800, difference/604800) :
                                                difference < 29030400 ?
                                                        res.getQuantityString(R.plurals.fuzzydatetime__months_ago, difference/2419200, difference/2419200) :
                                                        res.getQuantityString(R.plurals.fuzzydatetime__years_ago, difference/29030400, difference/29030400);
    }

    /**
     * True when date2 is at or after date1. Both times are cut to whole seconds, so 1500 ms and
     * 1000 ms both become second 1 and count as not before. A null date or an epoch-zero date on
     * either side gives false.
     */
    public static boolean isNotBefore(Date date1, Date date2) {
        if (date1 != null && date2 != null && date1.getTime() != 0 && date2.getTime() != 0) {
            int seconds1 = (int)(date1.getTime() / 1000);
            int seconds2 = (int)(date2.getTime() / 1000);
            int difference = seconds2 - seconds1;
            if (difference >= 0){
                return true;
            }
        }
        return false;
    }
}
