package net.vallevia.lnzwt.ui;

/**
 * The menu that a SwipeMenuCreator fills.
 */
public class SwipeMenu {
}
