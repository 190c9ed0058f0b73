/*
 * Binds to the Play Store's billing service, checks that API 3 supports in-app items, then fetches
 * product details on a worker thread and hands them back on the main thread. startSetup must have
 * connected, setting mService, before queryInventoryAsync needs details, since querySkuDetails
 * calls mService directly. mAsyncInProgress is set on the caller's thread and cleared only by the
 * runnable posted to the main looper, so a second query or dispose before then throws
 * IabAsyncInProgressException. Remote and JSON errors become the negative codes below inside an
 * IabResult instead of reaching the listener as exceptions.
 */
package com.selteza.htv.Iab;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Talks to the Play Store's in-app billing service (API 3): binds to it, checks that in-app
 * billing is supported and queries product details off the main thread. One async call at a time.
 */
public class IabHelper {
	static final int BILLING_RESPONSE_RESULT_OK = 0;
	static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
	/**
	 * Codes this class makes itself; IabResult counts any code other than 0 as failure.
	 */
	static final int IABHELPER_REMOTE_EXCEPTION = -1001;
	static final int IABHELPER_BAD_RESPONSE = -1002;
	static final String ITEM_TYPE_INAPP = "inapp";

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public static class IabAsyncInProgressException extends Exception {
		public IabAsyncInProgressException(String message) {
			super(message);
		}
	}

	private final Context mContext;
	/**
	 * queryInventoryAsync posts its result through this, so that listener runs on the main thread.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * Null until onServiceConnected, and again after a disconnect or dispose.
	 */
	private IInAppBillingService mService;
	private ServiceConnection mServiceConn;
	private boolean mAsyncInProgress;

	/** The key verifies purchase signatures; a price query has none to verify. */
	public IabHelper(Context ctx, String base64PublicKey) {
		// The key is not kept; only the application context is, for binding and for the package
		// name.
		mContext = ctx.getApplicationContext();
	}

	public void startSetup(final OnIabSetupFinishedListener listener) {
		ServiceConnection conn = new ServiceConnection() {
			@Override
			public void onServiceDisconnected(ComponentName name) {
				mService = null;
			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				mService = IInAppBillingService.Stub.asInterface(service);
				int response;
				try {
					response = mService.isBillingSupported(3, mContext.getPackageName(), ITEM_TYPE_INAPP);
				} catch (RemoteException e) {
					response = IABHELPER_REMOTE_EXCEPTION;
				}
				if (response != BILLING_RESPONSE_RESULT_OK)
					Log.e("IabHelper", "In-app billing is not supported: " + response);
				listener.onIabSetupFinished(new IabResult(response));
			}
		};
		Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		// On a refused bind the connection is not stored, so dispose has nothing to unbind, and
		// the listener gets code 3 at once on the caller's thread.
		if (mContext.bindService(intent, conn, Context.BIND_AUTO_CREATE)) {
			mServiceConn = conn;
		} else {
			Log.e("IabHelper", "The billing service refused the bind");
			listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE));
		}
	}

	/** Queries the details of the given ids off the main thread; the listener gets them on it. */
	public void queryInventoryAsync(final boolean querySkuDetails, final List<String> moreSkus,
			final QueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
		if (mAsyncInProgress)
			throw new IabAsyncInProgressException("An inventory query is already in progress");
		mAsyncInProgress = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Inventory inv = new Inventory();
				int response = BILLING_RESPONSE_RESULT_OK;
				// With no ids or with querySkuDetails false, no remote call is made and the
				// listener gets success with an empty Inventory.
				if (querySkuDetails && !moreSkus.isEmpty()) {
					try {
						response = querySkuDetails(inv, moreSkus);
					} catch (RemoteException e) {
						response = IABHELPER_REMOTE_EXCEPTION;
					} catch (JSONException e) {
						response = IABHELPER_BAD_RESPONSE;
					}
				}
				final IabResult result = new IabResult(response);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// Cleared just before the listener runs, so the listener may start the
						// next query itself.
						mAsyncInProgress = false;
						listener.onQueryInventoryFinished(result, inv);
					}
				});
			}
		}).start();
	}

	private int querySkuDetails(Inventory inv, List<String> skus) throws RemoteException, JSONException {
		Bundle query = new Bundle();
		query.putStringArrayList("ITEM_ID_LIST", new ArrayList<String>(skus));
		Bundle details = mService.getSkuDetails(3, mContext.getPackageName(), ITEM_TYPE_INAPP, query);
		int response = details.getInt("RESPONSE_CODE");
		if (response != BILLING_RESPONSE_RESULT_OK) {
			Log.e("IabHelper", "getSkuDetails failed: " + response);
			return response;
		}
		// A malformed entry throws JSONException, reported as -1002, and the entries read before
		// it stay in the Inventory the listener gets.
		for (String json : details.getStringArrayList("DETAILS_LIST"))
			inv.addSkuDetails(new SkuDetails(json));
		return BILLING_RESPONSE_RESULT_OK;
	}

	public void dispose() throws IabAsyncInProgressException {
		if (mAsyncInProgress)
			throw new IabAsyncInProgressException("Can't dispose while an inventory query is in progress");
		if (mServiceConn != null)
			mContext.unbindService(mServiceConn);
		mServiceConn = null;
		mService = null;
	}
}
