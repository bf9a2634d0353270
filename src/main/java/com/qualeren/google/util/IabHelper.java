/*
 * startSetup binds the Play billing service and, once it connects, asks whether in-app items are
 * supported. It sets mService and mSetupDone, which later calls depend on. A purchase takes two
 * steps. launchPurchaseFlow gets a buy intent, stores the request code and listener, and starts
 * the intent for a result. handleActivityResult later matches that code, verifies the returned
 * data and tells the stored listener. queryInventoryAsync and consumeAsync call the service
 * directly and answer through their listeners before returning. Purchase data counts only when its
 * signature verifies against the constructor's key. dispose unbinds.
 */
package com.qualeren.google.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;

/**
 * Drives Google Play's in-app billing service (API 3); the ...Async calls run on the calling thread.
 */
public class IabHelper 
{
	public static final int BILLING_RESPONSE_RESULT_OK					= 0;
	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE	= 3;
	/**
	 * Reported for a RemoteException or an unverified purchase, in place of a service response
	 * code.
	 */
	public static final int IABHELPER_ERROR								= -1000;
	
	private static final int API_VERSION								= 3;
	private static final String ITEM_TYPE_INAPP							= "inapp";
	private static final String RESPONSE_CODE							= "RESPONSE_CODE";
	
	public interface OnIabSetupFinishedListener
	{
		void onIabSetupFinished(IabResult result);
	}
	
	public interface QueryInventoryFinishedListener
	{
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}
	
	public interface OnIabPurchaseFinishedListener
	{
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}
	
	public interface OnConsumeFinishedListener
	{
		void onConsumeFinished(Purchase purchase, IabResult result);
	}
	
	private final Context mContext;
	private final String mSignatureBase64;
	private boolean mDebugLog = false;
	/**
	 * True only after the service connected and answered OK for in-app items. launchPurchaseFlow
	 * throws otherwise.
	 */
	private boolean mSetupDone = false;
	private IInAppBillingService mService = null;
	private ServiceConnection mServiceConn = null;
	/**
	 * Request code and listener of the one purchase in flight; a new launch replaces both.
	 */
	private int mRequestCode;
	private OnIabPurchaseFinishedListener mPurchaseListener = null;
	
	public IabHelper(Context ctx, String base64PublicKey)
	{
		mContext = ctx;
		mSignatureBase64 = base64PublicKey;
	}
	
	public void enableDebugLogging(boolean enable)
	{
		mDebugLog = enable;
	}
	
	// Fails at once when no billing service answers; else reports whether in-app billing is supported.
	public void startSetup(final OnIabSetupFinishedListener listener)
	{
		Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		serviceIntent.setPackage("com.android.vending");
		// Returning here leaves mServiceConn null, so dispose has nothing to unbind.
		if (mContext.getPackageManager().queryIntentServices(serviceIntent, 0).isEmpty())
		{
			listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "No billing service."));
			return;
		}
		mServiceConn = new ServiceConnection()
		{
			public void onServiceDisconnected(ComponentName name)
			{
				mService = null;
			}
			
			public void onServiceConnected(ComponentName name, IBinder service)
			{
				mService = IInAppBillingService.Stub.asInterface(service);
				int response;
				try
				{
					response = mService.isBillingSupported(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP);
				}
				catch (RemoteException e)
				{
					// A failed remote call reports IABHELPER_ERROR, which also leaves mSetupDone
					// false.
					response = IABHELPER_ERROR;
				}
				mSetupDone = response == BILLING_RESPONSE_RESULT_OK;
				listener.onIabSetupFinished(new IabResult(response, "Billing setup."));
			}
		};
		mContext.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
	}
	
	public void dispose()
	{
		if (mServiceConn != null)
		{
			mContext.unbindService(mServiceConn);
		}
		mServiceConn = null;
	}
	
	// The buy intent's result comes back through handleActivityResult.
	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener)
			throws RemoteException, IntentSender.SendIntentException
	{
		if (!mSetupDone) throw new IllegalStateException("In-app billing is not set up.");
		Bundle buyIntentBundle = mService.getBuyIntent(API_VERSION, mContext.getPackageName(), sku, ITEM_TYPE_INAPP, "");
		// getInt gives 0, the OK code, when the bundle has no RESPONSE_CODE, as with the test
		// store's bundle.
		int response = buyIntentBundle.getInt(RESPONSE_CODE);
		if (response != BILLING_RESPONSE_RESULT_OK)
		{
			listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item."), null);
			return;
		}
		// Stored only after the service agreed, so a refused SKU leaves any earlier request code
		// and listener in place.
		mRequestCode = requestCode;
		mPurchaseListener = listener;
		PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
		act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
	}
	
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data)
	{
		// false means the result is not this helper's purchase. That is also the answer before any
		// purchase was launched.
		if (requestCode != mRequestCode || mPurchaseListener == null) return false;
		Purchase purchase = null;
		// A missing RESPONSE_CODE extra also counts as OK, since it defaults to 0. A cancelled
		// flow reaches the listener as a failure with a null purchase.
		if (resultCode == Activity.RESULT_OK && data != null && data.getIntExtra(RESPONSE_CODE, 0) == BILLING_RESPONSE_RESULT_OK)
		{
			purchase = verifiedPurchase(data.getStringExtra("INAPP_PURCHASE_DATA"), data.getStringExtra("INAPP_DATA_SIGNATURE"));
		}
		mPurchaseListener.onIabPurchaseFinished(purchase == null
				? new IabResult(IABHELPER_ERROR, "Purchase failed or not verified.")
				: new IabResult(BILLING_RESPONSE_RESULT_OK, "Purchase successful."), purchase);
		return true;
	}
	
	public void queryInventoryAsync(QueryInventoryFinishedListener listener)
	{
		Inventory inv = new Inventory();
		int response;
		try
		{
			// The continuation token is null, so only the first page of owned items is read.
			Bundle ownedItems = mService.getPurchases(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP, null);
			response = ownedItems.getInt(RESPONSE_CODE);
			ArrayList<String> purchaseDataList = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
			ArrayList<String> signatureList = ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
			// The response check in the loop condition skips the lists when the service refused.
			// Each signature pairs with the data at the same index. Unverified entries are dropped
			// without failing the query.
			for (int i = 0; response == BILLING_RESPONSE_RESULT_OK && i < purchaseDataList.size(); i++)
			{
				Purchase purchase = verifiedPurchase(purchaseDataList.get(i), signatureList.get(i));
				if (purchase != null) inv.addPurchase(purchase);
			}
		}
		catch (RemoteException e)
		{
			response = IABHELPER_ERROR;
		}
		// A failed query passes null rather than an empty inventory.
		listener.onQueryInventoryFinished(new IabResult(response, "Inventory query."), response == BILLING_RESPONSE_RESULT_OK ? inv : null);
	}
	
	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener)
	{
		int response;
		try
		{
			response = mService.consumePurchase(API_VERSION, mContext.getPackageName(), purchase.getToken());
		}
		catch (RemoteException e)
		{
			response = IABHELPER_ERROR;
		}
		listener.onConsumeFinished(purchase, new IabResult(response, "Consume of " + purchase.getSku()));
	}
	
	// The purchase when its data verifies (SHA1withRSA) against the base64 X.509 public key, else null.
	private Purchase verifiedPurchase(String purchaseData, String signature)
	{
		try
		{
			Signature sig = Signature.getInstance("SHA1withRSA");
			// The key is decoded and parsed on every call. A malformed key throws here, so every
			// purchase reads as unverified.
			sig.initVerify(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(mSignatureBase64, Base64.DEFAULT))));
			sig.update(purchaseData.getBytes());
			// A valid signature over data that is not JSON or lacks productId still gives null,
			// through the JSONException from Purchase.
			return sig.verify(Base64.decode(signature, Base64.DEFAULT)) ? new Purchase(purchaseData) : null;
		}
		catch (Exception e)
		{
			if (mDebugLog) Log.d("IabHelper", "Purchase not verified: " + e);
			return null;
		}
	}
}
