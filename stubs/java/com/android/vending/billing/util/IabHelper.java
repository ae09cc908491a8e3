/* Stand-in for the Play billing sample's IabHelper. There is no store here, so it answers unpaid:
 * setup succeeds, the inventory holds only the purchases in OWNED (empty unless a test adds one),
 * and a purchase flow is refused (ITEM_ALREADY_OWNED when the item is owned). Every answer comes
 * later through the main looper, as the store's would. */
package com.android.vending.billing.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class IabHelper {
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_ERROR = 6;
	public static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;

	/** What the account owns: nothing. Only tests add purchases here. */
	public static final List<Purchase> OWNED = new ArrayList<Purchase>();

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean setupDone = false;
	private OnIabPurchaseFinishedListener flowListener;
	private int flowRequestCode;
	private String flowSku;

	public IabHelper(Context context, String base64PublicKey) {
	}

	public void enableDebugLogging(boolean enable) {
	}

	public void startSetup(final OnIabSetupFinishedListener listener) {
		handler.post(new Runnable() {
			public void run() {
				setupDone = true;
				listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK));
			}
		});
	}

	public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus, final QueryInventoryFinishedListener listener) {
		checkSetupDone();
		final Inventory inventory = new Inventory();
		for (Purchase purchase : OWNED)
			inventory.addPurchase(purchase);
		handler.post(new Runnable() {
			public void run() {
				listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK), inventory);
			}
		});
	}

	public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
		checkSetupDone();
		flowListener = listener;
		flowRequestCode = requestCode;
		flowSku = sku;
		handler.post(new Runnable() {
			public void run() {
				endPurchaseFlow();
			}
		});
	}

	/** True only for the result of the pending purchase flow, which it ends. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (flowListener == null || requestCode != flowRequestCode)
			return false;
		endPurchaseFlow();
		return true;
	}

	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
		checkSetupDone();
		handler.post(new Runnable() {
			public void run() {
				boolean consumed = OWNED.remove(purchase);
				listener.onConsumeFinished(purchase, new IabResult(consumed ? BILLING_RESPONSE_RESULT_OK : BILLING_RESPONSE_RESULT_ERROR));
			}
		});
	}

	/** Drops the answers not yet delivered. */
	public void dispose() {
		handler.removeCallbacksAndMessages(null);
		setupDone = false;
		flowListener = null;
	}

	private void endPurchaseFlow() {
		if (flowListener == null)
			return;
		OnIabPurchaseFinishedListener listener = flowListener;
		flowListener = null;
		boolean owned = false;
		for (Purchase purchase : OWNED)
			owned |= purchase.getSku().equals(flowSku);
		listener.onIabPurchaseFinished(new IabResult(owned ? BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED : BILLING_RESPONSE_RESULT_ERROR), null);
	}

	private void checkSetupDone() {
		if (!setupDone)
			throw new IllegalStateException("IAB helper is not set up.");
	}
}
