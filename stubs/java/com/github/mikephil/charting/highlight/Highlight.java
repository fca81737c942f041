// Stand-in for MPAndroidChart 3.1's Highlight: own code written from the app's callers, not the
// library's source. The app only names the type; LineChart selects no values, so none is made.
package com.github.mikephil.charting.highlight;

public class Highlight {
}
