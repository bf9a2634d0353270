package com.qualeren.google.util;

import org.json.JSONException;
import org.json.JSONObject;

// A purchase, read from the JSON data that the store signs.
public class Purchase 
{
	private final String mSku;
	private final String mToken;
	
	public Purchase(String jsonPurchaseInfo) throws JSONException
	{
		JSONObject o = new JSONObject(jsonPurchaseInfo);
		mSku = o.getString("productId");
		mToken = o.optString("purchaseToken");
	}
	
	public String getSku()
	{
		return mSku;
	}
	
	public String getToken()
	{
		return mToken;
	}
}
