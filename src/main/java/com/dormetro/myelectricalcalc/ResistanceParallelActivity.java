package com.dormetro.myelectricalcalc;

/** Resistors in parallel: R = R1 * R2 / (R1 + R2). */
public class ResistanceParallelActivity extends SeriesParallelActivity
{
    public ResistanceParallelActivity() {
        super(R.string.rparallel_head, R.string.resistance_name,
                new String[] {"Ohm","KiloOhm"},
                new double[] {1, 1000},
                PRODUCT_OVER_SUM);
    }
}
