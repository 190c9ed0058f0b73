package com.selteza.htv.Iab;

import java.util.HashMap;
import java.util.Map;

/** The product details that the store answered, by product id. */
public class Inventory {
	private final Map<String, SkuDetails> mSkuMap = new HashMap<String, SkuDetails>();

	/** Null for an id that the store did not answer. */
	public SkuDetails getSkuDetails(String sku) {
		return mSkuMap.get(sku);
	}

	void addSkuDetails(SkuDetails details) {
		mSkuMap.put(details.getSku(), details);
	}
}
