/*
 * Activity that answers the game engine's platform requests; onCreate ends by handing it to
 * PlatformHelper.init, and the helper forwards requests to it from then on. Purchases go from
 * buyItem into the billing object with userId as payload, then through verify to
 * GameNativeServiceCallback. consume and syncPurchases work on the same owned list. The social
 * methods sign in, post or fetch friends on one of two separate account objects, and report each
 * result back through PlatformHelper's native calls, mostly as JSON strings.
 */
package com.vallalia.luckygeegees;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;

import com.vallalia.android.GameNativeService;
import com.vallalia.android.GameNativeServiceCallback;
import com.vallalia.jni.PlatformHelper;
import com.vallalia.stubs.BillingStandIn;
import com.vallalia.stubs.PushRegistration;
import com.vallalia.stubs.SocialStandIn;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game's activity and the program's start. PlatformHelper forwards the engine's requests here;
 * billing, Facebook, Google and push registration go through the stand-ins in stubs/.
 */
public class LuckyGeeGees extends Activity implements GameNativeService
{
	/**
	 * Sent as the purchase's developer payload in string form; the tests show
	 * PlatformHelper.jniSynPurchases setting it.
	 */
	public int userId;
	private String regId;
	final BillingStandIn billing = new BillingStandIn();
	/**
	 * The Facebook and Google accounts are separate objects, each with its own sign-in state;
	 * tests in this package reach these fields directly.
	 */
	final SocialStandIn facebook = new SocialStandIn();
	final SocialStandIn google = new SocialStandIn();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Location is read only when coarse location permission is held; getLastKnownLocation may
		// still give null when the network provider knows no position.
		if (checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
		{
			LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
			PlatformHelper.location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		}
		// Location and regId are both set before PlatformHelper.init, so they are in place when
		// the helper starts.
		regId = PushRegistration.register(this);
		PlatformHelper.init(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (requestCode == PlatformHelper.CROP_AVATAR && resultCode == RESULT_OK)
		{
			// The returned intent is ignored: the crop request names the temporary avatar path as
			// its output, so the upload reads that file, and a cancelled crop uploads nothing.
			PlatformHelper.nativeUploadAvatar(PlatformHelper.getTempAvatarPath());
		}
	}

	public String getRegID()
	{
		return regId;
	}

	public void feedback(int userid)
	{
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("message/rfc822");
		intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback from user " + userid);
		startActivity(Intent.createChooser(intent, "Send feedback"));
	}

	public void paySMS(String port, String cuphap)
	{
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + port));
		intent.putExtra("sms_body", cuphap);
		startActivity(intent);
	}

	@Override
	public void buyItem(String product_id)
	{
		// A null purchase means billing refused it, and then nothing is verified or reported.
		BillingStandIn.Purchase purchase = billing.purchase(product_id, String.valueOf(userId));
		if (purchase != null)
		{
			verify(purchase);
		}
	}

	@Override
	public void consume(String product_id)
	{
		if (billing.consume(product_id))
		{
			// Only a product that was owned and has now been removed makes the engine refresh its
			// Ken balance.
			PlatformHelper.nativeUpdateKEN();
		}
	}

	@Override
	public void syncPurchases()
	{
		for (BillingStandIn.Purchase purchase : billing.owned)
		{
			verify(purchase);
		}
	}

	private void verify(BillingStandIn.Purchase purchase)
	{
		GameNativeServiceCallback.getInstance().verifyToken(purchase.orderId, getPackageName(), purchase.productId, purchase.token);
	}

	public void loginFB()
	{
		JSONObject user = facebook.signIn();
		// The engine always gets a string, which is empty when sign-in is refused.
		PlatformHelper.nativeReceiveLoginFB(user == null ? "" : user.toString());
	}

	public void logoutFB()
	{
		facebook.signOut();
	}

	public void inviteFB()
	{
		PlatformHelper.nativeResultRequestFB(facebook.send("invite") ? 1 : 0);
	}

	public void shareFB(String mess, String name, String des, String image, String link)
	{
		// The send result is dropped, and no native call follows a Facebook share.
		facebook.send(mess, name, des, image, link);
	}

	public void getFriendFB()
	{
		PlatformHelper.nativeReturnFBFriend(facebook.friends().toString());
	}

	public void getInvitableFriend(String mess)
	{
		if (facebook.isSignedIn())
		{
			PlatformHelper.nativeCallbackPlatformCommand(PlatformHelper.C_INVITABLE_FB, facebook.invitable.toString());
		}
		else
		{
			PlatformHelper.nativeCallbackPlatformCommand(PlatformHelper.C_INVITABLE_FB_ERROR, "");
		}
	}

	/**
	 * mess is a JSON array of the chosen friends' ids.
	 */
	public void getRequestFriend(String mess)
	{
		try
		{
			// Only ids that are among the invitable friends come back; malformed JSON in mess is
			// printed and the engine gets no answer.
			PlatformHelper.nativeReceiveFBIDs(facebook.request(new JSONArray(mess)).toString());
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	public void loginGP()
	{
		JSONObject user = google.signIn();
		PlatformHelper.nativeReceiveLoginGoogle(user == null ? "" : user.toString(), user == null ? "" : google.email);
	}

	public void logoutGP()
	{
		google.signOut();
	}

	public void shareGP()
	{
		google.send("https://play.google.com/store/apps/details?id=" + getPackageName());
		// The share is reported whether or not send posted anything.
		PlatformHelper.nativeResultShareGP();
	}

	public void shareGP(String mess, String name, String des, String image, String link)
	{
		google.send(mess, name, des, image, link);
		PlatformHelper.nativeResultShareGP();
	}

	public void getFriendGP()
	{
		PlatformHelper.nativeReturnGPFriend(google.friends().toString());
	}
}
