/* Stand-in for the Play billing sample's SkuDetails: an item's price as the store shows it. */
package com.android.vending.billing.util;

public class SkuDetails {
	private final String price;

	public SkuDetails(String price) {
		this.price = price;
	}

	public String getPrice() {
		return price;
	}
}
