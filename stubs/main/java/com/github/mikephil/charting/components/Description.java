// Stand-in for MPAndroidChart (served only by JitPack; a renderer): the charts keep their data and
// settings and draw nothing.
package com.github.mikephil.charting.components;

/**
 * Holds no text, unlike the real default label.
 */
public class Description extends ComponentBase {
}
