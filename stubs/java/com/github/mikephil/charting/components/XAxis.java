// Stand-in for MPAndroidChart 3.1's XAxis: only the members this app calls; own code written from
// the app's callers, not the library's source. The chart draws no axis, so it keeps no values.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

public class XAxis {

    public enum XAxisPosition {
        BOTTOM
    }

    public void setPosition(XAxisPosition position) {
    }

    public void setLabelRotationAngle(float angle) {
    }

    public void setValueFormatter(ValueFormatter formatter) {
    }

    public void setLabelCount(int count) {
    }

    public void setDrawLimitLinesBehindData(boolean enabled) {
    }
}
