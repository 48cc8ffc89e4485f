/*
 * Keeps a registry of date and time patterns keyed by numeric format id, where each entry holds a
 * day-first and a month-first variant, and builds java.text.SimpleDateFormat instances from them.
 * Static fields initialize in textual order, so encodedStrings and separator are set before the
 * pattern fields that use them, and the static block then fills formats once. Most patterns join
 * fragments from encodedStrings with the separator setting read through SettingsStore.getSetting.
 * refreshPatterns rebuilds only those separator-based entries, so the fixed-string patterns keep
 * their class-load values. Lookups take an order string that is handed to
 * DateFormatPatterns.pattern to pick the variant.
 */
package com.brabeza.settings;

import com.brabeza.DateFormatSettings;
import com.brabeza.DateOrder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

public class DateFormats
{
    /**
     * Decoded once at class load. Some indices serve as SettingsStore keys (0 for the order, 4 for
     * the selected pattern, 11 for the separator), others as order names (1, 2, 3) or as pattern
     * fragments (5 to 10 and 12). It must stay above every field that indexes it, because a static
     * field read before its initializer runs is still null.
     */
    private static final String[] encodedStrings = {
            fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
            fromXorChars(toXorChars(""))
    };

    /**
     * One entry per format id. A later put with the same id replaces the earlier
     * DateFormatPatterns, which is how refreshPatterns swaps entries in.
     */
    private static HashMap<Integer, DateFormatPatterns> formats = new HashMap<Integer, DateFormatPatterns>();


    // Common element - date separator
    private static String separator = SettingsStore.getSetting(encodedStrings[11]);


    // dd/MM/yy HH:mm
    public static final int ddMmYyHhMmId = DateFormatSettings.DD_MM_YY_HH_MM.getValue();
    /**
     * Day-first order is fragment 8, separator, fragment 7, separator, fragment 6; the month-first
     * line below swaps the first two fragments and keeps the trailing one.
     */
    public static String dmyDateTimePattern = encodedStrings[8] + separator + encodedStrings[7] + separator + encodedStrings[6];
    public static String mdyDateTimePattern = encodedStrings[7] + separator + encodedStrings[8] + separator + encodedStrings[6];

    // dd/MM/yy
    public static final int ddMmYyId = DateFormatSettings.DD_MM_YY.getValue();
    /**
     * Same shape as the date-time pair above, but it ends in fragment 5. This day-first value is
     * also the fallback that patternFor returns for an unknown id.
     */
    public static String dmyDatePattern = encodedStrings[8] + separator + encodedStrings[7] + separator + encodedStrings[5];
    public static String mdyDatePattern = encodedStrings[7] + separator + encodedStrings[8] + separator + encodedStrings[5];

    // dd/MMMMM/yyyy HH:mm
    public static final int ddMmmmmYyyyHhMmId = DateFormatSettings.DD_MMMMM_YYYY_HH_MM.getValue();
    /**
     * Fixed strings that use no separator, so refreshPatterns leaves these long-month patterns as
     * they were built at class load.
     */
    public static String longMonthDateTimePatternDmy = fromXorChars(toXorChars(""));
    public static String longMonthDateTimePatternMdy = fromXorChars(toXorChars(""));

    // dd/MMMMM/yyyy
    public static final int ddMmmmmYyyyId = DateFormatSettings.DD_MMMMM_YYYY.getValue();
    public static String longMonthDatePatternDmy = fromXorChars(toXorChars(""));
    public static String longMonthDatePatternMdy = fromXorChars(toXorChars(""));

    // dd/MMM HH:mm
    public static final int ddMmmHhMmId = DateFormatSettings.DD_MMM_HH_MM.getValue();
    public static String shortMonthDateTimePatternDmy = fromXorChars(toXorChars(""));
    public static String shortMonthDateTimePatternMdy = fromXorChars(toXorChars(""));

    // dd/MMM/yy
    public static final int ddMmmYyId = DateFormatSettings.DD_MMM_YY.getValue();
    public static String shortMonthDateYearPatternDmy = fromXorChars(toXorChars(""));
    public static String shortMonthDateYearPatternMdy = fromXorChars(toXorChars(""));

    // dd/MMMMM
    public static final int ddMmmmmId = DateFormatSettings.DD_MMMMM.getValue();
    public static String longMonthDayPatternDmy = fromXorChars(toXorChars(""));
    public static String longMonthDayPatternMdy = fromXorChars(toXorChars(""));

    // dd/MMM
    public static final int ddMmmId = DateFormatSettings.DD_MMM.getValue();
    public static String shortMonthDayPatternDmy = fromXorChars(toXorChars(""));
    public static String shortMonthDayPatternMdy = fromXorChars(toXorChars(""));

    // EEE dd/MM/yy HH:mm
    public static final int weekdayDdMmYyHhMmId = DateFormatSettings.EEE_DD_MM_YY_HH_MM.getValue();
    /**
     * The weekday variants differ in their leading fragment as well as in order: day-first starts
     * with fragment 12 then fragment 7, while month-first starts with fragment 9 then fragment 8.
     */
    public static String weekdayDmyDateTimePattern = encodedStrings[12] + separator + encodedStrings[7] + separator + encodedStrings[6];
    public static String weekdayMdyDateTimePattern = encodedStrings[9] + separator + encodedStrings[8] + separator + encodedStrings[6];

    // EEE dd/MM/yy
    public static final int weekdayDdMmYyId = DateFormatSettings.EEE_DD_MM_YY.getValue();
    public static String weekdayDmyDatePattern = encodedStrings[12] + separator + encodedStrings[7] + separator + encodedStrings[5];
    public static String weekdayMdyDatePattern = encodedStrings[9] + separator + encodedStrings[8] + separator + encodedStrings[5];

    // EEE dd/MMM/yy
    public static final int weekdayDdMmmYyId = DateFormatSettings.EEE_DD_MMM_YY.getValue();
    public static String weekdayShortMonthDateYearPatternDmy = fromXorChars(toXorChars(""));
    public static String weekdayShortMonthDateYearPatternMdy = fromXorChars(toXorChars(""));

    // EEE HH:mm
    public static final int weekdayHhMmId = DateFormatSettings.EEE_HH_MM.getValue();
    /**
     * A single pattern with no order variant, so the static block registers it as both the
     * day-first and month-first value.
     */
    public static String weekdayTimePattern = fromXorChars(toXorChars(""));

    // dd/MM
    public static final int ddMmId = DateFormatSettings.DD_MM.getValue();
    /**
     * Two-part pattern with a single separator between fragment 8 and fragment 7, in the
     * order-dependent sequence.
     */
    public static String dmPattern = encodedStrings[8] + separator + encodedStrings[7];
    public static String mdPattern = encodedStrings[7] + separator + encodedStrings[8];

    // dd
    public static final int ddId = DateFormatSettings.DD.getValue();
    /**
     * Fragment 8 alone, so it does not depend on the separator and it serves both orders.
     */
    public static String dayPattern = encodedStrings[8];

    // HH:mm
    public static final int hhMmId = DateFormatSettings.HH_MM.getValue();
    /**
     * Fixed time-only pattern, shared by both orders and not rebuilt by refreshPatterns.
     */
    public static String hhMmPattern = fromXorChars(toXorChars(""));

    // EEE dd/MMM
    public static final int weekdayDdMmmId = DateFormatSettings.EEE_DD_MMM.getValue();
    public static String weekdayDayMonthPatternDmy = fromXorChars(toXorChars(""));
    public static String weekdayDayMonthPatternMdy = fromXorChars(toXorChars(""));

    // EEE dd/MM
    public static final int weekdayDdMmId = DateFormatSettings.EEE_DD_MM.getValue();
    public static String weekdayDmPattern = encodedStrings[12] + separator + encodedStrings[7];
    public static String weekdayMdPattern = encodedStrings[9] + separator + encodedStrings[8];

    // EEE dd
    public static final int weekdayDdId = DateFormatSettings.EEE_DD.getValue();
    /**
     * Fragment 12 alone, registered for both orders.
     */
    public static String weekdayOnlyPattern = encodedStrings[12];

    // dd/MM/yyyy
    public static final int ddMmYyyyId = DateFormatSettings.DD_MM_YYYY.getValue();
    /**
     * Full-year counterpart of the two-digit-year date pair, ending in fragment 10 instead of
     * fragment 5.
     */
    public static String dmyFullYearDatePattern = encodedStrings[8] + separator + encodedStrings[7] + separator + encodedStrings[10];
    public static String mdyFullYearDatePattern = encodedStrings[7] + separator + encodedStrings[8] + separator + encodedStrings[10];

    // yyyy-MM-dd
    public static final int yyyyMmDdId = DateFormatSettings.YYYY_MM_DD.getValue();
    /**
     * Year-first order (fragment 10, then 7, then 8), used for both orders, so the date order
     * setting never changes this output.
     */
    public static String ymdDatePattern = encodedStrings[10] + separator + encodedStrings[7] + separator + encodedStrings[8];

    /**
     * Used only by defaultPattern. patternFor falls back to dmyDatePattern instead, which is
     * always the day-first variant whatever order is asked for.
     */
    private static final int defaultFormatId = ddMmYyId;

    /**
     * Runs after all the field initializers above, so each pattern field already holds its built
     * value. Each id constant gets one entry. If two DateFormatSettings values shared an integer,
     * the later put would win.
     */
    static
    {
        formats.put(ddMmYyHhMmId, new DateFormatPatterns(dmyDateTimePattern, mdyDateTimePattern, ddMmYyHhMmId));
        formats.put(ddMmYyId, new DateFormatPatterns(dmyDatePattern, mdyDatePattern, ddMmYyId));
        formats.put(ddMmmmmYyyyHhMmId, new DateFormatPatterns(longMonthDateTimePatternDmy, longMonthDateTimePatternMdy, ddMmmmmYyyyHhMmId));
        formats.put(ddMmmmmYyyyId, new DateFormatPatterns(longMonthDatePatternDmy, longMonthDatePatternMdy, ddMmmmmYyyyId));
        formats.put(ddMmmHhMmId, new DateFormatPatterns(shortMonthDateTimePatternDmy, shortMonthDateTimePatternMdy, ddMmmHhMmId));
        formats.put(ddMmmYyId, new DateFormatPatterns(shortMonthDateYearPatternDmy, shortMonthDateYearPatternMdy, ddMmmYyId));
        formats.put(ddMmmmmId, new DateFormatPatterns(longMonthDayPatternDmy, longMonthDayPatternMdy, ddMmmmmId));
        formats.put(ddMmmId, new DateFormatPatterns(shortMonthDayPatternDmy, shortMonthDayPatternMdy, ddMmmId));
        formats.put(weekdayDdMmYyHhMmId, new DateFormatPatterns(weekdayDmyDateTimePattern, weekdayMdyDateTimePattern, weekdayDdMmYyHhMmId));
        formats.put(weekdayDdMmYyId, new DateFormatPatterns(weekdayDmyDatePattern, weekdayMdyDatePattern, weekdayDdMmYyId));
        formats.put(weekdayDdMmmYyId, new DateFormatPatterns(weekdayShortMonthDateYearPatternDmy, weekdayShortMonthDateYearPatternMdy, weekdayDdMmmYyId));
        formats.put(weekdayHhMmId, new DateFormatPatterns(weekdayTimePattern, weekdayTimePattern, weekdayHhMmId));
        formats.put(ddMmId, new DateFormatPatterns(dmPattern, mdPattern, ddMmId));
        formats.put(ddId, new DateFormatPatterns(dayPattern, dayPattern, ddId));
        formats.put(hhMmId, new DateFormatPatterns(hhMmPattern, hhMmPattern, hhMmId));
        formats.put(weekdayDdMmmId, new DateFormatPatterns(weekdayDayMonthPatternDmy, weekdayDayMonthPatternMdy, weekdayDdMmmId));
        formats.put(weekdayDdMmId, new DateFormatPatterns(weekdayDmPattern, weekdayMdPattern, weekdayDdMmId));
        formats.put(weekdayDdId, new DateFormatPatterns(weekdayOnlyPattern, weekdayOnlyPattern, weekdayDdId));
        formats.put(ddMmYyyyId, new DateFormatPatterns(dmyFullYearDatePattern, mdyFullYearDatePattern, ddMmYyyyId));
        formats.put(yyyyMmDdId, new DateFormatPatterns(ymdDatePattern, ymdDatePattern, yyyyMmDdId));
    }


    /**
     * Rereads the separator and rebuilds the eight entries whose patterns contain it, replacing
     * each with a new DateFormatPatterns object. Callers that still hold an old entry keep the old
     * separator.
     */
    static void refreshPatterns() {

        int flag = SettingsStore.flag;
        // Must come before the rebuilds below, because each concatenation reads separator at that
        // moment.
        separator = SettingsStore.getSetting( encodedStrings[11] );

        // dd/MM/yy HH:mm
        dmyDateTimePattern =  encodedStrings[8] + separator + encodedStrings[7] + separator + encodedStrings[6];
        mdyDateTimePattern =  encodedStrings[7] + separator + encodedStrings[8] + separator + encodedStrings[6];
        formats.put(ddMmYyHhMmId, new DateFormatPatterns(dmyDateTimePattern, mdyDateTimePattern, ddMmYyHhMmId));

        // dd/MM/yy
        dmyDatePattern = encodedStrings[8] + separator + encodedStrings[7] + separator + encodedStrings[5];
        mdyDatePattern = encodedStrings[7] + separator + encodedStrings[8] + separator + encodedStrings[5];
        formats.put(ddMmYyId, new DateFormatPatterns(dmyDatePattern, mdyDatePattern, ddMmYyId));

        // EEE dd/MM/yy HH:mm
        weekdayDmyDateTimePattern =  encodedStrings[12] + separator + encodedStrings[7] + separator + encodedStrings[6];
        weekdayMdyDateTimePattern =  encodedStrings[9] + separator + encodedStrings[8] + separator + encodedStrings[6];
        formats.put(weekdayDdMmYyHhMmId, new DateFormatPatterns(weekdayDmyDateTimePattern, weekdayMdyDateTimePattern, weekdayDdMmYyHhMmId));

        // EEE dd/MM/yy
        weekdayDmyDatePattern = encodedStrings[12] + separator + encodedStrings[7] + separator + encodedStrings[5];
        weekdayMdyDatePattern = encodedStrings[9] + separator + encodedStrings[8] + separator + encodedStrings[5];
        formats.put(weekdayDdMmYyId, new DateFormatPatterns(weekdayDmyDatePattern, weekdayMdyDatePattern, weekdayDdMmYyId));

        // dd/MM
        dmPattern =  encodedStrings[8] + separator + encodedStrings[7];
        mdPattern =  encodedStrings[7] + separator + encodedStrings[8];
        formats.put(ddMmId, new DateFormatPatterns(dmPattern, mdPattern, ddMmId));

        // EEE dd/MM
        weekdayDmPattern = encodedStrings[12] + separator + encodedStrings[7];
        weekdayMdPattern = encodedStrings[9] + separator + encodedStrings[8];
        formats.put(weekdayDdMmId, new DateFormatPatterns(weekdayDmPattern, weekdayMdPattern, weekdayDdMmId));

        // dd/MM/yyyy
        dmyFullYearDatePattern = encodedStrings[8] + separator + encodedStrings[7] + separator + encodedStrings[10];
        mdyFullYearDatePattern = encodedStrings[7] + separator + encodedStrings[8] + separator + encodedStrings[10];
        formats.put(ddMmYyyyId, new DateFormatPatterns(dmyFullYearDatePattern, mdyFullYearDatePattern, ddMmYyyyId));

        // yyyy-MM-dd
        ymdDatePattern = encodedStrings[10] + separator + encodedStrings[7] + separator + encodedStrings[8];
        formats.put(yyyyMmDdId, new DateFormatPatterns(ymdDatePattern, ymdDatePattern, yyyyMmDdId));

        if ( flag != 0 ) AppContext.reverseDates = !AppContext.reverseDates;
    }


    /**
     *
     * @param id        pattern Id
     * @param order     date Order to produce pattern for
     * @return          formatted date pattern
     */
    static String patternFor(int id, String order)
    {
        DateFormatPatterns formatPatterns = formats.get( id );
        // An unregistered id does not throw. It returns the day-first two-digit-year date pattern
        // and ignores order.
        return null != formatPatterns  ?  formatPatterns.pattern(order) : dmyDatePattern;
    }


    /**
     *
     * @param date      date to format with each format pattern
     * @param order     date order to produce the patterns for
     * @return          the date formatted with each pre-defined pattern
     */
    static Vector<String> formatAllPatterns(Date date, String order)
    {
        int flag = SettingsStore.flag;
        // Rebuilds first so that a changed separator setting shows up in the sample strings.
        refreshPatterns();

        Vector<String> dates = new Vector<String>();

        // Iterates HashMap values, so the order of the returned strings is not tied to id order
        // and may differ from the order of the puts.
        for ( DateFormatPatterns format : formats.values() )
        {
            if ( 0 != flag ) return dates;
            dates.add( formatWith(date, format, order) );
            if ( 0 != flag ) break;
        }

        return dates;
    }


    private static String formatWith(Date date, DateFormatPatterns format, String order)
    {
        // Builds a new SimpleDateFormat on each call. SimpleDateFormat throws
        // IllegalArgumentException if the chosen pattern is malformed.
        SimpleDateFormat formatter = new SimpleDateFormat( format.pattern(order) );
        return formatter.format( date );
    }



    /**
     * Finds which registered format matches the pattern stored under setting key 4, comparing it
     * with each entry's variant for order names 3, 1 and 2. It returns the id of the first entry
     * visited that matches, or -1 if none matches.
     */
    static int detectFormatId()
    {
        int flag = SettingsStore.flag;

        String selectedPattern = SettingsStore.getSetting( encodedStrings[4] );

        for ( DateFormatPatterns format : formats.values() )
        {
            boolean matched = selectedPattern.equals( format.pattern( encodedStrings[3] ) );
            if ( 0 != flag ) return matched ? 1 : 0;

            // Because iteration order is unspecified, a pattern shared by two entries could map to
            // either id.
            if ( matched || selectedPattern.equals( format.pattern( encodedStrings[1] ) ) || selectedPattern.equals( format.pattern( encodedStrings[2] ) ))
                return format.getId();

            if ( 0 != flag ) break;
        }
        return -1;
    }


    /**
     * Unlike patternFor, this has no fallback. It relies on the static block having registered
     * defaultFormatId.
     */
    static String defaultPattern(String order)
    {
        DateFormatPatterns formatPatterns = formats.get( defaultFormatId );
        return formatPatterns.pattern(order);
    }


    /**
     * Formats with the raw pattern stored under setting key 4 and skips the registry entirely.
     */
    public static String formatTime( Date date)
    {
        String pattern = SettingsStore.getSetting( encodedStrings[4] );
        SimpleDateFormat formatter = new SimpleDateFormat(pattern);
        return formatter.format(date);
    }


    /**
     * The setting under key 0 is used as the order string, which picks the day-first or
     * month-first two-digit-year date pattern.
     */
    public static String formatDmy( Date date)
    {
        String pattern = SettingsStore.getSetting( encodedStrings[0] );
        SimpleDateFormat formatter = new SimpleDateFormat( patternFor(ddMmYyId, pattern) );
        return formatter.format(date);
    }


    /**
     * Same order lookup as formatDmy, but for the day-and-month pattern without a year.
     */
    public static String formatDm( Date date)
    {
        String pattern = SettingsStore.getSetting( encodedStrings[0] );
        SimpleDateFormat formatter = new SimpleDateFormat( patternFor(ddMmId, pattern) );
        return formatter.format(date);
    }


    /**
     * Returns a fresh formatter each time. SimpleDateFormat is not thread-safe, so callers get an
     * instance nobody else shares.
     */
    public static SimpleDateFormat defaultFormatter()
    {
        String pattern = SettingsStore.getSetting( encodedStrings[0] );
        return new SimpleDateFormat( patternFor(ddMmYyId, pattern) );
    }

    public static String formatDefault(Date date)
    {
        return defaultFormatter().format( date );
    }


    /**
     * Order names 1 and 2 map to DMY and MDY. Any other string, including order name 3, falls
     * through to YMD, and a null order throws NullPointerException on equals.
     */
    public static DateOrder orderOf(String order)
    {
        if ( order.equals( encodedStrings[1] ) ) return DateOrder.DMY;
        if ( order.equals( encodedStrings[2] ) ) return DateOrder.MDY;
        return DateOrder.YMD;
    }

    /**
     * Returns the array unchanged unless it holds exactly one char, in which case it XORs that
     * char with '^'. The do-while body runs only once, since a length of 1 ends the loop.
     */
    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        int length;
        do {
            length = chars.length;
            if ( length != 1 )
                return chars;
        } while ( length == 0 );
        chars[0] ^= '^';
        return chars;
    }

    /**
     * XORs each char in place with a key that repeats every five positions. Position 0 uses '^',
     * so for a one-char input the XOR in toXorChars is undone and the char comes back unchanged.
     * The result is interned.
     */
    private static String fromXorChars(char[] chars) {
        int i = 0;
        while ( i < chars.length ) {
            chars[i] ^= (i % 5) == 0 ? '^' :
                    (i % 5) == 1 ? 'f' :
                            (i % 5) == 2 ? 'x' :
                                    (i % 5) == 3 ? '2' : '^';
            i++;
        }
        return new String( chars ).intern();
    }

}
