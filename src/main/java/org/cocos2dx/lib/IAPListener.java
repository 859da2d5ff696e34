/*
 * Receives callbacks from the mm.purchasesdk billing SDK and passes each outcome on to the game.
 * The init result goes out as message 10000 through the IAPHandler, and the activity's isInit flag
 * is then cleared. Billing results reach the game through BillResult, with 1 for success and 0 for
 * failure. Query and unsubscribe results are only printed, and both then call
 * dismissProgressDialog on the activity. The four download and apply hooks do nothing.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

public class IAPListener implements OnPurchaseListener {
	private final String TAG = "IAPListener";
	/**
	 * Only the query and unsubscribe callbacks use this field; the others reach the activity
	 * through Cocos2dxActivity.getInstance().
	 */
	private Cocos2dxActivity context;

	private IAPHandler iapHandler;

	public IAPListener(Context context, IAPHandler iapHandler) {
		// The cast throws ClassCastException if the caller passes any Context other than a
		// Cocos2dxActivity.
		this.context = (Cocos2dxActivity) context;
		this.iapHandler = iapHandler; 
	}

	@Override
	public void onAfterApply() {

	}

	@Override
	public void onAfterDownload() {

	}

	@Override
	public void onBeforeApply() {

	}

	@Override
	public void onBeforeDownload() {

	}

	@Override
	public void onInitFinish(int code) {
		Log.d(TAG, "Init finish, status code = " + code);
		Message msg = iapHandler.obtainMessage(10000);
		// The text is a fixed label followed by the SDK's reason string for the status code.
		msg.obj = "初始化结果：" + Purchase.getReason(code);
		msg.sendToTarget();
		Cocos2dxActivity.getInstance().isInit = false;
	}

	@Override
	public void onBillingFinish(int code, HashMap orderInfo) {
		Log.d(TAG, "billing finish, status code = " + code);
		String result = "订购结果：订购成功";
		iapHandler.obtainMessage(10001);
		// Codes 102 and 104 count as success, and each non-blank orderInfo field is appended to
		// the result text. For example, an OrderId of "A1" adds ",OrderID ： A1".
		if (code == 102||code == 104) {
			if (orderInfo != null) {
				String leftday = (String) orderInfo.get("LeftDay");
				if (leftday != null && leftday.trim().length() != 0)
					result += ",剩余时间 ： " + leftday;
				String orderID = (String) orderInfo.get("OrderId");
				if (orderID != null && orderID.trim().length() != 0)
					result += ",OrderID ： " + orderID;
				String paycode = (String) orderInfo.get("Paycode");
				if (paycode != null && paycode.trim().length() != 0)
					result += ",Paycode:" + paycode;
				
				String tradeID=(String)orderInfo.get("TradeID");
				if (tradeID != null && tradeID.trim().length() != 0)
					result += ",tradeID:" + tradeID;
				String ordertype=(String)orderInfo.get("OrderType");
				if (ordertype != null && ordertype.trim().length() != 0)
					result += ",ORDERTYPE:"+ordertype;
			}
			Cocos2dxActivity.getInstance().BillResult(1);
		} else {
			result = "订购结果：" + Purchase.getReason(code);
			// 242: the item has already been purchased
			if (code == 242) {
				Log.d(TAG, "已经购买了");
                // BillResult gets 1 here, just as for codes 102 and 104.
                Cocos2dxActivity.getInstance().BillResult(1);
            }else{
				Cocos2dxActivity.getInstance().BillResult(0);
			}
		}
		System.out.println(result);
	}

	@Override
	public void onQueryFinish(int code, HashMap orderInfo) {
		Log.d(TAG, "license finish, status code = " + code);
		iapHandler.obtainMessage(10002);
		String result = "查询成功,该商品已购买";
		// Only code 101 reads orderInfo; any other code prints the SDK reason instead.
		if (code == 101) {
			String leftday = (String) orderInfo.get("LeftDay");
			if (leftday != null && leftday.trim().length() != 0)
				result += ",剩余时间 ： " + leftday;
			String orderID = (String) orderInfo.get("OrderId");
			if (orderID != null && orderID.trim().length() != 0)
				result += ",OrderID ： " + orderID;
			String paycode = (String) orderInfo.get("Paycode");
			if (paycode != null && paycode.trim().length() != 0)
				result += ",Paycode:" + paycode;
		} else {
			result = "查询结果：" + Purchase.getReason(code);
		}
		System.out.println(result);
		// The dialog is dismissed whatever the status code.
		context.dismissProgressDialog();
	}

	@Override
	public void onUnsubscribeFinish(int code) {
		String result = "退订结果：" + Purchase.getReason(code);
		System.out.println(result);
		context.dismissProgressDialog();
	}
}
