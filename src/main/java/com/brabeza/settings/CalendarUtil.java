/*
 * Calendar helpers that the date filters use to cut times to a day or month boundary and to map
 * months to quarters.
 */
package com.brabeza.settings;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Calendar helpers of the date filters.
 */
public class CalendarUtil {

    /**
     * Moves the calendar to the start of its day, or of its month.
     */
    public static void truncate(GregorianCalendar cal, boolean toMonth) {
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        if (toMonth) {
            // The time is cleared first, so 15:30 on the 17th becomes 00:00 on the 1st.
            cal.set(Calendar.DAY_OF_MONTH, 1);
        }
    }

    /**
     * @param month 0-based month
     * @return its quarter, 1 to 4
     */
    public static int quarterOf(int month) {
        // For example, month 7 gives 7 / 3 + 1 = 3, and month 11 gives 4.
        return month / 3 + 1;
    }
}
