// Stand-in for MPAndroidChart 3.1's Entry: only the members this app calls; own code written from
// the app's callers, not the library's source.
package com.github.mikephil.charting.data;

import android.graphics.drawable.Drawable;

/** One point of a chart: its x and y values (the icon is not drawn). */
public class Entry {

    private final float x;
    private final float y;

    public Entry(float x, float y, Drawable icon) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    @Override
    public String toString() {
        return "Entry x: " + x + " y: " + y;
    }
}
