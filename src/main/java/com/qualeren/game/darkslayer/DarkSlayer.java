/*
 * Hosts the cocos2d-x game in an activity and connects it to in-app billing. onCreate registers
 * this activity as the callback target for Common, IAPHelper and CommonConsts, then builds the
 * InAppGoogle helper. itemBuyInMarket turns an index into a product id and starts a purchase. The
 * outcome comes back through failedPurchase or successPurchase, which forward it to IAPHelper on
 * the GL thread.
 */
package com.qualeren.game.darkslayer;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.qualeren.JYCommon.Common;
import com.qualeren.google.InAppGoogle;
import com.qualeren.google.util.CommonConsts;
import com.qualeren.iap.IAPHelper;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class DarkSlayer extends Cocos2dxActivity implements Common.CommonListener, InAppGoogle.InAppGoogleInterface, CommonConsts.CommonConstsHelper, IAPHelper.IAPHelperListener{
	
	static {
        // Loads the native game library once, when the class is first initialized, before any
        // activity callback runs.
        System.loadLibrary("cocos2dcpp");
    }
	
	private InAppGoogle inAppHelper = null;
	private final String key = "YOUR_BASE64_PUBLIC_KEY";
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Common.init(this, this);
		IAPHelper.init(this, this);
		
		CommonConsts.setCommonConstsHelper(this);
		
		inAppHelper = new InAppGoogle(this, this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    // The billing helper sees each result first, and only results it does not handle reach the
	    // superclass; this needs inAppHelper to have been set in onCreate.
	    if (!inAppHelper.handlerActivityResult(requestCode, resultCode, data)) {
	        super.onActivityResult(requestCode, resultCode, data);
	    }
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		inAppHelper.destroy();
	}
	
	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// DarkSlayer should create stencil buffer
		glSurfaceView.setEGLConfigChooserStrict(5, 6, 5, 0, 16, 8);
		return glSurfaceView;
	}
	
	@Override
	public void itemBuyInMarket(final int idx) {
		
		// idx must be 0 to 4, since any other value throws ArrayIndexOutOfBoundsException before a
		// purchase starts.
		final String[] purchase = {
				
				"darkslayer.sagestone10ea.1100",
				"darkslayer.sagestone55ea.5500",
				"darkslayer.sagestone120ea.11000",
				"darkslayer.sagestone390ea.33000",
				"darkslayer.sagestone800ea.55000"
		};
		
		inAppHelper.purchase(purchase[idx]);
		
	}
	
	@Override
	public void goMarketReview() {
		Intent marketLaunch = new Intent (Intent.ACTION_VIEW);
		String urlString = "market://details?id=" + getPackageName();
		marketLaunch.setData (Uri.parse (urlString));
		startActivity(marketLaunch);
	}

	@Override
	public String IAB_KEY() {
		return key;
	}
	
	@Override
	public void failedPurchase() {
		// queueEvent runs the callback on the GLSurfaceView render thread, so the game side gets
		// the purchase result on the thread where it draws.
		mGLSurfaceView.queueEvent(new Runnable() {
			@Override
			public void run() {
					IAPHelper.failedItemBuy();
			}
		});
	}
	
	@Override
	public void successPurchase() {
		mGLSurfaceView.queueEvent(new Runnable() {
			@Override
			public void run() {
					IAPHelper.completeItemBuy();
			}
		});
	}
}
