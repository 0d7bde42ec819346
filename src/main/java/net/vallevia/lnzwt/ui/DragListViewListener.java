/*
 * Callback interface with two no-argument hooks, onRefresh and onLoadMore.
 */
package net.vallevia.lnzwt.ui;

public interface DragListViewListener {
	void onRefresh();

	void onLoadMore();
}
