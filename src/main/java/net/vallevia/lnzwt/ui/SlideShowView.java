/*
 * A FrameLayout with no behaviour of its own; it has only the two-argument constructor, the one
 * used when a layout inflates the view.
 */
package net.vallevia.lnzwt.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The home screen's banner; the zhuye layout gives it a plain placeholder background.
 */
public class SlideShowView extends FrameLayout {

	public SlideShowView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
