/*
 * Collects the locales the interface supports as public static fields, each group a language
 * locale followed by its country locales; the fields aren't final, so any code may reassign them.
 */
package com.brabeza.settings;

import java.util.Locale;

/**
 * The locales the user interface knows: three language groups and four font groups.
 */
public class LocaleConstants {
    public static Locale primaryLocale = Locale.ENGLISH;
    /**
     * Locale.US and Locale.UK share English with primaryLocale and add the countries US and GB.
     */
    public static Locale primaryLocaleVariant = Locale.US;
    public static Locale primaryLocaleRegional = Locale.UK;
    public static Locale secondaryLocale = Locale.GERMAN;
    public static Locale secondaryLocaleVariant = Locale.GERMANY;
    public static Locale tertiaryLocale = Locale.FRENCH;

    public static Locale firstFontLocale = Locale.JAPANESE;
    public static Locale firstFontLocaleVariant = Locale.JAPAN;
    public static Locale secondFontLocale = Locale.CHINESE;
    /**
     * The two Chinese variants are the locales zh_CN and zh_TW.
     */
    public static Locale secondFontLocaleVariant = Locale.SIMPLIFIED_CHINESE;
    public static Locale secondFontLocaleRegional = Locale.TRADITIONAL_CHINESE;
    public static Locale thirdFontLocale = Locale.KOREAN;
    public static Locale thirdFontLocaleVariant = Locale.KOREA;
    public static Locale fourthFontLocale = Locale.ITALIAN;
    public static Locale fourthFontLocaleVariant = Locale.ITALY;
}
