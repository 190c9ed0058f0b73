package com.tapjoy;

/** Stand-in for the Tapjoy SDK's balance answer. */
public interface TJGetCurrencyBalanceListener {
	void onGetCurrencyBalanceResponse(String currencyName, int balance);

	void onGetCurrencyBalanceResponseFailure(String error);
}
