// Stand-in for MPAndroidChart 3.1's IFillFormatter: only the members this app calls; own code
// written from the app's callers, not the library's source. LineChart draws no fill, so nothing
// calls it.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public interface IFillFormatter {

    float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider);
}
