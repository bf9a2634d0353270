/*
 * Passes purchase requests from native code to a Java listener, and sends results back through
 * native callbacks. itemBuy posts an ITEM_BUY message to the Handler built in init. The Handler
 * records the item index and calls itemBuyInMarket. completeItemBuy or failedItemBuy then send
 * that index to native code and reset it. init must run before itemBuy.
 */
package com.qualeren.iap;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

public class IAPHelper
{
	private static final int ITEM_BUY				= 1;
	public static final int INAPP_PROCESS			= 10;

	public interface IAPHelperListener
	{
		abstract void itemBuyInMarket(int itemIdx);
	}
	
	private static IAPHelperListener mListener		= null;
	private static Context mContext					= null;
	
	private static int _itemIdx;
	private static Handler mIAPHelperHandler		= null;
	
	public static void init(Context context, IAPHelperListener listener)
	{
		// -1 marks that no item purchase is pending.
		_itemIdx = -1;

		mContext = context;
				
		mListener = listener;
		
		// The Handler is bound to the looper of the thread that calls init, so itemBuyInMarket
		// runs on that thread.
		mIAPHelperHandler = new Handler()
		{
			@Override
			public void handleMessage(Message msg) 
			{
				super.handleMessage(msg);
				
				switch(msg.what)
				{
				case ITEM_BUY:
					{
						_itemIdx = msg.arg1;
						
						IAPHelper.mListener.itemBuyInMarket(_itemIdx);
						
						break;
					}
				}
			}
		};
	}
	
	public static void completeItemBuy()
	{
		nativeCompleteItemBuy(_itemIdx);
		// The reset means a later result without a new request reports index -1.
		_itemIdx = -1;
	}
	
	public static void failedItemBuy()
	{
		nativeFailedItemBuy(_itemIdx);
		_itemIdx = -1;
	}
	
	public static void failedItemBuy(int errCode, int errSubCode)
	{
		nativeFailedItemBuyWithErr(_itemIdx, errCode, errSubCode);
		_itemIdx = -1;
	}

	private static void itemBuy(int idx)
	{
		Message msg = new Message();
		msg.what = ITEM_BUY;
		msg.arg1 = idx;
		
		mIAPHelperHandler.sendMessage(msg);
	}
	
	// CallBack
	public native static void nativeCompleteItemBuy(int itemIdx);
	public native static void nativeFailedItemBuyWithErr(int itemIdx, int errCode, int errSubCode);
	public native static void nativeFailedItemBuy(int itemIdx);
}
