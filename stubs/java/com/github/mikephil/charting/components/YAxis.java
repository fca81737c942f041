// Stand-in for MPAndroidChart 3.1's YAxis: only the members this app calls; own code written from
// the app's callers, not the library's source. It keeps only the minimum and maximum: LineChart
// scales its lines between the left axis's ones when they are set.
package com.github.mikephil.charting.components;

public class YAxis {

    private float axisMinimum;
    private float axisMaximum;
    private boolean axisMinimumSet;
    private boolean axisMaximumSet;

    public void setEnabled(boolean enabled) {
    }

    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
    }

    public void setLabelCount(int count) {
    }

    public void setAxisMinimum(float min) {
        axisMinimum = min;
        axisMinimumSet = true;
    }

    public void setAxisMaximum(float max) {
        axisMaximum = max;
        axisMaximumSet = true;
    }

    public float getAxisMinimum() {
        return axisMinimum;
    }

    public float getAxisMaximum() {
        return axisMaximum;
    }

    public boolean isAxisMinimumSet() {
        return axisMinimumSet;
    }

    public boolean isAxisMaximumSet() {
        return axisMaximumSet;
    }

    public void setDrawLimitLinesBehindData(boolean enabled) {
    }
}
