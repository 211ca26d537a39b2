package com.vallalia.stubs;

import com.vallalia.jni.PlatformHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native game engine, which is not in this repository: a Robolectric shadow of
 * PlatformHelper that takes each native* call the Java side makes and records it, its name then
 * its arguments, in order. Tests clear it before each start.
 */
@Implements(PlatformHelper.class)
public class NativeEngine
{
	public static final List<List<Object>> calls = new ArrayList<List<Object>>();

	private static void record(Object... call)
	{
		calls.add(Arrays.asList(call));
	}

	@Implementation
	protected static void nativeResultRequestFB(int status)
	{
		record("nativeResultRequestFB", status);
	}

	@Implementation
	protected static void nativeReturnFBFriend(String nameAndAvatars)
	{
		record("nativeReturnFBFriend", nameAndAvatars);
	}

	@Implementation
	protected static void nativeReturnGPFriend(String nameAndAvatars)
	{
		record("nativeReturnGPFriend", nameAndAvatars);
	}

	@Implementation
	protected static void nativeReceiveLoginFB(String nameAndAvatar)
	{
		record("nativeReceiveLoginFB", nameAndAvatar);
	}

	@Implementation
	protected static void nativeReceiveLoginGoogle(String nameAndAvatar, String email)
	{
		record("nativeReceiveLoginGoogle", nameAndAvatar, email);
	}

	@Implementation
	protected static void nativeUploadAvatar(String filePath)
	{
		record("nativeUploadAvatar", filePath);
	}

	@Implementation
	protected static void nativeCallbackPlatformCommand(int code, String mess)
	{
		record("nativeCallbackPlatformCommand", code, mess);
	}

	@Implementation
	protected static void nativeVerifyToken(String orderId, String packageName, String sku, String token)
	{
		record("nativeVerifyToken", orderId, packageName, sku, token);
	}

	@Implementation
	protected static void nativeUpdateKEN()
	{
		record("nativeUpdateKEN");
	}

	@Implementation
	protected static void nativeReceiveFBIDs(String jsonFriendId)
	{
		record("nativeReceiveFBIDs", jsonFriendId);
	}

	@Implementation
	protected static void nativeResultShareGP()
	{
		record("nativeResultShareGP");
	}
}
