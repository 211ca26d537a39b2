/*
 * Robolectric tests of the Facebook and Google paths, from PlatformHelper's jni calls through the
 * activity's two account objects to the engine calls that NativeEngine records. Tests fill in
 * accounts and friend lists directly on those objects. They then check the recorded calls and what
 * each object has sent.
 */
package com.vallalia.luckygeegees;

import static org.junit.Assert.assertEquals;

import com.vallalia.jni.PlatformHelper;
import com.vallalia.stubs.NativeEngine;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SocialTest
{
	private LuckyGeeGees activity;

	@Before
	public void start()
	{
		NativeEngine.calls.clear();
		activity = Robolectric.buildActivity(LuckyGeeGees.class).setup().get();
	}

	private static JSONObject person(String id, String name) throws Exception
	{
		// A user entry with an id, a name and an avatar link built from the id.
		return new JSONObject().put("id", id).put("name", name).put("avatar", "https://img.example/" + id + ".png");
	}

	private void signInFB() throws Exception
	{
		activity.facebook.account = person("fb1", "Lan");
		PlatformHelper.jniLoginFB();
		// Clearing after sign-in leaves only the calls made by the steps under test.
		NativeEngine.calls.clear();
	}

	@Test
	public void loginHandsTheUserOrNothing() throws Exception
	{
		// With no accounts, both sign-ins are refused and report empty strings; Google also sends
		// an empty email.
		PlatformHelper.jniLoginFB();
		PlatformHelper.jniLoginGP();
		activity.facebook.account = person("fb1", "Lan");
		activity.google.account = person("gp1", "Minh");
		activity.google.email = "minh@example.com";
		PlatformHelper.jniLoginFB();
		PlatformHelper.jniLoginGP();
		assertEquals(List.of(List.of("nativeReceiveLoginFB", ""), List.of("nativeReceiveLoginGoogle", "", ""),
				List.of("nativeReceiveLoginFB", activity.facebook.account.toString()),
				List.of("nativeReceiveLoginGoogle", activity.google.account.toString(), "minh@example.com")), NativeEngine.calls);
	}

	@Test
	public void friendListsComeFromTheSignedInAccounts() throws Exception
	{
		activity.facebook.friends.put(person("fb2", "Hoa"));
		activity.google.friends.put(person("gp2", "Tuan"));
		activity.google.account = person("gp1", "Minh");
		signInFB();
		PlatformHelper.jniLoginGP();
		PlatformHelper.jniGetFriendFB();
		PlatformHelper.jniGetFriendGP();
		PlatformHelper.jniLogoutFB();
		PlatformHelper.jniLogoutGP();
		PlatformHelper.jniGetFriendFB();
		PlatformHelper.jniGetFriendGP();
		// Index 0 holds the Google sign-in; after both sign-outs each list comes back as an empty
		// array, even though the friends are still held.
		assertEquals(List.of(List.of("nativeReturnFBFriend", activity.facebook.friends.toString()), List.of("nativeReturnGPFriend", activity.google.friends.toString()),
				List.of("nativeReturnFBFriend", "[]"), List.of("nativeReturnGPFriend", "[]")), NativeEngine.calls.subList(1, 5));
	}

	@Test
	public void inviteGoesOutOnlyWhenSignedIn() throws Exception
	{
		PlatformHelper.jniInviteFriendFB();
		// Before sign-in the invite reports 0 and sends nothing.
		assertEquals(List.of(List.of("nativeResultRequestFB", 0)), NativeEngine.calls);
		signInFB();
		PlatformHelper.jniInviteFriendFB();
		assertEquals(List.of(List.of("nativeResultRequestFB", 1)), NativeEngine.calls);
		// Once signed in, it reports 1 and the invite is recorded once.
		assertEquals(List.of(List.of("invite")), activity.facebook.sent);
	}

	@Test
	public void sharesPostTheirValues() throws Exception
	{
		signInFB();
		activity.google.account = person("gp1", "Minh");
		PlatformHelper.jniLoginGP();
		NativeEngine.calls.clear();
		PlatformHelper.jniShareFB("Won!", "Lucky", "Big win", "https://img.example/w.png", "https://example.com");
		PlatformHelper.jniShareGP();
		PlatformHelper.jniShareGPlus("Won!", "Lucky", "Big win", "https://img.example/w.png", "https://example.com");
		List<String> post = List.of("Won!", "Lucky", "Big win", "https://img.example/w.png", "https://example.com");
		assertEquals(List.of(post), activity.facebook.sent);
		// The Google share without arguments posts the store link built from the app's package
		// name; both Google shares report back, but the Facebook share does not.
		assertEquals(List.of(List.of("https://play.google.com/store/apps/details?id=com.vallalia.luckygeegees"), post), activity.google.sent);
		assertEquals(List.of(List.of("nativeResultShareGP"), List.of("nativeResultShareGP")), NativeEngine.calls);
	}

	@Test
	public void invitableFriendsOrTheirError() throws Exception
	{
		PlatformHelper.callPlatformCommand(PlatformHelper.C_INVITABLE_FB, "");
		// Before sign-in the command answers with the error code and an empty message.
		assertEquals(List.of(List.of("nativeCallbackPlatformCommand", PlatformHelper.C_INVITABLE_FB_ERROR, "")), NativeEngine.calls);
		activity.facebook.invitable.put(person("fb3", "Nam"));
		signInFB();
		PlatformHelper.callPlatformCommand(PlatformHelper.C_INVITABLE_FB, "");
		assertEquals(List.of(List.of("nativeCallbackPlatformCommand", PlatformHelper.C_INVITABLE_FB, activity.facebook.invitable.toString())), NativeEngine.calls);
	}

	@Test
	public void friendRequestReachesTheChosenInvitableIds() throws Exception
	{
		activity.facebook.invitable.put(person("fb3", "Nam")).put(person("fb4", "Thu"));
		signInFB();
		PlatformHelper.callPlatformCommand(PlatformHelper.C_REQUEST_FRIEND, "[\"fb4\",\"fb9\"]");
		// fb9 is not an invitable friend, so only fb4 is reached and returned.
		assertEquals(List.of(List.of("nativeReceiveFBIDs", "[\"fb4\"]")), NativeEngine.calls);
	}
}
