/*
 * One shared timestamp guards every button that calls it, so an accepted tap on one button blocks
 * taps on any other for half a second.
 */
package net.vallevia.lnzwt.util;

import android.os.SystemClock;

public class CommonUtils {
	// Far enough back that the first tap after start passes.
	private static long lastClickTime = -1000;

	/**
	 * True for a tap within half a second after the last accepted one. A call at the same instant
	 * as that one passes, so that one tap may be checked more than once.
	 */
	public static boolean isFastDoubleClick() {
		// Uptime does not jump when the wall clock is changed. For example, with the last accepted
		// tap at 2000, a call at 2300 gives a gap of 300 and is refused, while one at 2500 passes
		// and becomes the new last tap.
		long time = SystemClock.uptimeMillis();
		long gap = time - lastClickTime;
		if (gap > 0 && gap < 500) {
			return true;
		}
		lastClickTime = time;
		return false;
	}
}
