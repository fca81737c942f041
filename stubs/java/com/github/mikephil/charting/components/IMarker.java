// Stand-in for MPAndroidChart 3.1's IMarker: only the members this app calls; own code written
// from the app's callers, not the library's source.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

/** What LineChart.setMarker takes: a view shown for a selected entry. */
public interface IMarker {

    void refreshContent(Entry e, Highlight highlight);

    MPPointF getOffset();
}
