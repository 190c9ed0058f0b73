package com.android.vending.billing;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the Play Store's billing service: a catalogue of in-app products, filled by the
 * caller, whose details it answers. It sells nothing.
 */
public class PlayStore extends IInAppBillingService.Stub {
	private final Map<String, String> catalogue = new HashMap<>();

	public void addProduct(String sku, String title, String description, double price, String currencyCode) throws JSONException {
		NumberFormat format = NumberFormat.getCurrencyInstance(Locale.US);
		format.setCurrency(Currency.getInstance(currencyCode));
		catalogue.put(sku, new JSONObject().put("productId", sku).put("type", "inapp")
				.put("price", format.format(price)).put("price_amount_micros", Math.round(price * 1000000))
				.put("price_currency_code", currencyCode).put("title", title).put("description", description).toString());
	}

	@Override
	public int isBillingSupported(int apiVersion, String packageName, String type) {
		return apiVersion >= 3 && "inapp".equals(type) ? 0 : 3;
	}

	/**
	 * Always answers code 0 and ignores the API version, package and type, where the Play Store's
	 * service can answer an error code.
	 */
	@Override
	public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
		ArrayList<String> details = new ArrayList<>();
		for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST"))
			if (catalogue.containsKey(sku))
				details.add(catalogue.get(sku));
		Bundle answer = new Bundle();
		answer.putInt("RESPONSE_CODE", 0);
		answer.putStringArrayList("DETAILS_LIST", details);
		return answer;
	}
}
