/*
 * Parses the JSON once and reads each field on demand; the opt getters give an empty string or 0
 * for a missing field, so only the constructor throws.
 */
package com.selteza.htv.Iab;

import org.json.JSONException;
import org.json.JSONObject;

/** One product's details, read from the JSON that the store answers for it. */
public class SkuDetails {
	private final JSONObject mJson;

	public SkuDetails(String json) throws JSONException {
		mJson = new JSONObject(json);
	}

	public String getSku() { return mJson.optString("productId"); }
	public String getType() { return mJson.optString("type"); }
	public String getPrice() { return mJson.optString("price"); }
	/**
	 * Price times a million: 1.99 gives 1990000.
	 */
	public long getPriceAmountMicros() { return mJson.optLong("price_amount_micros"); }
	public String getPriceCurrencyCode() { return mJson.optString("price_currency_code"); }
	public String getTitle() { return mJson.optString("title"); }
	public String getDescription() { return mJson.optString("description"); }
}
