/*
 * Wraps SimpleAdapter so each row's background is painted from a color array cycled by row
 * position.
 */
package com.dormetro.myelectricalcalc;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

public class SpecialAdapter extends SimpleAdapter {
        /**
         * These are ARGB values with zero alpha, so rows are transparent. Both entries match, so
         * alternate rows look the same.
         */
        private int[] colors = new int[] { 0x00FFFFFF, 0x00FFFFFF };
        public SpecialAdapter(Context context, List<? extends Map<String, ?>> items, int resource, String[] from, int[] to) {
            super(context, items, resource, from, to);
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = super.getView(position, convertView, parent);
            // Row 0 takes colors[0], row 1 takes colors[1], and row 2 takes colors[0] again.
            int colorPos = position % colors.length;
            v.setBackgroundColor(colors[colorPos]);
            return v;
        }
    }
