// Stand-in for MPAndroidChart 3.1's YAxis: only the members this app calls; own code written from
// the app's callers, not the library's source. It keeps its values; LineChart scales its lines
// between the left axis minimum and maximum when they are set.
package com.github.mikephil.charting.components;

public class YAxis {

    private boolean enabled = true;
    private float gridDashLineLength;
    private float gridDashSpaceLength;
    private float gridDashPhase;
    private int labelCount;
    private float axisMinimum;
    private float axisMaximum;
    private boolean axisMinimumSet;
    private boolean axisMaximumSet;
    private boolean drawLimitLinesBehindData;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
        gridDashLineLength = lineLength;
        gridDashSpaceLength = spaceLength;
        gridDashPhase = phase;
    }

    public void setLabelCount(int count) {
        labelCount = count;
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
        drawLimitLinesBehindData = enabled;
    }
}
