/*
 * Checks the home screen's tiles. It tests which screen each tile starts, that iv_zixun, iv_tousu
 * and iv_online_chat lead to login until U.LOGIN_STATE is 1, and how the hot approvals and chat
 * host lookups use the server's answer. It also checks the half-second tap guard and a
 * TitleActivity's title bar. Each test starts from AppTest's reset statics and a fresh server.
 */
package net.vallevia.lnzwt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;

import net.vallevia.lnzwt.activity.ApplyActivity;
import net.vallevia.lnzwt.activity.BJCXActivity;
import net.vallevia.lnzwt.activity.BJTongJiActivity;
import net.vallevia.lnzwt.activity.HomeMainActivity;
import net.vallevia.lnzwt.activity.LoginActivity;
import net.vallevia.lnzwt.activity.OnlineChatActivity;
import net.vallevia.lnzwt.activity.RMSPActivity;
import net.vallevia.lnzwt.activity.SPGSActivity;
import net.vallevia.lnzwt.activity.ZCFGActivity;
import net.vallevia.lnzwt.activity.ZhuYeTouSuActivity;
import net.vallevia.lnzwt.activity.ZhuYeZiXunActivity;
import net.vallevia.lnzwt.util.U;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends AppTest {

	private static HomeMainActivity home() {
		return Robolectric.buildActivity(HomeMainActivity.class).setup().get();
	}

	@Test
	public void tilesOpenTheirScreens() throws Exception {
		HomeMainActivity home = home();
		// The label starts from U.CITY, which AppTest resets before each test.
		assertEquals("沈阳市", ((TextView) home.findViewById(R.id.zhuye_select_city)).getText().toString());
		int[] tiles = { R.id.iv_zcfg, R.id.iv_spgs, R.id.iv_bjcx, R.id.iv_tongji, R.id.iv_apply };
		Class<?>[] screens = { ZCFGActivity.class, SPGSActivity.class, BJCXActivity.class, BJTongJiActivity.class, ApplyActivity.class };
		for (int i = 0; i < tiles.length; i++) {
			tap(home, tiles[i]);
			// These tiles send no request, so their intent is queued once tap has idled the
			// looper.
			Intent intent = shadowOf(home).getNextStartedActivity();
			assertEquals(screens[i].getName(), intent.getComponent().getClassName());
			if (tiles[i] == R.id.iv_bjcx) {
				// Of these five tiles only iv_bjcx passes isFirst, with the value 1.
				assertEquals(1, intent.getIntExtra("isFirst", 0));
			}
		}
	}

	@Test
	public void consultComplaintAndChatNeedLogin() throws Exception {
		HomeMainActivity home = home();
		for (int tile : new int[] { R.id.iv_zixun, R.id.iv_tousu, R.id.iv_online_chat }) {
			tap(home, tile);
			waitForStart(home, LoginActivity.class);
		}
		// While logged out none of the three tiles reached the server; the gate depends on
		// U.LOGIN_STATE alone.
		assertTrue(requests.isEmpty());
		U.LOGIN_STATE = 1;
		// iv_online_chat is left out here because, once logged in, it first asks the server for a
		// host, which chatHostFetch covers.
		tap(home, R.id.iv_zixun);
		waitForStart(home, ZhuYeZiXunActivity.class);
		tap(home, R.id.iv_tousu);
		waitForStart(home, ZhuYeTouSuActivity.class);
	}

	@Test
	public void hotApprovals() throws Exception {
		HomeMainActivity home = home();
		// Set before the tap, because the server replies with whatever answer holds when the
		// request arrives.
		answer = "[\"企业设立登记\",\"建设工程规划许可\"]";
		tap(home, R.id.iv_rmsp);
		Intent intent = waitForStart(home, RMSPActivity.class);
		// The answer text is passed on unparsed; RMSPActivity parses it.
		assertEquals(answer, intent.getStringExtra("result"));
		// The trailing space comes from AppTest joining the uri and an empty GET body.
		assertEquals("GET /mpc/rmsplist?vmcityout=沈阳市 ", requests.get(0));

		answer = "null";
		tap(home, R.id.iv_rmsp);
		// A "null" answer shows a toast and starts no screen.
		waitFor(() -> "结果为空".equals(ShadowToast.getTextOfLatestToast()));

		// A port where the connection fails takes the failure path, which shows the network error
		// toast.
		U.HOST = "http://127.0.0.1:1";
		tap(home, R.id.iv_rmsp);
		waitFor(() -> "网络连接失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
		// The first start was already taken off the queue, so null shows that neither the "null"
		// answer nor the failed connection started a screen.
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void chatHostFetch() throws Exception {
		U.LOGIN_STATE = 1;
		HomeMainActivity home = home();
		// The server gives the port as a string, but it must reach OnlineChatActivity as an int
		// extra, here 9001.
		answer = "{\"ip\":\"127.0.0.1\",\"port\":\"9001\"}";
		tap(home, R.id.iv_online_chat);
		Intent intent = waitForStart(home, OnlineChatActivity.class);
		assertEquals("127.0.0.1", intent.getStringExtra("ip"));
		assertEquals(9001, intent.getIntExtra("port", 0));
		assertEquals("GET /mpc/getzxzxIp?vmcityout=沈阳市 ", requests.get(0));

		answer = "null";
		tap(home, R.id.iv_online_chat);
		// A "null" answer to the host lookup shows its own toast instead of the hot approvals one.
		waitFor(() -> "无法连接服务器！".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void secondTapTooSoonIsDropped() {
		HomeMainActivity home = home();
		tap(home, R.id.iv_zcfg);
		// 300 ms after an accepted tap is inside the 500 ms window, so the plain performClick
		// below is dropped; tap's one-second wait would have let it through.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		home.findViewById(R.id.iv_spgs).performClick();
		assertEquals(ZCFGActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		// Only ZCFGActivity was started, so the queue is now empty.
		assertNull(shadowOf(home).getNextStartedActivity());
		// tap idles a second first, so this tap passes the guard.
		tap(home, R.id.iv_spgs);
		assertEquals(SPGSActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void titleBarShowsTitleAndBackFinishes() {
		Activity screen = Robolectric.buildActivity(ZCFGActivity.class).setup().get();
		// The title comes from the manifest label through getTitle.
		assertEquals("政策法规", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
		// leftButton is the TitleBar's back button; pressing it finishes the screen that holds the
		// bar.
		tap(screen, R.id.leftButton);
		assertTrue(screen.isFinishing());
	}
}
