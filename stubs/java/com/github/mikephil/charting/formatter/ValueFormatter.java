// Stand-in for MPAndroidChart 3.1's ValueFormatter: only the members this app calls; own code
// written from the app's callers, not the library's source. LineChart draws no labels, so nothing
// calls it.
package com.github.mikephil.charting.formatter;

public abstract class ValueFormatter {

    public abstract String getFormattedValue(float value);
}
