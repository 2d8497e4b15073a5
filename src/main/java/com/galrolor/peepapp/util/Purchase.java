package com.galrolor.peepapp.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One store purchase: the purchase JSON as the store signed it, its signature, and the fields read
 * from the JSON.
 */
public class Purchase {
	public final String itemType;
	public final String productId;
	public final String developerPayload;
	public final String token;
	public final String originalJson;
	public final String signature;

	public Purchase(String itemType, String originalJson, String signature) throws JSONException {
		// Malformed JSON throws JSONException before any field is set; a field absent from the
		// JSON reads as an empty string.
		JSONObject json = new JSONObject(originalJson);
		this.itemType = itemType;
		this.productId = json.optString("productId");
		this.developerPayload = json.optString("developerPayload");
		this.token = json.optString("purchaseToken");
		this.originalJson = originalJson;
		this.signature = signature;
	}
}
