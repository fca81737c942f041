// Stand-in for MPAndroidChart 3.1's MPPointF: only the members this app calls; own code written
// from the app's callers, not the library's source.
package com.github.mikephil.charting.utils;

public class MPPointF {

    public float x;
    public float y;

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
