package com.dormetro.myelectricalcalc;

/** Inductors in parallel: L = L1 * L2 / (L1 + L2). */
public class InductanceParallelActivity extends SeriesParallelActivity
{
    public InductanceParallelActivity() {
        super(R.string.iparallel_head, R.string.inductance_name,
                new String[] {"Henry","mHenry","\u00B5Henry"},
                new double[] {1, 0.001, 0.000001},
                PRODUCT_OVER_SUM);
    }
}
