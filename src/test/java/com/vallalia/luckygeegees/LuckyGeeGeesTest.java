/*
 * Robolectric tests of the device-facing requests that PlatformHelper serves through a started
 * LuckyGeeGees activity: client info, device id, storage paths, the avatar crop, connectivity,
 * started intents, vibration and the screen wakelock. start clears NativeEngine's record before
 * building the activity. started pops the activity's next started intent, so each check sees only
 * the intent of the request just before it.
 */
package com.vallalia.luckygeegees;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.WindowManager;

import com.vallalia.android.Utils;
import com.vallalia.jni.PlatformHelper;
import com.vallalia.stubs.NativeEngine;
import com.vallalia.stubs.PushRegistration;

import java.io.File;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LuckyGeeGeesTest
{
	private LuckyGeeGees start()
	{
		NativeEngine.calls.clear();
		return Robolectric.buildActivity(LuckyGeeGees.class).setup().get();
	}

	private Intent started(Activity activity)
	{
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void startHandsClientInfoToTheEngine() throws Exception
	{
		Application app = RuntimeEnvironment.getApplication();
		// Permission and last known location are set up before start, because onCreate reads the
		// location only once and only with this permission.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
		Location location = new Location(LocationManager.NETWORK_PROVIDER);
		location.setLatitude(21.5);
		location.setLongitude(105.25);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);
		LuckyGeeGees activity = start();

		JSONObject info = new JSONObject(PlatformHelper.clientInfo());
		assertEquals("0", info.getString("providerID"));
		assertEquals("Android;" + Build.VERSION.RELEASE + ";" + Build.MANUFACTURER + ";" + Build.MODEL, info.getString("model"));
		assertEquals("4.3", info.getString("clientVersion"));
		assertEquals(PlatformHelper.serialNO(), info.getString("deviceId"));
		// Registration returns the id kept from onCreate's earlier call, so a second call matches
		// the reported token.
		assertEquals(PushRegistration.register(activity), info.getString("deviceToken"));
		// clientIp joins the local address with the latitude and longitude read in onCreate,
		// separated by commas.
		assertEquals(Utils.getLocalIpAddress() + ",21.5,105.25", info.getString("clientIp"));
	}

	@Test
	public void readDeviceIdFallsBackAndRejectsBadIds()
	{
		Context app = RuntimeEnvironment.getApplication();
		ReflectionHelpers.setStaticField(Build.class, "SERIAL", "R58M40ABCXY");
		// An accepted serial is returned as it is.
		assertEquals("R58M40ABCXY", PlatformHelper.readDeviceId(app));
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "3f2a9b7c1d4e5f60");
		// Each of these serials is refused, so the id falls back to ANDROID_ID.
		for (String serial : new String[] { "unknown", "X1234567Y", "ABCDEF99" })
		{
			ReflectionHelpers.setStaticField(Build.class, "SERIAL", serial);
			assertEquals("3f2a9b7c1d4e5f60", PlatformHelper.readDeviceId(app));
		}
		// SERIAL still holds the last refused value from the loop above, so once each of these
		// ANDROID_ID values is refused there is no id left and the result is an empty string.
		for (String androidId : new String[] { "9774d56d682e549c", "0000-0000-000000", "3f2a9b7c1d" })
		{
			Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
			assertEquals("", PlatformHelper.readDeviceId(app));
		}
	}

	@Test
	public void storagePathsFollowExternalStorageState()
	{
		LuckyGeeGees activity = start();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		// Without external storage the path falls back to the app's internal files directory.
		assertEquals(activity.getFilesDir().getAbsolutePath(), PlatformHelper.getPathStorage());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertEquals(activity.getExternalCacheDir().getAbsolutePath() + "/temporary_avatar.png", PlatformHelper.getTempAvatarPath());
	}

	@Test
	public void cropAvatarUploadsOnlyAnAcceptedCrop()
	{
		LuckyGeeGees activity = start();
		PlatformHelper.cropAvatar();
		// The crop goes out as a pick started for a result, naming the temporary avatar file as
		// its output.
		Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, crop.getAction());
		assertEquals(Uri.fromFile(new File(PlatformHelper.getTempAvatarPath())), crop.getParcelableExtra("output"));
		// A cancelled result leads to no upload; only RESULT_OK does.
		shadowOf(activity).receiveResult(crop, Activity.RESULT_CANCELED, null);
		assertTrue(NativeEngine.calls.isEmpty());
		shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, null);
		assertEquals(List.of(List.of("nativeUploadAvatar", PlatformHelper.getTempAvatarPath())), NativeEngine.calls);
	}

	@Test
	public void internetConnectionNeedsAConnectedNetwork()
	{
		LuckyGeeGees activity = start();
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Only the active network's connected state changes between the two checks.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertTrue(PlatformHelper.isInternetConnection());
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		assertEquals(false, PlatformHelper.isInternetConnection());
	}

	@Test
	public void engineRequestsStartTheirIntents()
	{
		LuckyGeeGees activity = start();
		PlatformHelper.jniViewURL("https://example.com/news");
		Intent view = started(activity);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("https://example.com/news", view.getDataString());

		PlatformHelper.jniShowSettingNetwork();
		assertEquals(Settings.ACTION_WIFI_SETTINGS, started(activity).getAction());

		PlatformHelper.jniShareSS("/sdcard/shot.png");
		// The screenshot share is wrapped in a chooser, so the file Uri sits on the inner intent.
		Intent share = started(activity).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(Uri.fromFile(new File("/sdcard/shot.png")), share.getParcelableExtra(Intent.EXTRA_STREAM));

		PlatformHelper.jniFeedback(42);
		Intent mail = started(activity);
		assertEquals(Intent.ACTION_CHOOSER, mail.getAction());
		// The feedback mail also goes through a chooser, and its subject carries the user id.
		assertTrue(((Intent) mail.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_SUBJECT).contains("42"));

		PlatformHelper.jniPaySMS("8785", "LGG NAP 42");
		Intent sms = started(activity);
		assertEquals(Uri.parse("smsto:8785"), sms.getData());
		// The SMS opens with the port as its recipient and the given text prefilled as its body.
		assertEquals("LGG NAP 42", sms.getStringExtra("sms_body"));
	}

	@Test
	public void vibrationAndWakelockReachTheDevice()
	{
		LuckyGeeGees activity = start();
		PlatformHelper.jniVibration();
		// The device is asked to vibrate for 500 ms.
		assertEquals(500, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		PlatformHelper.jniWakelock(true);
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		PlatformHelper.jniWakelock(false);
		// Calling the wakelock with false clears the keep-screen-on flag that true set.
		assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
}
