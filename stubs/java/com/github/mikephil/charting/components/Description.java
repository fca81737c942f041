// Stand-in for MPAndroidChart 3.1's Description: only the members this app calls; own code written
// from the app's callers, not the library's source. It keeps its value; nothing draws it.
package com.github.mikephil.charting.components;

public class Description {

    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
