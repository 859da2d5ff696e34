package org.cocos2dx.lib;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Cocos2dxActivityTest {
	private Cocos2dxActivity activity;
	private IAPListener listener;
	private final HashMap<String, String> answer = new HashMap<>();

	@Before
	public void start() {
		activity = Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();
		// Runs the init answer that Purchase posted during onCreate, so the toast and isInit
		// checks see a finished init.
		shadowOf(Looper.getMainLooper()).idle();
		// Tests call this listener's callbacks directly with chosen codes, because the Purchase
		// stub only ever answers with failures.
		listener = new IAPListener(activity, new IAPHandler(activity));
		answer.put("OrderId", "o1");
		// A blank LeftDay lets billingOutcomes check that no remaining-time line is printed for
		// it.
		answer.put("LeftDay", " ");
	}

	private String printed(Runnable call) {
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Autoflush makes sure every printed line is in bytes before toString reads it.
		System.setOut(new PrintStream(bytes, true));
		try {
			call.run();
		} finally {
			System.setOut(out);
		}
		return bytes.toString();
	}

	private int billResult(int code) {
		// -1 is a sentinel, so an untouched field can't pass for the expected 0.
		activity.billResult = -1;
		listener.onBillingFinish(code, answer);
		return activity.billResult;
	}

	@Test
	public void startInitialisesBillingAndShowsTheResult() {
		assertEquals("初始化结果：初始化成功", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isInit);
	}

	@Test
	public void anUnpaidOrderHandsZeroToTheGame() {
		activity.billResult = -1;
		activity.order("30000000000001");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, activity.billResult);
	}

	@Test
	public void billingOutcomes() {
		// Codes 102 and 104 are both expected to count as paid and to print the order id.
		for (int code : new int[] { 102, 104 }) {
			String result = printed(() -> assertEquals(1, billResult(code)));
			assertTrue(result, result.contains("订购成功,OrderID ： o1"));
			assertFalse(result, result.contains("剩余时间"));
		}
		// 242 is expected to count as success, while 401, the stub's unpaid code, gives 0.
		assertEquals(1, billResult(242));
		assertEquals(0, billResult(401));
	}

	private void assertDialogClosesOnAnswer(Runnable call) {
		call.run();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The dialog stays open until this runs the answer Purchase posted, which must close it.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void queryShowsTheDialogUntilAnswered() {
		assertDialogClosesOnAnswer(() -> activity.query("30000000000001"));
	}

	@Test
	public void unsubscribeShowsTheDialogUntilAnswered() {
		assertDialogClosesOnAnswer(() -> activity.unsubscribe("30000000000001"));
	}

	@Test
	public void aBoughtItemIsReportedWithItsOrder() {
		String result = printed(() -> listener.onQueryFinish(101, answer));
		assertTrue(result, result.contains("该商品已购买,OrderID ： o1"));
	}
}
