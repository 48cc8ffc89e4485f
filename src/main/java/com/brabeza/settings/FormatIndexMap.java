/*
 * A lookup table indexed by ordinal; because it is public and non-final, any code can change its
 * entries.
 */
package com.brabeza.settings;

/**
 * Maps a DateOrder's ordinal to the options dialog's format case: DMY 1, MDY 2, YMD 3.
 */
public class FormatIndexMap {
    public static int[] switchMap = {1, 2, 3};
}
