/*
 * Returns the width to use for the tab at an index.
 */
package com.torlato.widget.vpIndicator;

public interface TabWidthProvider {
    public int getTabWidth(int index);
}
