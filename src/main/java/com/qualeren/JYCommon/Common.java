/*
 * Passes a market-review request from the native game to the listener given to init.
 * goMarketReview posts an empty message, and the handler that init made calls the listener.
 */
package com.qualeren.JYCommon;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

public class Common
{
	private static final int MARKET_REVIEW			= 1;

	public interface CommonListener
	{
		abstract void goMarketReview();
	}
	
	private static CommonListener mListener			= null;
	private static Handler mCommonHandler			= null;
	
	// The handler runs the listener on the thread that called init.
	public static void init(Context context, CommonListener listener)
	{
		mListener = listener;
		
		mCommonHandler = new Handler()
		{
			@Override
			public void handleMessage(Message msg) 
			{
				super.handleMessage(msg);
				
				switch(msg.what)
				{
				case MARKET_REVIEW:
					Common.mListener.goMarketReview();
					break;
				}
			}
		};
	}
	
	// Called by the native game.
	private static void goMarketReview()
	{
		// init must run first: until then the handler is null and this call throws.
		mCommonHandler.sendEmptyMessage(MARKET_REVIEW);
	}
}
