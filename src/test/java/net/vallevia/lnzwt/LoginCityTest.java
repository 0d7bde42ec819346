/*
 * Tests login and city choice end to end against AppTest's server. Empty fields are rejected
 * locally, and a wrong password keeps the screen open. A right password is stored once in
 * userinfo.db and opens the login gate on the home screen. A picked city reaches both the home
 * label and the next hot approvals request.
 */
package net.vallevia.lnzwt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import net.vallevia.lnzwt.activity.HomeIndexSelectCityActivity;
import net.vallevia.lnzwt.activity.HomeMainActivity;
import net.vallevia.lnzwt.activity.LoginActivity;
import net.vallevia.lnzwt.activity.ZhuYeZiXunActivity;
import net.vallevia.lnzwt.helper.UserInfoOpenHelper;
import net.vallevia.lnzwt.util.U;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LoginCityTest extends AppTest {

	/**
	 * Builds a new login screen on each call, fills both fields and taps login. Any server answer
	 * comes later, so callers wait for it.
	 */
	private static LoginActivity login(String username, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et_username)).setText(username);
		((EditText) login.findViewById(R.id.et_password)).setText(password);
		tap(login, R.id.btn_login);
		return login;
	}

	@Test
	public void loginKeepsOneRowAUserAndOpensTheGate() throws Exception {
		login("", "123456");
		assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
		login("zhangsan", "");
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
		// Both empty-field cases stopped before sending any request.
		assertTrue(requests.isEmpty());

		// The default answer "null" stands for a wrong user name or password.
		LoginActivity login = login("zhangsan", "wrong");
		waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("POST /mpc/login username=zhangsan&password=wrong", requests.get(0));
		assertFalse(login.isFinishing());
		assertEquals(0, U.LOGIN_STATE);

		answer = "{\"user_id\":\"1001\",\"real_name\":\"张三\",\"id_card\":\"210102199001011234\",\"phone\":\"13800000000\"}";
		// Logging in twice under one name checks that deleting before inserting leaves one row,
		// not two.
		for (int i = 0; i < 2; i++) {
			LoginActivity right = login("zhangsan", "123456");
			// The screen finishing shows the answer was parsed and stored.
			waitFor(() -> right.isFinishing());
		}
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, U.LOGIN_STATE);
		assertEquals("1001", U.APPPERONID);
		assertEquals("张三", U.APPPERSONNAME);
		// Reads through a new helper on the application context, the same database that
		// LoginActivity wrote.
		try (Cursor row = new UserInfoOpenHelper(RuntimeEnvironment.getApplication()).getReadableDatabase().rawQuery(
				"SELECT password, real_name, id_card, phone, user_id FROM userinfo WHERE username=?", new String[] { "zhangsan" })) {
			assertEquals(1, row.getCount());
			row.moveToFirst();
			assertEquals("123456 张三 210102199001011234 13800000000 1001", row.getString(0) + " " + row.getString(1) + " "
					+ row.getString(2) + " " + row.getString(3) + " " + row.getString(4));
		}

		// A home screen built after login opens iv_zixun's screen directly.
		HomeMainActivity home = Robolectric.buildActivity(HomeMainActivity.class).setup().get();
		tap(home, R.id.iv_zixun);
		waitForStart(home, ZhuYeZiXunActivity.class);
	}

	@Test
	public void pickedCityReachesTheHomeScreenAndHotApprovals() throws Exception {
		HomeMainActivity home = Robolectric.buildActivity(HomeMainActivity.class).setup().get();
		tap(home, R.id.zhuye_select_city);
		// Robolectric does not start the next screen itself, so open builds it from the queued
		// intent.
		HomeIndexSelectCityActivity city = open(HomeIndexSelectCityActivity.class, waitForStart(home, HomeIndexSelectCityActivity.class));
		ListView list = (ListView) city.findViewById(R.id.lv);
		assertEquals("大连市", list.getItemAtPosition(1));
		// Position 1 is 大连市, as the line above checks; performItemClick accepts a null view.
		list.performItemClick(null, 1, 1);
		// The label changes only after the home screen handles the SELECT_CITY broadcast, so the
		// test waits for it.
		waitFor(() -> "大连市".equals(((TextView) home.findViewById(R.id.zhuye_select_city)).getText().toString()));
		assertTrue(city.isFinishing());

		tap(home, R.id.iv_rmsp);
		waitFor(() -> "结果为空".equals(ShadowToast.getTextOfLatestToast()));
		// Index 0 holds because requests is new for each test and picking a city sends no request.
		assertEquals("GET /mpc/rmsplist?vmcityout=大连市 ", requests.get(0));
	}
}
