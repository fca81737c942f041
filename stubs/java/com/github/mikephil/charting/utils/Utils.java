// Stand-in for MPAndroidChart 3.1's Utils: only the members this app calls; own code written from
// the app's callers, not the library's source.
package com.github.mikephil.charting.utils;

import android.os.Build;

public class Utils {

    public static int getSDKInt() {
        return Build.VERSION.SDK_INT;
    }

    /** The number with the given count of decimals, with thousands separators if asked. */
    public static String formatNumber(float number, int digits, boolean sepThousands) {
        String pattern = sepThousands ? "%,." + digits + "f" : "%." + digits + "f";
        return String.format(pattern, number);
    }
}
