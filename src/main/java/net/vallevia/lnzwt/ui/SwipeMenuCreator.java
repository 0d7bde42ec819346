/*
 * Single-method callback that is handed a SwipeMenu through create.
 */
package net.vallevia.lnzwt.ui;

public interface SwipeMenuCreator {

	void create(SwipeMenu menu);
}
