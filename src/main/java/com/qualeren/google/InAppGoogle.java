/*
 * Buys and consumes one Google Play product through IabHelper, and reports the outcome through
 * InAppGoogleInterface. The constructor creates the helper and starts its asynchronous setup. If
 * setup succeeds, it queries the inventory and consumes any owned purchase that matches
 * m_sChargeKey. purchase() stores the requested product id and launches the purchase flow. A
 * matching purchase is then consumed, and only a successful consume calls successPurchase. The
 * host activity must forward onActivityResult through handlerActivityResult.
 */
package com.qualeren.google;

import android.app.Activity;
import android.content.Intent;

import com.qualeren.google.util.CommonConsts;
import com.qualeren.google.util.IabHelper;
import com.qualeren.google.util.IabResult;
import com.qualeren.google.util.Inventory;
import com.qualeren.google.util.Purchase;

public class InAppGoogle
{
	private IabHelper mIabHelper = null;

	public String m_sChargeKey		= null;	

	private InAppGoogleInterface googleInterface = null;

	public InAppGoogle(Activity activity, InAppGoogleInterface gInterface){
		m_Activity	= activity;
		googleInterface = gInterface;
		
		createIabHelper();
	}
	
	private void createIabHelper()
	{
		// The helper is built only when absent, so repeated purchase() calls reuse it; after
		// destroy() sets it to null, the next purchase builds a new helper and runs setup again.
		if(mIabHelper == null)
		{
			String IAB_KEY	= 	CommonConsts.getIAB_KEY();
			mIabHelper = new IabHelper(m_Activity, IAB_KEY);
			// enable debug logging (for a production application, you should set this to false).
			mIabHelper.enableDebugLogging(false);

			mIabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			   public void onIabSetupFinished(IabResult result)
			   {
			      // A setup failure reaches the caller as failedPurchase; on success the inventory
			      // query lets an already owned product for the current key be consumed.
			      if (!result.isSuccess())
			      {
			         // Oh noes, there was a problem.
			    	  googleInterface.failedPurchase();
			      }
			      else
			         mIabHelper.queryInventoryAsync(mGotInventoryListener);
			   }
			});
		}
	}

	public boolean handlerActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Returns whether the helper handled this result; it needs the helper to exist, so it
		// cannot be called after destroy().
		return mIabHelper.handleActivityResult(requestCode, resultCode, data);
	}

	public void purchase(String purchaseKey)
	{
		createIabHelper();

		// Kept in a field so the purchase and inventory listeners can compare returned SKUs
		// against it.
		m_sChargeKey			= purchaseKey;

		try
		{
			mIabHelper.launchPurchaseFlow(m_Activity, m_sChargeKey, CommonConsts.RC_REQUEST, mPurchaseFinishedListener);
		}
		catch(Exception e)
		{
			// Any exception while launching the flow is reported as a failed purchase instead of
			// being propagated.
			e.printStackTrace();
			googleInterface.failedPurchase();
		}
	}

	public void destroy()
	{
		if (mIabHelper != null) 
		{
			mIabHelper.dispose();
		}

		mIabHelper = null;
	}

	//////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// Google In App
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener()
	{
	   public void onQueryInventoryFinished(IabResult result, Inventory inv)
	   {
		  if(result.isFailure())
		  {
			 googleInterface.failedPurchase();
		     return;
		  }
	      else
	      {
	    	  if(inv.hasPurchase(m_sChargeKey))
	    	  {
	    		  // Consuming a product lets it be bought again, and the consume listener then
	    		  // reports the outcome.
	    		  mIabHelper.consumeAsync(inv.getPurchase(m_sChargeKey), mConsumeFinishedListener);
	    	  }
	      }
	   }
	};

	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener()
	{
	   public void onIabPurchaseFinished(IabResult result, Purchase info)
	   {
	      if(result.isFailure())
	      {
	    	  googleInterface.failedPurchase();
	      }
	      else if(info.getSku().equals(m_sChargeKey))
	      {
			// A successful purchase counts only when its SKU equals the requested key; any other
			// SKU is reported as a failure.
			mIabHelper.consumeAsync(info, mConsumeFinishedListener);
	      }
	      else
	      {
	    	  googleInterface.failedPurchase();
	      }
	   }
	};

	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener()
	{
	   public void onConsumeFinished(Purchase purchase, IabResult result)
	   {
	      // Success is signalled only after consumption succeeds, not when the purchase itself
	      // finishes.
	      if (result.isSuccess())
	      {
	    	  googleInterface.successPurchase();
	      }
	      else
	      {
	    	  googleInterface.failedPurchase();
	      }
	   }
	};

	/**
	 * Declared after the listeners but assigned in the constructor before createIabHelper reads
	 * it.
	 */
	private Activity m_Activity 	= null;
	
	//////////////////////////////////////////////////////////////////////////////////////
	public interface InAppGoogleInterface {
		void successPurchase();
		void failedPurchase();
	}
}
