// Stand-in for MPAndroidChart 3.1's Legend: only the members this app calls; own code written from
// the app's callers, not the library's source. It keeps its values; nothing draws it.
package com.github.mikephil.charting.components;

public class Legend {

    public enum LegendForm {
        LINE
    }

    private LegendForm form;
    private boolean enabled = true;

    public void setForm(LegendForm form) {
        this.form = form;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
