/*
 * Single-method callback that receives an on/off state as a boolean.
 */
package net.vallevia.lnzwt.ui;

public interface OnSwitchListener {
	public void onSwitched(boolean isSwitchOn);
}
