/*
 * Sets up the two-value screen for inductance, summing the scaled values.
 */
package com.dormetro.myelectricalcalc;

/** Inductors in series: L = L1 + L2. */
public class InductanceSeriesActivity extends SeriesParallelActivity
{
    public InductanceSeriesActivity() {
        // With only three units, each spinner offers positions 0 to 2.
        super(R.string.iseries_head, R.string.inductance_name,
                new String[] {"Henry","mHenry","\u00B5Henry"},
                new double[] {1, 0.001, 0.000001},
                SUM);
    }
}
