/*
 * Base for screens whose only content is a TitleBar.
 */
package net.vallevia.lnzwt.activity;

import android.app.Activity;
import android.os.Bundle;

import net.vallevia.lnzwt.R;
import net.vallevia.lnzwt.ui.TitleBar;

/**
 * A screen that shows only a TitleBar holding its label from the manifest.
 */
public class TitleActivity extends Activity {

	/**
	 * getTitle returns the activity's manifest label, so each subclass shows its own title without
	 * any code.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.title_only);
		((TitleBar) findViewById(R.id.titlebar)).setTitle(getTitle().toString());
	}
}
