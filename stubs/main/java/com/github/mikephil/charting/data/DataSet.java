// Stand-in for MPAndroidChart (served only by JitPack; a renderer): the charts keep their data and
// settings and draw nothing.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<E extends Entry> {
    private final List<E> entries;
    private final String label;
    private int[] colors = new int[0];

    public DataSet(List<E> entries, String label) {
        // Unlike the real class, copies the list and fails on null.
        this.entries = new ArrayList<>(entries);
        this.label = label;
    }

    public void setColors(int... colors) {
        this.colors = colors.clone();
    }

    public E getEntryForIndex(int index) {
        return entries.get(index);
    }
}
