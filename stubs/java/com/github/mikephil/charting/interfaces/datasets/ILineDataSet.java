// Stand-in for MPAndroidChart 3.1's ILineDataSet: own code written from the app's callers, not the
// library's source. The app only names the type; these are the members LineChart draws with.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

import java.util.List;

public interface ILineDataSet {

    List<Entry> getValues();

    int getColor();

    float getLineWidth();
}
