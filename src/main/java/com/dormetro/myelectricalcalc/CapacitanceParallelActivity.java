/*
 * Sets up the shared two-value screen for capacitance, summing the values in Farad.
 */
package com.dormetro.myelectricalcalc;

/** Capacitors in parallel: C = C1 + C2. */
public class CapacitanceParallelActivity extends SeriesParallelActivity
{
    public CapacitanceParallelActivity() {
        // Position 2, for example, turns 47 into 47 * 0.000001 Farad before the sum.
        super(R.string.cparallel_head, R.string.capacitance_name,
                new String[] {"Farad","mFarad","\u00B5Farad","nFarad","pFarad"},
                new double[] {1, 0.001, 0.000001, 0.000000001, 0.000000000001},
                SUM);
    }
}
