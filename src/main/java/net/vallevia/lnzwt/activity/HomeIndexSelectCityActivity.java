/*
 * Lists the names in R.array.cities. A tap stores the picked name in both U.CITY and U.DISHI,
 * broadcasts SELECT_CITY and closes this screen. Later screens and server requests read the new
 * city from U, so the choice holds until the process ends or another pick.
 */
package net.vallevia.lnzwt.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import net.vallevia.lnzwt.R;
import net.vallevia.lnzwt.ui.TitleBar;
import net.vallevia.lnzwt.util.U;

/**
 * Lists the cities the app serves; the one picked becomes U.CITY and U.DISHI.
 */
public class HomeIndexSelectCityActivity extends Activity {

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.titlebar_list);
		((TitleBar) findViewById(R.id.titlebar)).setTitle("选择城市");
		// The array is final so the click listener can index it by the tapped position; the list
		// shows it in the same order, so position 1 is the second city.
		final String[] cities = getResources().getStringArray(R.array.cities);
		ListView lv = (ListView) findViewById(R.id.lv);
		lv.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, cities));
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				U.CITY = cities[position];
				U.DISHI = cities[position];
				// ZhuYeFragment rereads U.CITY when it hears this.
				sendBroadcast(new Intent("net.vallevia.hhzwt.action.SELECT_CITY"));
				// Finishing only after the statics and the broadcast are set means the screen
				// below already sees the new city when it comes back.
				finish();
			}
		});
	}
}
