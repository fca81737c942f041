// Stand-in for MPAndroidChart 3.1's Legend: only the members this app calls; own code written from
// the app's callers, not the library's source. Nothing draws it, so it keeps no values.
package com.github.mikephil.charting.components;

public class Legend {

    public enum LegendForm {
        LINE
    }

    public void setForm(LegendForm form) {
    }

    public void setEnabled(boolean enabled) {
    }
}
