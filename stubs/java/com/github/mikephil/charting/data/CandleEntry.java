// Stand-in for MPAndroidChart 3.1's CandleEntry: only the members this app calls; own code written
// from the app's callers, not the library's source. The app only tests for it and reads getHigh.
package com.github.mikephil.charting.data;

public class CandleEntry extends Entry {

    private final float high;

    public CandleEntry(float x, float high) {
        super(x, high, null);
        this.high = high;
    }

    public float getHigh() {
        return high;
    }
}
