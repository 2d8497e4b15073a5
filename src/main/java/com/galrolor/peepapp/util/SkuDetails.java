package com.galrolor.peepapp.util;

import org.json.JSONObject;

/**
 * A product as the store lists it.
 */
public class SkuDetails {
	public final String price;
	public final String title;
	public final String description;

	SkuDetails(JSONObject json) {
		// A field absent from the JSON reads as an empty string.
		price = json.optString("price");
		title = json.optString("title");
		description = json.optString("description");
	}
}
