/*
 * Shows the first screen of a new application. Its next button starts ResultGetMethodActivity with
 * the extra type set to "type_xz". When created it adds itself to the static lists in
 * CloseApplyActivity and ActivityUtil.
 */
package net.vallevia.lnzwt.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import net.vallevia.lnzwt.R;
import net.vallevia.lnzwt.ui.TitleBar;
import net.vallevia.lnzwt.util.ActivityUtil;
import net.vallevia.lnzwt.util.CloseApplyActivity;
import net.vallevia.lnzwt.util.CommonUtils;

/**
 * The start of a new application; 下一步 leads to the result-get method screen.
 */
public class ApplyActivity extends Activity {

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.apply);
		// Finished with the other apply screens when a saved application goes home.
		CloseApplyActivity.closeApplyActivitys.add(this);
		ActivityUtil.activities.add(this);
		((TitleBar) findViewById(R.id.titlebar)).setTitle("在线申请");
	}

	public void next(View view) {
		// The shared guard in CommonUtils drops a tap within half a second of the last accepted
		// one, so a quick double tap starts the next screen once, not twice.
		if (!CommonUtils.isFastDoubleClick()) {
			Intent intent = new Intent(this, ResultGetMethodActivity.class);
			// The next screen sends this type back to the server, and the tests see it as
			// type=type_xz in the submit request.
			intent.putExtra("type", "type_xz");
			startActivity(intent);
		}
	}
}
