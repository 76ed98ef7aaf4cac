/*
 * Supplies each item's view type to BaseLoadMoreAdapter's getItemViewType.
 */
package com.torlato.widget.recycleviewLoadMore;

public interface Typed 
{

	public abstract int getType();

}
