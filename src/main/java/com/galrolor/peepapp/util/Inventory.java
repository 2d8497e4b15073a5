package com.galrolor.peepapp.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Owned purchases and product details from one inventory query, by product id.
 */
public class Inventory {
	final Map<String, Purchase> purchases = new HashMap<String, Purchase>();
	final Map<String, SkuDetails> skuDetails = new HashMap<String, SkuDetails>();

	/**
	 * Both getters return null for a product id that is not in the map.
	 */
	public Purchase getPurchase(String productId) {
		return purchases.get(productId);
	}

	public SkuDetails getSkuDetails(String productId) {
		return skuDetails.get(productId);
	}
}
