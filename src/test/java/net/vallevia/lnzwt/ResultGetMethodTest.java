/*
 * Drives ResultGetMethodActivity, where the applicant picks how to receive the result with
 * rb_live, rb_mail or rb_print. The radio buttons swap the visible panel, and a type_xg screen
 * loads the stored choice from the server. Each submit or save button posts to /mpt/saveinsinfo
 * after a confirm dialog. The answer decides whether ShowApplyResultActivity, the home screen or
 * an error toast comes next. The type extra picks the path: type_xz for a new application, type_xg
 * and type_bzxg as used below, and type_bc in the request for a save.
 */
package net.vallevia.lnzwt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;

import net.vallevia.lnzwt.activity.ApplyActivity;
import net.vallevia.lnzwt.activity.HomeMainActivity;
import net.vallevia.lnzwt.activity.ResultGetMethodActivity;
import net.vallevia.lnzwt.activity.ShowApplyResultActivity;
import net.vallevia.lnzwt.util.U;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class ResultGetMethodTest extends AppTest {
	/**
	 * An answer carrying both fields that ShowApplyResultActivity shows; the tests read them back
	 * from that screen.
	 */
	private static final String RESULT = "{\"receviedTime\":\"2026-12-15 10:00:00\",\"runnumber\":\"7\"}";

	/**
	 * Opens the screen directly with only the type extra, without going through ApplyActivity.
	 */
	private static ResultGetMethodActivity screen(String type) {
		return open(ResultGetMethodActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ResultGetMethodActivity.class).putExtra("type", type));
	}

	/** Taps a dialog's button a second later, as a user who has read it. */
	private static void press(AlertDialog dialog, int which) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// getButton returns a button only once the dialog is shown, which the earlier tap did.
		dialog.getButton(which).performClick();
	}

	private static void submit(Activity screen, int button) {
		tap(screen, button);
		// Every submit and save asks for confirmation first, and the positive button goes on to
		// send the request.
		press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
	}

	private static boolean shown(Activity screen, int id) {
		return screen.findViewById(id).getVisibility() == View.VISIBLE;
	}

	@Test
	public void eachRadioButtonShowsOnlyItsPanel() {
		ResultGetMethodActivity screen = screen("type_xz");
		int[] buttons = { R.id.rb_live, R.id.rb_mail, R.id.rb_print };
		int[] panels = { R.id.rl_live, R.id.ll_mail, R.id.rl_print };
		// The print panel is the one shown before any tap.
		assertTrue(shown(screen, R.id.rl_print) && !shown(screen, R.id.rl_live) && !shown(screen, R.id.ll_mail));
		for (int i = 0; i < buttons.length; i++) {
			tap(screen, buttons[i]);
			for (int panel : panels) {
				// After each tap exactly one panel is visible: the one paired with that button.
				assertEquals(panel == panels[i], shown(screen, panel));
			}
		}
	}

	@Test
	public void revisionChecksTheStoredChoice() throws Exception {
		// A type_xg screen looks up the stored choice by this id, sent as insId.
		U.FLOWINSID = "42";
		String[] gainTypes = { "post", "print", "get" };
		// Paired by index with gainTypes: post checks rb_mail, print checks rb_print and get
		// checks rb_live.
		int[] buttons = { R.id.rb_mail, R.id.rb_print, R.id.rb_live };
		for (int i = 0; i < gainTypes.length; i++) {
			answer = "{\"gain_type\":\"" + gainTypes[i] + "\",\"post_person\":\"张三\",\"post_phone\":\"13800000000\",\"post_fix_phone\":\"024-1\","
					+ "\"post_address\":\"沈阳市和平区\",\"post_apply_content\":\",行政许可文书\",\"post_postcode\":\"110000\"}";
			// The one-count latch holds the server's reply, so the answer cannot arrive before the
			// wrong button is checked below.
			hold = new CountDownLatch(1);
			ResultGetMethodActivity screen = screen("type_xg");
			// Another choice is checked first, so that only the answer can check the right one.
			((CompoundButton) screen.findViewById(buttons[(i + 1) % 3])).setChecked(true);
			// Counting down lets the server reply; waitFor runs the main looper that applies the
			// answer.
			hold.countDown();
			// (i + 1) % 3 checked the next button round the list first; for example, at i = 2 it
			// checked rb_mail while the answer says get.
			CompoundButton expected = (CompoundButton) screen.findViewById(buttons[i]);
			waitFor(() -> expected.isChecked());
			if (i == 0) {
				// A stored mail choice fills the mail fields and checks only the stored content.
				String[] stored = { "张三", "13800000000", "024-1", "110000", "沈阳市和平区" };
				int[] fields = { R.id.et_receiver_name, R.id.et_receiver_phone, R.id.et_other_phone, R.id.et_postal_code, R.id.et_receiver_address };
				for (int f = 0; f < fields.length; f++) {
					assertEquals(stored[f], ((TextView) screen.findViewById(fields[f])).getText().toString());
				}
				// The stored content ",行政许可文书" has an empty first entry, so only cb_xzxkws is
				// checked.
				assertFalse(((CompoundButton) screen.findViewById(R.id.cb_sbclthyj)).isChecked());
				assertTrue(((CompoundButton) screen.findViewById(R.id.cb_xzxkws)).isChecked());
			}
		}
		// Only the first request's start is checked; processKey is sent even when empty.
		assertTrue(requests.get(0).startsWith("GET /mpt/mptselgain?insId=42&processKey=&opt=get"));

		answer = "null";
		screen("type_xg");
		// A "null" answer for the stored choice shows a toast instead of checking a button.
		waitFor(() -> "历史数据无审批结果获取方式".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void applyFromHomeEndsOnTheResult() throws Exception {
		HomeMainActivity home = Robolectric.buildActivity(HomeMainActivity.class).setup().get();
		tap(home, R.id.iv_apply);
		ApplyActivity apply = open(ApplyActivity.class, waitForStart(home, ApplyActivity.class));
		// btn_next on ApplyActivity starts this screen with type_xz.
		tap(apply, R.id.btn_next);
		Intent intent = waitForStart(apply, ResultGetMethodActivity.class);
		assertEquals("type_xz", intent.getStringExtra("type"));
		ResultGetMethodActivity screen = open(ResultGetMethodActivity.class, intent);

		// NODENAME is read from U when submitting and sent as nodeName.
		U.NODENAME = "受理";
		answer = RESULT;
		submit(screen, R.id.btn_print_submit);
		ShowApplyResultActivity result = open(ShowApplyResultActivity.class, waitForStart(screen, ShowApplyResultActivity.class));
		String request = requests.get(0);
		assertTrue(request, request.startsWith("POST /mpt/saveinsinfo "));
		// The print choice sends only gain_type in jsonpost, after the type taken from the intent.
		assertTrue(request, request.contains("&type=type_xz&jsonpost={\"gain_type\":\"print\"}&nodeName=受理"));
		assertEquals("收件时间：2026-12-15 10:00:00", ((TextView) result.findViewById(R.id.tv_received_time)).getText().toString());
		assertEquals("办件编号：7", ((TextView) result.findViewById(R.id.tv_runnumber)).getText().toString());
	}

	@Test
	public void submitFailsOnAnEmptyAnswerAndARevisionGoesHome() throws Exception {
		// "{}" parses but carries no result fields, so the submit counts as failed and no screen
		// starts.
		answer = "{}";
		ResultGetMethodActivity screen = screen("type_xz");
		submit(screen, R.id.btn_print_submit);
		waitFor(() -> "提交失败,请重试".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(screen).getNextStartedActivity());

		answer = RESULT;
		// A type_bzxg submit goes home with a toast even with a full answer, instead of showing
		// the result screen.
		screen = screen("type_bzxg");
		submit(screen, R.id.btn_live_submit);
		waitForStart(screen, HomeMainActivity.class);
		assertEquals("提交成功！", ShadowToast.getTextOfLatestToast());
		// The rb_live panel's submit sends gain_type get.
		assertTrue(requests.get(requests.size() - 1).contains("&type=type_bzxg&jsonpost={\"gain_type\":\"get\"}"));
	}

	@Test
	public void mailChecksItsFieldsInOrderAndNeedsContent() throws Exception {
		ResultGetMethodActivity screen = screen("type_xz");
		tap(screen, R.id.rb_mail);
		int[] fields = { R.id.et_receiver_name, R.id.et_receiver_phone, R.id.et_other_phone, R.id.et_postal_code, R.id.et_receiver_address };
		String[] messages = { "收件人不能为空", "收件人电话不能为空", "其他电话不能为空", "邮政编码不能为空", "收件地址不能为空" };
		String[] values = { "张三", "13800000000", "024-12345678", "110000", "沈阳市和平区" };
		// Each pass taps submit with the next field still empty, expects that field's message,
		// then fills it. The checks run in this order, and each tap stops at the first empty
		// field.
		for (int i = 0; i < fields.length; i++) {
			tap(screen, R.id.btn_mail_submit);
			assertEquals(messages[i], ShadowToast.getTextOfLatestToast());
			((EditText) screen.findViewById(fields[i])).setText(values[i]);
		}
		tap(screen, R.id.btn_mail_submit);
		// With every field filled but no content box checked, the submit is still refused.
		assertEquals("至少选择一种邮寄内容", ShadowToast.getTextOfLatestToast());
		// No confirm dialog opened, so all these checks run before it.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// Checking both boxes satisfies the content rule.
		tap(screen, R.id.cb_sbclthyj);
		tap(screen, R.id.cb_xzxkws);
		answer = RESULT;
		submit(screen, R.id.btn_mail_submit);
		waitForStart(screen, ShowApplyResultActivity.class);
		String request = requests.get(0);
		// With both boxes checked, post_apply_content is the two labels joined by a comma,
		// 申报材料返还原件 first.
		for (String part : new String[] { "\"gain_type\":\"post\"", "\"post_apply_content\":\"申报材料返还原件,行政许可文书\"",
				"\"post_person\":\"张三\"", "\"post_phone\":\"13800000000\"", "\"post_fix_phone\":\"024-12345678\"",
				"\"post_postcode\":\"110000\"", "\"post_address\":\"沈阳市和平区\"" }) {
			assertTrue(request, request.contains(part));
		}
	}

	@Test
	public void saveGoesHomeAndClosesTheApplyScreens() throws Exception {
		ApplyActivity apply = Robolectric.buildActivity(ApplyActivity.class).setup().get();
		tap(apply, R.id.btn_next);
		ResultGetMethodActivity screen = open(ResultGetMethodActivity.class, waitForStart(apply, ResultGetMethodActivity.class));
		answer = RESULT;
		// Save uses the print panel's save button and the same confirm dialog as submit.
		submit(screen, R.id.btn_print_save);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		// Once the server answers, a save opens a second dialog, so the test waits until the
		// latest dialog is no longer the confirm.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != confirm);
		String request = requests.get(0);
		// A save is sent as type_bc and carries no jsonpost.
		assertTrue(request, request.contains("&type=type_bc"));
		assertFalse(request, request.contains("jsonpost"));
		// Saving does not finish ApplyActivity by itself; that waits for the second dialog.
		assertFalse(apply.isFinishing());

		// The save dialog's 确认 is its negative button.
		AlertDialog saved = ShadowAlertDialog.getLatestAlertDialog();
		assertNotSame(confirm, saved);
		assertEquals("确认", saved.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		press(saved, DialogInterface.BUTTON_NEGATIVE);
		waitForStart(screen, HomeMainActivity.class);
		// Pressing 确认 starts the home screen and finishes both the apply screen and this one.
		assertTrue(apply.isFinishing() && screen.isFinishing());
	}
}
