/*
 * Keeps one lazily created instance that forwards purchase tokens to native code through
 * PlatformHelper.nativeVerifyToken; it holds no state of its own.
 */
package com.vallalia.android;

import com.vallalia.jni.PlatformHelper;

public class GameNativeServiceCallback
{
	private static GameNativeServiceCallback instance = null;

	public static GameNativeServiceCallback getInstance()
	{
		if (instance == null)
		{
			instance = new GameNativeServiceCallback();
		}
		return instance;
	}

	private GameNativeServiceCallback()
	{
	}

	public void verifyToken(String orderId, String packageName, String productId, String token)
	{
		// Arguments go on in the same order the native method declares: order id, package name,
		// product id, then token.
		PlatformHelper.nativeVerifyToken(orderId, packageName, productId, token);
	}

}
