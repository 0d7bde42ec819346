/*
 * Launcher screen that puts the home screen into R.id.main_content as a ZhuYeFragment.
 */
package net.vallevia.lnzwt.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import net.vallevia.lnzwt.R;
import net.vallevia.lnzwt.fragment.ZhuYeFragment;

/**
 * The launcher: shows the home screen.
 */
public class HomeMainActivity extends FragmentActivity {

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_main);
		// On recreation the fragment manager restores the earlier fragment itself, so adding
		// another here would stack a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.main_content, new ZhuYeFragment()).commit();
		}
	}
}
