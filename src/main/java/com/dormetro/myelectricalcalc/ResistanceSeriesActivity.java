/*
 * Sets up the two-value screen for resistance, summing the scaled values.
 */
package com.dormetro.myelectricalcalc;

/** Resistors in series: R = R1 + R2. */
public class ResistanceSeriesActivity extends SeriesParallelActivity
{
    public ResistanceSeriesActivity() {
        // 2 KiloOhm plus 500 Ohm is 2500 Ohm, or 2.5 KiloOhm.
        super(R.string.rseries_head, R.string.resistance_name,
                new String[] {"Ohm","KiloOhm"},
                new double[] {1, 1000},
                SUM);
    }
}
