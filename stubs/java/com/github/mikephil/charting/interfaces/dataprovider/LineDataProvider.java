// Stand-in for MPAndroidChart 3.1's LineDataProvider: own code written from the app's callers, not
// the library's source. The app only names the type (in IFillFormatter); LineChart implements it.
package com.github.mikephil.charting.interfaces.dataprovider;

public interface LineDataProvider {
}
