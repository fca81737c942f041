// Stand-in for MPAndroidChart 3.1's BarLineChartBase: only the members this app calls; own code
// written from the app's callers, not the library's source.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A chart view holding data of type T. The app only names this type (as BarLineChartBase<?>).
 */
public abstract class BarLineChartBase<T> extends View {

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract T getData();
}
