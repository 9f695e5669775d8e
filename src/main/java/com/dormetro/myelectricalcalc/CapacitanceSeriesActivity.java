/*
 * Sets up the two-value screen for capacitance, combining the scaled values by product over sum.
 */
package com.dormetro.myelectricalcalc;

/** Capacitors in series: C = C1 * C2 / (C1 + C2). */
public class CapacitanceSeriesActivity extends SeriesParallelActivity
{
    public CapacitanceSeriesActivity() {
        // Two 10 µFarad values give 5 µFarad when the result spinner is also on µFarad.
        super(R.string.cseries_head, R.string.capacitance_name,
                new String[] {"Farad","mFarad","\u00B5Farad","nFarad","pFarad"},
                new double[] {1, 0.001, 0.000001, 0.000000001, 0.000000000001},
                PRODUCT_OVER_SUM);
    }
}
