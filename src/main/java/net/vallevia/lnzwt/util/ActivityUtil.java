/*
 * A single static list of activities, shared by every screen in the process.
 */
package net.vallevia.lnzwt.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ActivityUtil {
	/** The screens that add themselves here. */
	public static List<Activity> activities = new ArrayList<Activity>();
}
