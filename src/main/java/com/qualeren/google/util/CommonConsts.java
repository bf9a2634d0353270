/*
 * Holds the purchase request code and fetches the billing key from a registered helper;
 * setCommonConstsHelper must run before getIAB_KEY.
 */
package com.qualeren.google.util;

public class CommonConsts 
{
	public static final int RC_REQUEST									= 10001;
	
	static public interface CommonConstsHelper
	{
		public String IAB_KEY();
	}
	
	private static CommonConstsHelper s_helper								= null;
	
	public static void setCommonConstsHelper(CommonConstsHelper helper)
	{
		s_helper = helper;
	}
		
	public static final String getIAB_KEY()
	{
		return s_helper.IAB_KEY();
	}
}
