/*
 * Static fields hold the server address, login state, chosen city and the application being filled
 * in. Screens read and write these fields directly, so a value set on one screen is what the next
 * request sends. The methods wrap the shared HttpUtils, short toasts and logging.
 */
package net.vallevia.lnzwt.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * Settings and state shared by every screen.
 */
public class U {
	/** The server; by default the stand-in under stubs/server on this machine. */
	public static String HOST = "http://127.0.0.1:8080";
	/**
	 * One client is shared by every request, including LoginActivity's POST and the GETs made
	 * through get.
	 */
	public static HttpUtils httpUtils = new HttpUtils();
	/** 1 once the user has logged in. */
	public static int LOGIN_STATE = 0;
	/** The chosen city, shown on the home screen, and the one sent to the server as vmcityout: at start the first of R.array.cities. */
	public static String CITY = "沈阳市";
	/**
	 * The city picker always sets this to the same name as CITY.
	 */
	public static String DISHI = "沈阳市";

	// The application being filled in, sent with each submit and save.
	public static String JSON = "";
	/**
	 * These start empty and keep their last values across screens until code sets them again.
	 */
	public static String FLOWKEY = "";
	public static String FLOWINSID = "";
	public static String FORMSIGN = "";
	public static String SONLEVELDEP = "";
	public static String BUSINESSDEP = "";
	public static String APPPERONID = "";
	public static String APPPERSONNAME = "";
	public static String NODENAME = "";
	public static String PROCESSKEY = "";

	/**
	 * Sends no parameters, so any query must already be in url, as with /mpc/rmsplist?vmcityout=…
	 * in the tests.
	 */
	public static void get(String url, RequestCallBack<String> callBack) {
		httpUtils.send(HttpRequest.HttpMethod.GET, url, null, callBack);
	}

	public static void toast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void showNetErr(Context context) {
		toast(context, "网络连接失败，请检查网络");
	}

	/**
	 * Logs at info level under the tag lnzwt.
	 */
	public static void i(String msg) {
		Log.i("lnzwt", msg);
	}
}
