package com.galrolor.peepapp.Data;

/**
 * One store product (gems or VIP months). Price fields are strings as the store and server send
 * them; the micros fields hold prices in millionths of the currency unit.
 */
public final class InAppItem {
	public String productId;
	public String title;
	public String description;
	public String price;
	public String basePrice;
	/**
	 * For example "1990000" is 1.99 in currencyCode.
	 */
	public String priceMicros;
	public String monthlyPriceMicros;
	public String currencyCode;
	public String monthCount;
	public String bonusGems;
}
