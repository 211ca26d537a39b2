/*
 * Bridges the native game code and the Android host. Its jni* methods forward to the LuckyGeeGees
 * activity held in sContext, and its native declarations carry results back to native code. init
 * must run before nearly everything else, because most methods read sContext. init also builds the
 * client JSON and device id once, and clientInfo and serialNO return those cached strings. The
 * same class resolves storage paths, starts the avatar crop picker, screens device identifiers and
 * checks connectivity.
 */
package com.vallalia.jni;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.WindowManager;

import com.vallalia.android.Utils;
import com.vallalia.luckygeegees.LuckyGeeGees;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformHelper
{
	/**
	 * Sent as clientVersion in the client JSON.
	 */
	public static final String VERSION = "4.3";
	/**
	 * The leading slash lets File(parent, child) in getTempFile and string joining in
	 * getTempAvatarPath produce the same path.
	 */
	public static final String TEMP_PHOTO_FILE = "/temporary_avatar.png";
	public static final String PROVIDER_ID = "0";

	/**
	 * readDeviceId rejects this exact Android ID. Its 16-character length is also the only length
	 * an accepted Android ID may have.
	 */
	private static final String EMULATOR_ANDROID_ID = "9774d56d682e549c";
	/**
	 * Serials containing either substring are treated as unusable, ignoring case.
	 */
	private static final String[] BAD_SERIAL_PATTERNS = { "1234567", "abcdef" };
	
	/**
	 * Set only by init. Every jni* forwarder casts it to LuckyGeeGees, so any other context makes
	 * those calls throw ClassCastException.
	 */
	private static Context sContext = null;
	private static String sClientJson;
	private static String sFileDirectory;
	private static String serial_no;
	/**
	 * Read only while init builds the client JSON, so it must be set before init for coordinates
	 * to be included.
	 */
	public static Location location = null;
	
	public static final int CROP_AVATAR = 1;
	
	/**
	 * Codes for callPlatformCommand; only C_INVITABLE_FB and C_REQUEST_FRIEND are acted on there.
	 */
	public static final int C_INVITABLE_FB 			= 1;
	public static final int C_INVITABLE_FB_ERROR 	= 2;
	public static final int C_REQUEST_FRIEND 		= 3;
	public static final int C_INVITABLE_FB_AFTER	= 4;
	public static final int C_SHOW_VIDEO 			= 6;

	public static void init(Context pContext)
	{
		// The context must be stored first, because getClientJson and getSerialNO both read it.
		sContext = pContext;
		sClientJson = getClientJson();
		serial_no = getSerialNO();
	}

	private static String getClientJson()
	{
		JSONObject obj = new JSONObject();
		try
		{
			obj.put("providerID", PROVIDER_ID);
			obj.put("carier", "");
			// Yields a value shaped like "Android;<release>;<manufacturer>;<model>".
			String platformInfo = "Android;" + Build.VERSION.RELEASE;
			platformInfo += ";" + Build.MANUFACTURER;
			platformInfo += ";" + Build.MODEL;

			obj.put("model", platformInfo);
			obj.put("phoneOS", "1");
			obj.put("clientVersion", VERSION);
			obj.put("connectionType", "0");
			if (location != null) {
				// With a location, clientIp becomes one comma-joined string of ip, latitude and
				// longitude.
				obj.put("clientIp", Utils.getLocalIpAddress() + "," + location.getLatitude() + "," + location.getLongitude());
			} else {
				obj.put("clientIp", Utils.getLocalIpAddress());
			}
			obj.put("deviceId", getSerialNO());
			// jniGetRegId casts the stored context to the activity, so this also needs
			// LuckyGeeGees.
			obj.put("deviceToken", jniGetRegId());
		}
		catch (JSONException e)
		{
			// A JSON error stops filling midway, but the fields put so far are still returned.
			e.printStackTrace();
		}
		return obj.toString();
	}

	public static String serialNO()
	{
		return serial_no;
	}

	public static String clientInfo()
	{
		return sClientJson;
	}

	public static String getPathStorage()
	{
		// Falls back to internal storage when external storage is not mounted.
		return isExternalStorageWriteable() ? getAbsolutePathOnExternalStorage() : getAbsolutePathOnInternalStorage();
	}

	/* Checks if external storage is available for read and write */
	public static boolean isExternalStorageWriteable()
	{
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state))
		{
			return true;
		}
		return false;
	}

	/*
	 * return the app's internal files directory
	 */
	public static String getAbsolutePathOnInternalStorage()
	{
		return sContext.getFilesDir().getAbsolutePath();
	}

	public static String getAbsolutePathOnExternalStorage()
	{
		// Without a context it returns the external storage root instead of the app's external
		// cache directory.
		return (sContext == null) ? Environment.getExternalStorageDirectory() + "" : sContext.getExternalCacheDir().getAbsolutePath();

	}

	private static Uri getTempUri()
	{
		return Uri.fromFile(getTempFile());
	}

	private static File getTempFile()
	{
		// Makes the folder and an empty file before returning it; I/O errors are ignored, so the
		// file may not exist.
		File file = new File(getPathStorage(), TEMP_PHOTO_FILE);
		try
		{
			createRootFolder();
			file.createNewFile();
		} catch (IOException e)
		{
		}

		return file;
	}

	public static String getTempAvatarPath()
	{
		return getPathStorage() + TEMP_PHOTO_FILE;
	}

	public static void cropAvatar()
	{
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		// The picked image is asked for as a cropped 128x128 PNG written to the temp file. The
		// activity gets the result with request code CROP_AVATAR.
		intent.putExtra("output", getTempUri());
		intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 128);
		intent.putExtra("outputY", 128);
		intent.putExtra("scale", true);
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("return-data", true);

		((Activity) sContext).startActivityForResult(intent, CROP_AVATAR);
	}

	public static void createRootFolder()
	{
		File file = new File(getPathStorage());
		if (!file.exists())
		{
			file.mkdirs();
		}
	}

	/**
	 * Gets the device serial number, falling back to the Android ID.
	 *
	 * @param context
	 *            Context
	 * @return The device serial number/Android ID, or an empty string if neither is usable
	 */
	public static String readDeviceId(Context context) {
		String androidSerialId = null;
		try {
			// NoSuchFieldError is caught for platforms without this field, leaving the serial null
			// so the Android ID path is taken.
			androidSerialId = Build.SERIAL; // it can also return "unknown"
		} catch (NoSuchFieldError e) {
		}

		if (TextUtils.isEmpty(androidSerialId) ||
				"unknown".equals(androidSerialId) ||
				isBadSerial(androidSerialId)) {
			// Used only when the serial is empty, "unknown" or matches a bad pattern.
			String androidSecureId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

			// An accepted Android ID must differ from the rejected constant, be exactly 16
			// characters, and contain some character other than 0 or -.
			if (TextUtils.isEmpty(androidSecureId) ||
					EMULATOR_ANDROID_ID.equals(androidSecureId) ||
					isBadDeviceId(androidSecureId) ||
					androidSecureId.length() != EMULATOR_ANDROID_ID.length()) {
				return "";
			}

			return androidSecureId;
		}

		return androidSerialId;
	}

	private static boolean isBadDeviceId(String id) {
		// Turning 0 and - into spaces and then trimming leaves nothing for ids like "0000-0000",
		// so those count as bad.
		return TextUtils.isEmpty(id) ||
				TextUtils.isEmpty(id.replace('0', ' ').replace('-', ' ').trim());
	}

	private static boolean isBadSerial(String id) {
		// Null or empty serials are bad; others are lowercased so pattern matching ignores case.
		if (!TextUtils.isEmpty(id)) {
			final String s = id.toLowerCase();
			for (String pattern : BAD_SERIAL_PATTERNS) {
				if (s.contains(pattern)) {
					return true;
				}
			}
		} else {
			return true;
		}

		return false;
	}

	private static String getSerialNO()
	{
		// Reads sContext, so it gives a usable id only after init has stored the context.
		return readDeviceId(sContext);
	}

	public static boolean isInternetConnection()
	{
		ConnectivityManager cm = (ConnectivityManager) sContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		// True only when there is an active network that reports both available and connected; no
		// active network gives false.
		return (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected());
	}

	/**
	 * These native methods carry results from the Java side back into native code.
	 */
	public static native void nativeResultRequestFB(int status);

	public static native void nativeLocationInVN(boolean isInVN);

	public static native void nativeReturnFBFriend(String nameAndAvatars);

	public static native void nativeReturnGPFriend(String nameAndAvatars);

	public static native void nativeReceiveLoginFB(String nameAndAvatar);

	public static native void nativeReceiveLoginGoogle(String nameAndAvatar, String email);

	public static native void nativeUploadAvatar(String filePath);

	public static native void nativeCallbackPlatformCommand(int code, String mess);

	public static native void nativeVerifyToken(String orderId, String packageName,String sku ,String token);

	public static native void nativeUpdateKEN();

	public static native void nativeReceiveFBIDs(String jsonFriendId);

	public static native void nativeResultShareGP();

	/**
	 * Each forwarder casts sContext to LuckyGeeGees and calls the matching activity method, so
	 * init must have stored that activity.
	 */
	public static void jniLoginFB()
	{
		((LuckyGeeGees) sContext).loginFB();
	}

	public static void jniLoginGP()
	{
		((LuckyGeeGees) sContext).loginGP();
	}

	public static void jniLogoutFB()
	{
		((LuckyGeeGees) sContext).logoutFB();
	}

	public static void jniLogoutGP()
	{
		((LuckyGeeGees) sContext).logoutGP();
	}

	public static void jniInviteFriendFB()
	{
		((LuckyGeeGees) sContext).inviteFB();
	}

	public static void jniShareGP()
	{
		((LuckyGeeGees) sContext).shareGP();
	}

	public static void jniGetFriendFB()
	{
		((LuckyGeeGees) sContext).getFriendFB();
	}

	public static void jniGetFriendGP()
	{
		((LuckyGeeGees) sContext).getFriendGP();
	}

	public static void jniBuyProduct(String productId)
	{
		((LuckyGeeGees) sContext).buyItem(productId);
	}
	
	public static void jniConsumeProduct(String productId)
	{
		((LuckyGeeGees) sContext).consume(productId);
	}

	public static void jniViewURL(String url)
	{
		// The raw string goes through Uri.parse, and the system chooses which app views it.
		sContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	public static void jniShowSettingNetwork() {
		Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
		sContext.startActivity(intent);
	}

	public static void jniSynPurchases(int userId) {
		((LuckyGeeGees) sContext).userId = userId;
		((LuckyGeeGees) sContext).syncPurchases();
	}

	public static void jniShareFB(String mess, String name, String des, String image, String link) {
		((LuckyGeeGees) sContext).shareFB(mess, name, des, image, link);
	}

	public static void jniShareGPlus(String mess, String name, String des, String image, String link) {
		((LuckyGeeGees) sContext).shareGP(mess, name, des, image, link);
	}
	public static void jniFeedback(int userid) {
		((LuckyGeeGees) sContext).feedback(userid);
	}

	public static void jniPaySMS(String port, String cuphap) {
		((LuckyGeeGees) sContext).paySMS(port, cuphap);
	}

	public static void jniShareSS(String path) {

		File pic = new File(path);
		Uri pngUri = Uri.fromFile(pic);

		// Create an intent for the share activity
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		// The image is offered as a file URI with type image/png through a system chooser titled
		// "Share photo".
		sharingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		sharingIntent.putExtra(Intent.EXTRA_STREAM, pngUri);
		sharingIntent.setType("image/png");
		sContext.startActivity(Intent.createChooser(sharingIntent, "Share photo"));


	}
	
	public static void jniVibration() {
		((LuckyGeeGees) sContext).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Vibrator v = (Vibrator)sContext.getSystemService(Context.VIBRATOR_SERVICE);
				// Vibrate for 500 milliseconds
				v.vibrate(500);
			}
		});
	}
	
	public static void jniWakelock(final boolean on) {
		((LuckyGeeGees) sContext).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Runs on the UI thread. While the flag is set the screen stays on, and the off
				// branch clears it.
				if (on) {
					((LuckyGeeGees) sContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				} else {
					((LuckyGeeGees) sContext).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				}
			}
		});
	}

	public static String jniGetRegId() {
		return ((LuckyGeeGees) sContext).getRegID();
	}

	public static String callPlatformCommandGetStr(int code, String mess)
	{
		// Returns an empty string for every code.
		return "";
	}

	public static void callPlatformCommand(int code, String mess)
	{

		// Only C_INVITABLE_FB and C_REQUEST_FRIEND are dispatched, each passing mess through
		// unchanged. Every other code, C_SHOW_VIDEO included, is ignored.
		switch (code)
		{
		case C_INVITABLE_FB:
			((LuckyGeeGees) sContext).getInvitableFriend(mess);
			break;

		case C_REQUEST_FRIEND:
			((LuckyGeeGees) sContext).getRequestFriend(mess);
			break;
		default:
			break;
		}

	}
}
