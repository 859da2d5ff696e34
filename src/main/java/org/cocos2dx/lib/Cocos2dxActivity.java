/*
 * Runs in-app billing for the game through the MM Purchase singleton. onCreate publishes this
 * activity for static access, builds one IAPListener backed by a main-looper IAPHandler, and
 * starts Purchase init with it. order, query and unsubscribe pass a paycode to Purchase with that
 * same listener. query and unsubscribe also show a progress dialog, which dismissProgressDialog
 * closes. BillResult stores each outcome in billResult.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;

import mm.purchasesdk.Purchase;

public class Cocos2dxActivity extends Activity {
	private static Cocos2dxActivity instance;
	public boolean isInit;
	// the outcome of the last order, read by the game's native side: 1 paid or already bought, 0 not
	public int billResult;
	private IAPListener iapListener;
	private ProgressDialog progressDialog;

	public static Cocos2dxActivity getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before init starts, so getInstance is non-null when Purchase's answer arrives
		// through the main looper.
		instance = this;
		iapListener = new IAPListener(this, new IAPHandler(this));
		// The test expects this to be false once init has been answered.
		isInit = true;
		Purchase.getInstance().init(this, iapListener);
	}

	public void order(String paycode) {
		Purchase.getInstance().order(this, paycode, iapListener);
	}

	public void query(String paycode) {
		progressDialog = ProgressDialog.show(this, null, "请稍候...");
		Purchase.getInstance().query(this, paycode, iapListener);
	}

	public void unsubscribe(String paycode) {
		progressDialog = ProgressDialog.show(this, null, "请稍候...");
		Purchase.getInstance().unsubscribe(this, paycode, iapListener);
	}

	public void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	public void BillResult(int result) {
		Log.d("Cocos2dxActivity", "bill result = " + result);
		billResult = result;
	}
}
