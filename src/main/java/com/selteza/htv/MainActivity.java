/*
 * Unity activity that starts and ends app indexing and Tapjoy session tracking with the activity
 * lifecycle, and answers Unity requests for in-app product details. RequestSKUDetails parses a
 * JSON request, sets up a billing helper and queries the listed SKUs asynchronously. It sends
 * their details back to the Unity object CashStoreScriptsObj as JSON. The helper field doubles as
 * a busy flag: while it is set, further requests are dropped. The failure paths call
 * OnFinishRequestSKUDetails, which reports to Unity and releases the helper.
 */
package com.selteza.htv;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.Company.BraveManTv.UnityPlayerActivity;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.selteza.htv.Iab.IabHelper;
import com.selteza.htv.Iab.IabResult;
import com.selteza.htv.Iab.Inventory;
import com.selteza.htv.Iab.SkuDetails;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends UnityPlayerActivity { 
	/**
	 * Built once in onCreate, then connected in onStart and disconnected in onStop around the
	 * app-index view action.
	 */
	private GoogleApiClient client;
	/**
	 * Non-null while a SKU details request is in flight; RequestSKUDetails refuses new requests
	 * until OnFinishRequestSKUDetails clears it.
	 */
	private IabHelper m_lpRequestSKUDetailsHelper = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate (savedInstanceState);
    	
		client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
		// InitSDK skips the connect when Tapjoy already reports a connection, so a recreated
		// activity does not connect again.
		TapjoyConnetor.InitSDK("YOUR_TAPJOY_SDK_KEY");
    }
	
	/**
	 * Builds a new action on each call; onStart and onStop both use it, so start and end report
	 * the same name and URL.
	 */
	public Action getIndexApiAction() {
	    Thing object = new Thing.Builder()
	        .setName("Main Page") // TODO: Define a title for the content shown.
	        // TODO: Make sure this auto-generated URL is correct.
	  
	        .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
	        .build();
	  
	    return new Action.Builder(Action.TYPE_VIEW)
	        .setObject(object)
	        .setActionStatus(Action.STATUS_TYPE_COMPLETED)
	        .build();
	}
	
	@Override
	public void onStart() {
	    super.onStart();
	  
	    client.connect();
	    // Ordered to mirror onStop, which ends the action before disconnecting the client.
	    AppIndex.AppIndexApi.start(client, getIndexApiAction());
	    // Forwards activity start and stop to Tapjoy for its session tracking.
	    TapjoyConnetor.OnActivityStart(this);
	}
	 
	@Override
	public void onStop() {
	    super.onStop();
	  
	    AppIndex.AppIndexApi.end(client, getIndexApiAction());
	    client.disconnect();
	    TapjoyConnetor.OnActivityStop(this);
	}  
    
    ////////////////////////////////////////////////////////////////////////////////////////////////////////
    ///IABSKUPRODUCTS//IABSKUPRODUCTS//IABSKUPRODUCTS//IABSKUPRODUCTS//IABSKUPRODUCTS//IABSKUPRODUCTS//////
    ////////////////////////////////////////////////////////////////////////////////////////////////////////
	public void RequestSKUDetails(String strParam)
	{
		// some one is running - ignore this message
		final String THE_SKUPRODUCT_PK = "PK";
		// Expected input, e.g. {"PK":"key","LIST":["gem_10","","gem_50"]}. PK goes to the
		// IabHelper constructor, and LIST becomes skulist [gem_10, gem_50].
		final String THE_SKUPRODUCT_LIST = "LIST";
		
		if( m_lpRequestSKUDetailsHelper != null )
		{
			// The caller gets no Unity reply in this case.
			Log.d("Unity", "RequestSKUDetails is running");
			return;
		}
		
		try
		{
			final ArrayList<String> skulist = new ArrayList <String>();
			// Malformed JSON or a missing PK or LIST throws JSONException, caught at the bottom,
			// which reports failure to Unity.
			final JSONObject json = new JSONObject(strParam);
			final String pk = json.getString(THE_SKUPRODUCT_PK);
			final JSONArray list = json.getJSONArray(THE_SKUPRODUCT_LIST);
			
			for(int i = 0; i < list.length(); i++)
	    	{
				final String val = list.getString(i);
				
				// Empty entries are skipped so only non-empty product IDs are queried.
				if( val == null || val.length() == 0 )
					continue;
				
				skulist.add(val);
	    	}
			
			// Built before the helper so that the setup callback and this listener share the same
			// final skulist; it runs once the asynchronous query completes.
			final IabHelper.QueryInventoryFinishedListener inventoryListener =  new IabHelper.QueryInventoryFinishedListener()
			{
				// Flattens one SkuDetails into the object Unity reads, e.g. a 1.99 price arrives
				// as price_amount_micros 1990000. It returns null for missing details or a put
				// failure, so the caller skips that product.
				JSONObject MakeSKUDetailToJson(SkuDetails pData  )
				{
					final String THE_SKUDETAIL_PRODUCTID = "productId";
					final String THE_SKUDETAIL_TYPE = "type";
					final String THE_SKUDETAIL_PRICE = "price";
					final String THE_SKUDETAIL_PRISE_AMOUNT_MICROS = "price_amount_micros";
					final String THE_SKUDETAIL_PRICE_CURRENCY_CODE = "price_currency_code";
					final String THE_SKUDETAIL_TITLE = "title";
					final String THE_SKUDETAIL_DESCRIPTION = "description";
					
					JSONObject ret = null;
					
					if( pData != null )
					{
						ret = new JSONObject();
						try
						{
							ret.put(THE_SKUDETAIL_PRODUCTID, pData.getSku());
							ret.put(THE_SKUDETAIL_PRODUCTID, pData.getSku());
							ret.put(THE_SKUDETAIL_TYPE, pData.getType());
							ret.put(THE_SKUDETAIL_PRICE, pData.getPrice());
							ret.put(THE_SKUDETAIL_PRISE_AMOUNT_MICROS, pData.getPriceAmountMicros());
							ret.put(THE_SKUDETAIL_PRICE_CURRENCY_CODE, pData.getPriceCurrencyCode());
							
							ret.put(THE_SKUDETAIL_TITLE, pData.getTitle());
							ret.put(THE_SKUDETAIL_DESCRIPTION, pData.getDescription());
						}
						catch(JSONException e)
						{
							Log.e("Unity", "IabHelper.QueryInventoryFinishedListener.MakeSKUDetailToJson() is faield.");
							ret = null;
						}
					}
					
					return ret;
				}
				
				// Called when the inventory query is complete
				@Override
				public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
	            	
					Log.d("Unity", "IabHelper.QueryInventoryFinishedListener.onQueryInventoryFinished()");
					
					// On failure the inventory is not read; Unity gets MsgFinishSKUDetail "0" and
					// the helper is released.
					if( result.isFailure() )
					{
						Log.e("Unity", "IabHelper.QueryInventoryFinishedListener.onQueryInventoryFinished() is faield.");
						OnFinishRequestSKUDetails();
						return;
					}
					
					JSONArray retlist = new JSONArray();
					
					// Walks the requested IDs in LIST order, so the reply keeps that order. IDs
					// the store returned no details for are left out.
					for ( int i = 0; i < skulist.size(); i++)
		        	{
			            final SkuDetails sd = inventory.getSkuDetails(skulist.get(i));
			            final JSONObject  sku = MakeSKUDetailToJson(sd );
			            
			            if( sku != null )
			            	retlist.put(sku);
		        	}
					
					try
					{
						final JSONObject ret = new JSONObject();
						ret.put(THE_SKUPRODUCT_LIST, retlist);					
						// Reply shape is {"LIST":[{"productId":..., "type":..., "price":..., ...},
						// ...]}, delivered to MsgRsultSKUDetail.
						UnityPlayer.UnitySendMessage("CashStoreScriptsObj", "MsgRsultSKUDetail", ret.toString());
					}
					catch (JSONException e)
					{
						Log.e("Unity", "Faill to make sku list return value <== " + e.toString());
						OnFinishRequestSKUDetails();
					}					
				}
			};
			
			// Assigned before startSetup so that calls arriving while setup and the query are
			// pending are rejected.
			m_lpRequestSKUDetailsHelper = new IabHelper(this, pk);
			m_lpRequestSKUDetailsHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
	            @Override
	            public void onIabSetupFinished(IabResult result) {
	                // Setup failed: report and clean up.
	                if (!result.isSuccess())
	                {
	                	Log.e("Unity", "onIabSetupFinished(fail)");
	                	OnFinishRequestSKUDetails();
	                }
	                else
	                {
		                // IAB is fully set up. Now query the details of the requested SKUs.
	                	try {
							// true asks for SKU details along with owned items. An async operation
							// already running throws IabAsyncInProgressException, which is
							// reported as failure.
							m_lpRequestSKUDetailsHelper.queryInventoryAsync(true, skulist, inventoryListener);
						} catch (IabHelper.IabAsyncInProgressException e) {
							Log.e("Unity", "helper.queryInventoryAsync()  <== " + e.toString());
							OnFinishRequestSKUDetails();
						}
	                }
	            }
	        });
		}
		catch(JSONException e)
		{
			Log.e("Unity", "JSONException : " +  e.toString());
			OnFinishRequestSKUDetails();
		}
	} 
	
	 /**
	  * Always sends MsgFinishSKUDetail "0" first, then disposes and clears the helper so the next
	  * RequestSKUDetails can proceed. With no helper it only sends the message.
	  */
	 void OnFinishRequestSKUDetails()
	 {
		 //fail 
		 UnityPlayer.UnitySendMessage("CashStoreScriptsObj", "MsgFinishSKUDetail", "0");
		 
		 if( m_lpRequestSKUDetailsHelper != null )
		 {
			 try {
				m_lpRequestSKUDetailsHelper.dispose();
			} catch (IabHelper.IabAsyncInProgressException e) {
				Log.e("Unity", "helper.dispose() <== " + e.toString());
			}
			 // Cleared even when dispose threw, so a failed dispose does not block later requests.
			 m_lpRequestSKUDetailsHelper = null;
		 }
	 }
    ////////////////////////////////////////////////////////////////////////////////////////////////////////
    ///IABSKUPRODUCTS//IABSKUPRODUCTS//IABSKUPRODUCTS//IABSKUPRODUCTS//IABSKUPRODUCTS//IABSKUPRODUCTS//////
    ////////////////////////////////////////////////////////////////////////////////////////////////////////
}
