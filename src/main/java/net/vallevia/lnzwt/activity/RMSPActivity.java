/*
 * Parses the JSON array of strings in the "result" extra and lists the entries in order under the
 * title 热门审批.
 */
package net.vallevia.lnzwt.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import net.vallevia.lnzwt.R;
import net.vallevia.lnzwt.ui.TitleBar;

import org.json.JSONArray;

/**
 * Lists the hot approvals of the city, given as the JSON array of names in the extra "result".
 */
public class RMSPActivity extends Activity {

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.titlebar_list);
		((TitleBar) findViewById(R.id.titlebar)).setTitle("热门审批");
		List<String> items = new ArrayList<String>();
		try {
			// A missing extra or text that is not a JSON array throws. The catch keeps whatever
			// items were read so far, so the list may open empty.
			JSONArray array = new JSONArray(getIntent().getStringExtra("result"));
			for (int i = 0; i < array.length(); i++) {
				items.add(array.getString(i));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		((ListView) findViewById(R.id.lv)).setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items));
	}
}
