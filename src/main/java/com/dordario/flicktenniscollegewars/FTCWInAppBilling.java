/*
 * Handles the single master key in-app product through IabHelper. prepairInAppBilling sets up the
 * helper only while ads are still locked, then queries the inventory, which fills in the shown
 * price and the purchased state and may unlock everything. buyButtonPressed launches the purchase
 * flow for both buying and restoring; its result must be routed back through onActivityResult so
 * the purchase listener can unlock all locks, notify the registered OnAppPurchaseListener and show
 * an alert. destroyIabHelper disposes the helper and clears it.
 */
package com.dordario.flicktenniscollegewars;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;

import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.IabResult;
import com.android.vending.billing.util.Inventory;
import com.android.vending.billing.util.Purchase;
import com.android.vending.billing.util.SkuDetails;
import com.dordario.strings.SharedPreferencesHelper;

import java.util.ArrayList;
import java.util.List;

public class FTCWInAppBilling {
	IabHelper mHelper;
	private boolean isAppUnlocked = false;
	private GodController godController;
	/**
	 * Default price text, replaced when the inventory query returns details for the master key.
	 */
	private String appPrice = "$ 0.99";
	private static final String SKU_MASTERKEY = "com.dordario.flicktenniscollegewars.masterkey";

	private List<String> additionalSkuList = new ArrayList<String>();
	boolean isFromRestoreButton;
	
	/**
	 * hasPurchased is three-valued: it stays canNotDecide (0) until a successful query sets
	 * purchased (1) or notPurchased (2); a failed query leaves it at 0.
	 */
	final int purchased = 1, notPurchased = 2, canNotDecide = 0;
	public int hasPurchased = canNotDecide;
	/**
	 * Set once the query callback runs, even on failure, or at once when ads are already unlocked
	 * and no query is made.
	 */
	boolean isQueryInventoryFinished = false;

	private OnAppPurchaseListener onAppPurchaseListener = null;
	
	public static interface OnAppPurchaseListener {
		public void onPurchase(boolean purchasedStatus);
	}
	
	public FTCWInAppBilling(GodController gController) {
		godController = gController;
	}
	
	public void setOnAppPurchaseListener(OnAppPurchaseListener listener) {
		onAppPurchaseListener = listener;
	}
	
		/**
		 * Must run before startSetUp or buyButtonPressed: it creates the helper with the license
		 * key from Keystore and registers the master key SKU for the details query.
		 */
		private void loadData() {
			additionalSkuList.add(SKU_MASTERKEY);
			
			String base64EncodedPublicKey = Keystore.getLicenseKey();
			    mHelper = new IabHelper(ApplicationHooks.getContext(), base64EncodedPublicKey);
			    mHelper.enableDebugLogging(true);
		}

		public String getAppPrice() {
			return appPrice;
		}

		/**
		 * Setup is asynchronous; on success it chains the inventory query with SKU details, and on
		 * failure nothing further happens, so isQueryInventoryFinished stays false.
		 */
		private void startSetUp() {

			mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
				public void onIabSetupFinished(IabResult result) {
					if (result.isSuccess()) {
						// IAB is set up, query the items we own
						mHelper.queryInventoryAsync(true, additionalSkuList,
								mQueryFinishedListener);
					}
				}
			});
		}

		/**
		 * When ads are already unlocked the helper is never created, so buyButtonPressed must not
		 * be reached in that state.
		 */
		public void prepairInAppBilling() {
			if(!godController.getLockManager().areAdsUnlocked()) {
				loadData();
				startSetUp();
			}
			else
				isQueryInventoryFinished = true;
		}

		// Listener that's called when we finish querying the items and
		// subscriptions we own
		IabHelper.QueryInventoryFinishedListener mQueryFinishedListener = new IabHelper.QueryInventoryFinishedListener() {
			public void onQueryInventoryFinished(IabResult result,
					Inventory inventory) {
				
				isQueryInventoryFinished = true;
				// On a failed query only isQueryInventoryFinished changes; price and purchase
				// state keep their previous values.
				if (!result.isFailure()) {
					
					SkuDetails masterItem = inventory.getSkuDetails(SKU_MASTERKEY);
					if (masterItem != null) {
						appPrice = masterItem.getPrice();

					}
					
					if (inventory.hasPurchase(SKU_MASTERKEY)) {
						// Ownership alone does not unlock: the IsItemPurchasedByUser preference
						// must be true and ads still locked, so a later query does not repeat the
						// unlock and its alert.
						if (SharedPreferencesHelper.getBoolean(
								"IsItemPurchasedByUser",
								false) && !godController.getLockManager().areAdsUnlocked()){
							godController.getLockManager().unlockAllLocks();
							isAppUnlocked = true;
							
							if (onAppPurchaseListener != null) {
								onAppPurchaseListener.onPurchase(isAppUnlocked);
							}
							
							godController.showAlertDialog("Purchase Successful", "The key has been successfully purchased. Thank you.", false);
						}
							// hasPurchased becomes purchased whenever the store reports ownership,
							// whether or not the unlock branch ran.
							hasPurchased = purchased;
					} else {
						hasPurchased = notPurchased;
					}
				}
			}
		};

		public void destroyIabHelper() {
			if (mHelper != null)
				mHelper.dispose();
			mHelper = null;
		}

		/**
		 * Returns false when there is no helper; otherwise the helper decides whether the request
		 * code, such as 10001 from buyButtonPressed, is its own.
		 */
		public boolean onActivityResult(int requestCode, int resultCode,
				Intent data) {
			if (mHelper == null)
				return false;
			else
				return mHelper.handleActivityResult(requestCode, resultCode,
						data);
		}

		// Callback for when a purchase is finished
		
		IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
			public void onIabPurchaseFinished(IabResult result,
					Purchase purchase) {

				// Is it a failure?
				if (result.isFailure()) {
					// 7: item already owned
					if (result.getResponse() == 7) {
						
						// Restoring works by attempting a purchase: an already-owned response
						// counts as proof of ownership when the flow came from the restore button.
						// From the buy button it instead points the user to restore and clears the
						// IsItemPurchasedByUser preference.
						if(isFromRestoreButton) {
							godController.getLockManager().unlockAllLocks();
							isAppUnlocked = true;
							if (onAppPurchaseListener != null) {
								onAppPurchaseListener.onPurchase(isAppUnlocked);
							}
							
							godController.showAlertDialog("Restored", "The key has been Restored", false);
						}
						else {
							godController
								.showAlertDialog(
										"Item Already Owned",
										"You have already purchased the master key. Use 'RESTORE KEY' in Main Menu to restore the key",
										true);
							SharedPreferencesHelper
								.setBoolean(
										"IsItemPurchasedByUser",
										false);
						}
					}
					// Any other failure returns with no alert and no state change.
					return;
				}

				else if (purchase.getSku().equals(SKU_MASTERKEY)) {
					godController.getLockManager().unlockAllLocks();
					isAppUnlocked = true;
					if (onAppPurchaseListener != null) {
						onAppPurchaseListener.onPurchase(isAppUnlocked);
					}
					
					godController
							.showAlertDialog("Purchase Successful", "The key has been successfully purchased", false);
				}
			}
		};

		// Called when consumption is complete
		
		 IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new
		  IabHelper.OnConsumeFinishedListener() {
		  		public void onConsumeFinished(Purchase purchase, IabResult
				  result) {
					result.isSuccess();
				  }
		  };
		 
		  // Listener that's called when we finish querying the items and subscriptions we own
		  IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		      // A successful query consumes the master key purchase, reporting to
		      // mConsumeFinishedListener; a failed one does nothing.
		      public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
		    	  
					// Is it a failure?
					if (result.isFailure()) {
						
						return;
					}

					mHelper.consumeAsync(inventory.getPurchase(SKU_MASTERKEY),
							mConsumeFinishedListener);
					return;

				}
		      };

		private String getDeveloperPayload(Purchase purchase) {

			String payLoad = purchase.getDeveloperPayload();
			
			return payLoad;
		}

		/**
		 * True when at least one account of type com.google is registered; without one the
		 * purchase flow is not started.
		 */
		private boolean deviceHasGoogleAccount() {
			AccountManager accMan = AccountManager.get(ApplicationHooks.getContext());
			Account[] accArray = accMan.getAccountsByType("com.google");
			return accArray.length >= 1 ? true : false;
		}

		/**
		 * getButtonType is true for the restore button and false for buy; it is stored only when
		 * an account exists, before launching, so the purchase listener can tell restore from buy.
		 */
		public void buyButtonPressed(boolean getButtonType) {
			
			if(deviceHasGoogleAccount()) {
				isFromRestoreButton= getButtonType;
				
				  try {
				    // Request code 10001 must reach onActivityResult for the flow to finish; an
				    // IllegalStateException from the helper becomes an alert instead of
				    // propagating.
				    mHelper.launchPurchaseFlow(godController.getActivity(),
				      SKU_MASTERKEY, 10001, mPurchaseFinishedListener,
				      "bGoa+V7g/yqDXvKRqq+JTFn4uQZbPiQJo4pf9RzJ");
				  } catch (IllegalStateException ise) {
						godController
							.showAlertDialog("Unable to process request", "A problem occurred while accessing Google Play. Please try again later", true);
				  }
			}
			else {
				godController.showAlertDialog("Google account not found", "No google account found. Unable to connect to Google Play", true);
			}
			
		}
}
