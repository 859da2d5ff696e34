/*
 * Stand-in for China Mobile's MM billing SDK, which no registry serves. It answers through the
 * listener on the main thread, as the SDK does: init finishes, an order is never paid, a query
 * never finds the item bought, and unsubscribing finds nothing to unsubscribe.
 */
package mm.purchasesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class Purchase {
	private static final int INIT_OK = 100, NOT_PAID = 401, NOT_BOUGHT = 402, NOT_SUBSCRIBED = 403;
	private static final Purchase instance = new Purchase();
	private final Handler handler = new Handler(Looper.getMainLooper());

	public static Purchase getInstance() {
		return instance;
	}

	public static String getReason(int code) {
		switch (code) {
		case INIT_OK:
			return "初始化成功";
		case NOT_PAID:
			return "订购失败，未付费";
		case NOT_BOUGHT:
			return "该商品未购买";
		case NOT_SUBSCRIBED:
			return "该商品未订购，无需退订";
		default:
			return "未知结果，代码 " + code;
		}
	}

	public void init(Context context, OnPurchaseListener listener) {
		handler.post(() -> listener.onInitFinish(INIT_OK));
	}

	public void order(Context context, String paycode, OnPurchaseListener listener) {
		handler.post(() -> listener.onBillingFinish(NOT_PAID, null));
	}

	public void query(Context context, String paycode, OnPurchaseListener listener) {
		handler.post(() -> listener.onQueryFinish(NOT_BOUGHT, null));
	}

	public void unsubscribe(Context context, String paycode, OnPurchaseListener listener) {
		handler.post(() -> listener.onUnsubscribeFinish(NOT_SUBSCRIBED));
	}
}
