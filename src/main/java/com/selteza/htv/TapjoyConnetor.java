/*
 * Static bridge between Unity code and the Tapjoy SDK: it connects the SDK, forwards activity
 * start and stop, and keeps one offerwall and one video-ad placement. It also reads or spends the
 * virtual currency balance. Shared listener instances receive SDK callbacks and mostly log them;
 * content show and dismiss events become UnitySendMessage calls on TapjoyObjects. A placement must
 * be created by its Init method before its Show method can succeed. After a dismissal the
 * placement requests new content, so a later Show can find it ready. Currency results come back
 * through listeners, not return values.
 */
package com.selteza.htv;

import android.app.Activity;
import android.util.Log;

import com.google.gson.JsonObject;
import com.tapjoy.TJActionRequest;
import com.tapjoy.TJConnectListener;
import com.tapjoy.TJError;
import com.tapjoy.TJGetCurrencyBalanceListener;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.TJSpendCurrencyListener;
import com.tapjoy.Tapjoy;
import com.tapjoy.TapjoyConnectFlag;
import com.unity3d.player.UnityPlayer;

public class TapjoyConnetor 
{
	// 타입 정의들
	public static class SDKConnectListener implements TJConnectListener
	{
		@Override
		public void onConnectFailure() 
		{
			// Failure is only logged; Unity receives no message for it.
			Log.e("Unity", "TapjoyConnetor.SDKConnectListener.onConnectFailure()" );
		}
	
		@Override
		public void onConnectSuccess() 
		{
			Log.d("Unity", "TapjoyConnetor.SDKConnectListener.onConnectSuccess()" );
			final String THE_MSG_UNITY_TARGET_OBJ_NAME = "KakaoManager";
			final String THE_MSG_UNITY_MESSAGE = "MsgLogoutResult";
			// On success, the KakaoManager object in Unity receives MsgLogoutResult with "0".
			UnityPlayer.UnitySendMessage(THE_MSG_UNITY_TARGET_OBJ_NAME, THE_MSG_UNITY_MESSAGE, "0");
		}	
	}

	// Offerwall / Video 광고 placement 이벤트 처리
	public static class PlacementListener implements TJPlacementListener
	{
		 /**
		  * The request, readiness, purchase and reward callbacks only log; only show and dismiss
		  * reach Unity.
		  */
		 public void onRequestSuccess(TJPlacement placement) 
		 {
			Log.d("Unity", "TapjoyConnetor.PlacementListener.onRequestSuccess() <== " + placement.getName() );
		 }

		 public void onRequestFailure(TJPlacement placement, TJError error) 
		 {
			Log.d("Unity", "TapjoyConnetor.PlacementListener.onRequestFailure() <== " + placement.getName() + ":" + error );
		 }

		 public void onContentReady(TJPlacement placement)
		 {
			 Log.d("Unity", "TapjoyConnetor.PlacementListener.onContentReady() <== " + placement.getName() );
		 }

		 public void onContentShow(TJPlacement placement) 
		 {
			 Log.d("Unity", "TapjoyConnetor.PlacementListener.onContentShow() <== " + placement.getName() );
			 // The event is tested against both stored placements independently, and each match
			 // sends its own start message to TapjoyObjects.
			 if( s_lpOfferwalPlacement != null && s_lpOfferwalPlacement.getName() == placement.getName() )
				UnityPlayer.UnitySendMessage("TapjoyObjects", "MsgStartOfferwall", "0");
			 
			 if( s_lpVideoAdPlacement != null && s_lpVideoAdPlacement.getName() == placement.getName() )
				 UnityPlayer.UnitySendMessage("TapjoyObjects", "MsgStartVideoAd", "0");			
		 }

		 public void onContentDismiss(TJPlacement placement) 
		 {
			 Log.d("Unity", "TapjoyConnetor.PlacementListener.onContentDismiss() " + placement.getName() );
			 if( s_lpOfferwalPlacement != null && s_lpOfferwalPlacement.getName() == placement.getName() )
			 {
				 UnityPlayer.UnitySendMessage("TapjoyObjects", "MsgFinishOfferwall", "0");
				 // ShowOfferwall checks isContentReady, so reloading here is what lets a later
				 // show find content.
				 s_lpOfferwalPlacement.requestContent();
			 }
			 
			 if( s_lpVideoAdPlacement != null && s_lpVideoAdPlacement.getName() == placement.getName() )
			 {
				 UnityPlayer.UnitySendMessage("TapjoyObjects", "MsgFinishVideoAd", "0");
				 // Same reload for the video ad, so ShowVideoAd can succeed again.
				 s_lpVideoAdPlacement.requestContent();
			 }
		 }

		 public void onPurchaseRequest(TJPlacement placement, TJActionRequest request, String productId) 
		 {
			 Log.d("Unity", "TapjoyConnetor.PlacementListener.onPurchaseRequest() " + placement.getName() );
		 } 
		
		 public void onRewardRequest(TJPlacement placement, TJActionRequest request, String itemId, int quantity)
		 {
			 // Logged only; nothing is granted here.
			 Log.d("Unity", "TapjoyConnetor.PlacementListener.onRewardRequest() " + placement.getName() );
		 }
	}

	// 멤버 변수들
	static SDKConnectListener s_lpSDKListner = new TapjoyConnetor.SDKConnectListener();
	/**
	 * Null until InitOfferwall or InitVideoAd runs. Nothing here resets them, so once set they
	 * stay for the life of the process.
	 */
	static TJPlacement s_lpOfferwalPlacement = null;
	static TJPlacement s_lpVideoAdPlacement = null;
	static PlacementListener s_lpPlacementListner = new TapjoyConnetor.PlacementListener();

	// 멤버 함수들
	public static void InitSDK(final String pstrSDKKey)
	{
		// Skips connecting when already connected, so repeated calls do not reconnect.
		if( TapjoyConnetor.IsConnected() == false )
		{
			Tapjoy.connect(UnityPlayer.currentActivity, pstrSDKKey, TapjoyConnectFlag.CONNECT_FLAG_DEFAULTS, TapjoyConnetor.s_lpSDKListner);
		}
	}
	
	public static Boolean IsConnected()
	{
		return Tapjoy.isConnected();
	}
	
	public static void SetUserID(final String pstrUerID)
	{
		Tapjoy.setUserID(pstrUerID);
	}
	
	public static void OnActivityStart(Activity lpTarget) { Tapjoy.onActivityStart(lpTarget); }
	public static void OnActivityStop(Activity lpTarget) { Tapjoy.onActivityStop(lpTarget); }

	// OfferWall 얻기
	/**
	 * <summary>
	 * Offerwall placement 를 초기화하고 콘텐츠를 요청한다.
	 * Offerwall 을 보여주기 전에는 반드시 한번 호출해 두어야 한다.
	 * </summary>
	 * 
	 * @param pstrTJPlacementName
	 */
	static void InitOfferwall(final String pstrTJPlacementName)
	{
		// Only the first call creates the placement; a later call with a different name is
		// ignored.
		if( TapjoyConnetor.s_lpOfferwalPlacement == null )
		{
			Log.d("Unity", String.format("TapjoyConnetor.InitOfferwall(%s) ", pstrTJPlacementName) );
			TapjoyConnetor.s_lpOfferwalPlacement = new TJPlacement(UnityPlayer.currentActivity, pstrTJPlacementName, TapjoyConnetor.s_lpPlacementListner);
			// Content loads asynchronously; ShowOfferwall returns false until the placement
			// reports content ready.
			TapjoyConnetor.s_lpOfferwalPlacement.requestContent();
		}
	}
	
	/**
	 * <summary>
	 * Offerwall 을 보여주는 함수
	 * </summary>
	 */
	static boolean ShowOfferwall()
	{
		// Returns false without side effects when the placement is not initialised or its content
		// is not ready; the caller must try again later.
		boolean isShown = false;
		
		if( null == TapjoyConnetor.s_lpOfferwalPlacement )
		{
			Log.d("Unity", "TapjoyConnetor - Offerwall is not Initialized!!");
		}
		else if( TapjoyConnetor.s_lpOfferwalPlacement.isContentReady() == false )
		{
			Log.d("Unity", "TapjoyConnetor - Offerwall content is not ready yet!!");
		}
		else
		{//all done
			TapjoyConnetor.s_lpOfferwalPlacement.showContent();
			isShown = true;
		}
		
		return isShown;
	}

	// Video 광고 얻기
	static void InitVideoAd(final String pstrTJPlacementName)
	{
		// Like InitOfferwall, only the first call takes effect, and content loads asynchronously.
		if( TapjoyConnetor.s_lpVideoAdPlacement == null )
		{
			Log.d("Unity", String.format("TapjoyConnetor.InitVideoAd(%s) ", pstrTJPlacementName) );
			TapjoyConnetor.s_lpVideoAdPlacement = new TJPlacement(UnityPlayer.currentActivity, pstrTJPlacementName, TapjoyConnetor.s_lpPlacementListner);
			TapjoyConnetor.s_lpVideoAdPlacement.requestContent();
		}
	}
		
	/**
	 * Returns true only after showContent was called; otherwise it logs the reason and returns
	 * false.
	 */
	static boolean ShowVideoAd()
	{
		boolean isShown = false;
		
		if( null == TapjoyConnetor.s_lpVideoAdPlacement )
		{
			Log.d("Unity", "TapjoyConnetor - Video ad is not Initialized!!");
		}
		else if( TapjoyConnetor.s_lpVideoAdPlacement.isContentReady() == false )
		{
			Log.d("Unity", "TapjoyConnetor - Video content is not ready yet!!");
		}
		else
		{//all done
			TapjoyConnetor.s_lpVideoAdPlacement.showContent();
			isShown = true;
		}
		
		return isShown;
	}

	// 포인트 얻어오는 코드
	///
	/// 포인트를 요청한다. TapjoyObjects 의    MsgGetCurrencyBalanceResponse, MsgGetCurrencyBalanceResponseFailure();
	///
	/// 를 통해서 응답을 받도록 한다.
	///
	static void RequestGetCurrencyBalance()
	{
		// The balance arrives on a listener; Unity gets a Gson object such as
		// {"CURRENCY":"Gold","BALANCE":120}.
		Tapjoy.getCurrencyBalance(new TJGetCurrencyBalanceListener() 
		{
			@Override
			public void onGetCurrencyBalanceResponse(String currencyName, int balance)
			{
				JsonObject param = new JsonObject();
				try
				{
					param.addProperty("CURRENCY", currencyName);
					param.addProperty("BALANCE", balance);
					UnityPlayer.UnitySendMessage("TapjoyObjects", "MsgGetCurrencyBalanceResponse", param.toString());
				}
				catch( Exception e)
				{
					// Only logged here, so in this case Unity receives neither response.
					Log.e("Unity", "TapjoyConnetor.RequestGetCurrencyBalance() - Fail to generate json param!!! - " + e.getMessage() );
				}
			}
			
			@Override
			public void onGetCurrencyBalanceResponseFailure(String error)
			{
				Log.i("Unity", "Tapjoy - getCurrencyBalance error: " + error);
				// The raw SDK error string is passed to Unity as the message parameter.
				UnityPlayer.UnitySendMessage("TapjoyObjects", "MsgGetCurrencyBalanceResponseFailure", error);
			}
		});
	}

	///
	/// 포인트를 차감
	///
	static void RequestSpendCurrency(final int piValue)
	{
		// Spends piValue units. Both outcomes are only logged; neither result is sent to Unity.
		Tapjoy.spendCurrency(piValue,  new TJSpendCurrencyListener()
		{
			@Override
			public void onSpendCurrencyResponse(String currencyName, int balance)
			{
				Log.i("Unity", "TapjoyConnetor.onSpendCurrencyResponse() <== " + currencyName + ": " + balance);
			}
			
			@Override
			public void onSpendCurrencyResponseFailure(String error)
			{
				Log.i("Unity", "TapjoyConnetor - spendCurrency error: " + error);
			}
		});
	}
}
