/*
 * Shows the "receviedTime" and "runnumber" extras, each after a fixed label.
 */
package net.vallevia.lnzwt.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import net.vallevia.lnzwt.R;
import net.vallevia.lnzwt.ui.TitleBar;

/**
 * Shows what the server answered to a submitted application.
 */
public class ShowApplyResultActivity extends Activity {

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_apply_result);
		((TitleBar) findViewById(R.id.titlebar)).setTitle("申请结果");
		// A missing extra shows as the text null after its label, because string concatenation
		// turns null into "null".
		Intent intent = getIntent();
		((TextView) findViewById(R.id.tv_received_time)).setText("收件时间：" + intent.getStringExtra("receviedTime"));
		((TextView) findViewById(R.id.tv_runnumber)).setText("办件编号：" + intent.getStringExtra("runnumber"));
	}
}
