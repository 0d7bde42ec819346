/*
 * A single static list, shared process-wide; ApplyActivity adds itself to it in onCreate.
 */
package net.vallevia.lnzwt.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class CloseApplyActivity {
	/** The screens of an application, all finished when a saved application goes home. */
	public static List<Activity> closeApplyActivitys = new ArrayList<Activity>();
}
