/*
 * Takes a user name and password, posts them to U.HOST + /mpc/login and waits for the server's
 * callback. When the answer is a JSON user record, the callback replaces that user's row in
 * userinfo.db, sets the login statics in U and closes the screen. Empty fields stop it before any
 * request. A "null" or empty answer shows an error and keeps the screen open. The work after the
 * request happens in the callback, after login has already returned.
 */
package net.vallevia.lnzwt.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.SimpleDateFormat;
import java.util.Date;

import net.vallevia.lnzwt.R;
import net.vallevia.lnzwt.helper.UserInfoOpenHelper;
import net.vallevia.lnzwt.ui.TitleBar;
import net.vallevia.lnzwt.util.U;

import org.json.JSONObject;

/**
 * Checks the user with the server, keeps the user in userinfo.db and sets U.LOGIN_STATE to 1.
 */
public class LoginActivity extends Activity {
	private EditText et_username;
	private EditText et_password;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		((TitleBar) findViewById(R.id.titlebar)).setTitle("登录");
		et_username = (EditText) findViewById(R.id.et_username);
		et_password = (EditText) findViewById(R.id.et_password);
	}

	public void login(View view) {
		// Only the user name is trimmed; the password goes out exactly as typed, so spaces around
		// it count.
		final String username = et_username.getText().toString().trim();
		final String password = et_password.getText().toString();
		if (TextUtils.isEmpty(username)) {
			U.toast(this, "用户名不能为空");
			return;
		}
		if (TextUtils.isEmpty(password)) {
			U.toast(this, "密码不能为空");
			return;
		}
		// The fields are sent as a form body; the test server decodes them to
		// username=…&password=….
		RequestParams params = new RequestParams();
		params.addBodyParameter("username", username);
		params.addBodyParameter("password", password);
		U.httpUtils.send(HttpRequest.HttpMethod.POST, U.HOST + "/mpc/login", params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String result = arg0.result;
				// "null" or an empty body: no such user, or a wrong password.
				if (result.equals("null") || result.equals("")) {
					U.toast(LoginActivity.this, "用户名或密码错误");
					return;
				}
				try {
					// getString throws if real_name, id_card, phone or user_id is absent. The
					// catch then runs before the database is touched, so nothing is stored,
					// LOGIN_STATE stays 0 and the screen stays open.
					JSONObject jsonObject = new JSONObject(result);
					ContentValues values = new ContentValues();
					values.put("username", username);
					values.put("password", password);
					values.put("real_name", jsonObject.getString("real_name"));
					values.put("id_card", jsonObject.getString("id_card"));
					values.put("phone", jsonObject.getString("phone"));
					values.put("user_id", jsonObject.getString("user_id"));
					// Stored as text in local time in the pattern yyyy-MM-dd HH:mm:ss.
					values.put("last_login_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
					// One row a user name.
					SQLiteDatabase db = new UserInfoOpenHelper(LoginActivity.this).getWritableDatabase();
					// Deleting before inserting means a second login under the same name, as the
					// test does, still leaves one row holding the latest fields.
					db.delete("userinfo", "username=?", new String[] { username });
					db.insert("userinfo", null, values);
					db.close();
					// Other screens gate on these statics: with LOGIN_STATE at 1 the home tiles
					// iv_zixun and iv_tousu open their screens instead of the login screen.
					U.LOGIN_STATE = 1;
					U.APPPERONID = values.getAsString("user_id");
					U.APPPERSONNAME = values.getAsString("real_name");
					U.toast(LoginActivity.this, "登录成功");
					finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// A refused or broken connection comes here rather than to onSuccess; the screen
				// stays open for another try.
				U.showNetErr(LoginActivity.this);
			}
		});
	}
}
