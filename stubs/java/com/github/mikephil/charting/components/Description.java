// Stand-in for MPAndroidChart 3.1's Description: only the members this app calls; own code written
// from the app's callers, not the library's source. Nothing draws it, so it keeps no value.
package com.github.mikephil.charting.components;

public class Description {

    public void setEnabled(boolean enabled) {
    }
}
