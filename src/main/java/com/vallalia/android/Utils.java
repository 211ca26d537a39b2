/*
 * Static helpers that share no state: local IPv4 lookup, string checks and trimming, MD5 hex
 * digests, date formatting, and breaking millisecond spans into day, hour, minute and second
 * parts. Each method works alone. The three private constants give the unit sizes that the time
 * helpers divide by.
 */
package com.vallalia.android;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;

public class Utils {

	/**
	 * A day is 86,400,000 ms, which still fits in an int.
	 */
	private static final int MILLISECONDS_IN_DAY    = 24 * 60 * 60 * 1000;
	private static final int MILLISECONDS_IN_HOUR   = 60 * 60 * 1000;
	private static final int MILLISECONDS_IN_MINUTES = 60 * 1000;

	/**
	 * This machine's first non-loopback IPv4 address, or "" when there is none.
	 */
	public static String getLocalIpAddress() {
		try {
			// Interfaces and addresses are walked in enumeration order, so the first match depends
			// on that order. A SocketException falls through to the empty result.
			for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces()))
				for (InetAddress address : Collections.list(networkInterface.getInetAddresses()))
					if (address instanceof Inet4Address && !address.isLoopbackAddress())
						return address.getHostAddress();
		} catch (SocketException e) {
		}
		return "";
	}

	public static boolean isEmpty(String string) {
		return (string == null || string.length() <= 0);
	}

	/**
	 * Arguments are grouped by axis (x1, x2, y1, y2), not by point, so callers must pass both x
	 * values first.
	 */
	public static float calculateDistant(float x1, float x2, float y1, float y2) {
		return (float) Math
				.sqrt(Math.pow((x1 - x2), 2) + Math.pow((y1 - y2), 2));
	}
	
	public static boolean isExistValueInArray(ArrayList<Integer> objects, int object) {
		// Comparing ob == object unboxes each element, so a null element throws
		// NullPointerException.
		for (Integer ob : objects)
			if (ob == object)
				return true;

		return false;
	}
	
	public static String MD5(String content) {
		try {
			// Create MD5 Hash
			MessageDigest digest = java.security.MessageDigest
					.getInstance("MD5");
			// The bytes come from the platform default charset.
			digest.update(content.getBytes());
			byte messageDigest[] = digest.digest();

			// Create Hex String
			StringBuffer hexString = new StringBuffer();
			for (int i = 0; i < messageDigest.length; i++)
				hexString.append(Integer.toHexString((0xFF & messageDigest[i]) | 0x100)
						.substring(1, 3));
			return hexString.toString();

		} catch (NoSuchAlgorithmException e) {
		}
		// Reached only when the runtime has no MD5 provider, in which case callers get null.
		return null; 
	}
	
	public static String converTimeZoneShort(Long timezoneAlteredTime) {
		Calendar calendar = new GregorianCalendar();
		calendar.setTimeInMillis(timezoneAlteredTime);

		// The formatter takes the fresh GregorianCalendar's default time zone, so output is in the
		// device's local time.
		DateFormat formatter = new SimpleDateFormat("dd/MM/yy HH:mm:ss");
		formatter.setCalendar(calendar);

		formatter.setTimeZone(calendar.getTimeZone());
		return formatter.format(calendar.getTime());
	}
	public static String converTimeZone(Long timezoneAlteredTime) {
		Calendar calendar = new GregorianCalendar();
		calendar.setTimeInMillis(timezoneAlteredTime);

		DateFormat formatter = new SimpleDateFormat("dd MMM yyyy HH:mm:ss");
		formatter.setCalendar(calendar);

		formatter.setTimeZone(calendar.getTimeZone());
		return formatter.format(calendar.getTime());
	}

	public static String calcularTime(Long timezoneAlteredTime) {
		// Gives the time left until the given instant, which is negative once it has passed.
		long time = timezoneAlteredTime
				- System.currentTimeMillis();

		// Whole days are folded back into hours on return. For 1 day, 2 hours and 5 minutes left,
		// the result is "26:5", with minutes unpadded.
		int day = (int) (time / MILLISECONDS_IN_DAY);
		int hour = (int) (time % MILLISECONDS_IN_DAY) / MILLISECONDS_IN_HOUR;
		int minutes = (int)(time % MILLISECONDS_IN_DAY % MILLISECONDS_IN_HOUR) / MILLISECONDS_IN_MINUTES;

		return "" + (day * 24 + hour) + ":" + minutes;
	}

	public static int[] calcularCountDown(Long timezoneAlteredTime)
	{
		long time = timezoneAlteredTime;

		// Taking away the remainder before dividing matches plain integer division. For 90,061,000
		// ms this gives day 1, hour 1, minute 1, second 1.
		int day = (int) ((time - (time % MILLISECONDS_IN_DAY)) / MILLISECONDS_IN_DAY);
		// The remainder is always under one day, so the int cast keeps its value.
		int milliInHour = (int)(time % MILLISECONDS_IN_DAY);
		int hour = (milliInHour - (milliInHour % MILLISECONDS_IN_HOUR)) / MILLISECONDS_IN_HOUR;
		int milliInMinute = (milliInHour % MILLISECONDS_IN_HOUR);
		int minutes = (milliInMinute - (milliInMinute % MILLISECONDS_IN_MINUTES)) / MILLISECONDS_IN_MINUTES;
		int millInSecond = (milliInMinute % MILLISECONDS_IN_MINUTES);
		int seconds = millInSecond/1000;
		
		return new int[]{day,hour,minutes,seconds};
	}

    public static String formatInteger(int number)
    {
        // Pads values below 10 to two digits; for example, 7 becomes "07".
        if(number < 10)
            return "0" + number;
        else
            return "" + number;
    }


	/**
	 * Replaces %1, %2, ... with merges in order, each merge taken as plain text.
	 */
	public static String getMergeString(String root, String... merges )
	{
		String result = root;
		for ( int i=0; i<merges.length; i++)
		{
			String merge = merges[i];
			// String.replace is literal and replaces every occurrence. For example, ("%1 of %2",
			// "3", "5") gives "3 of 5".
			result = result.replace("%" + (i+1), merge);
		}
		
		return result;
	}
	public static long getPriceMulti(long pFrom, long pTo )
	{
		// Sums the inclusive range whatever the argument order, so (5, 3) sums 3+4+5 = 12. The
		// loop runs once per value.
		long from = Math.min(pFrom, pTo);
		long to = Math.max(pFrom, pTo);
		long sum = 0;
		for ( long i=from; i<=to; i++)
		{
			sum += i;
		}		
		return sum;				
	}
	
	public static String getSubString( String str, int length)
	{
		// Shortened output is exactly length characters, dots included. Length 8 on "abcdefghij"
		// gives "abcde...".
		if ( str.length() > length )
		{
			return str.substring(0, length - 3) + "...";
		}
		else
			return str;
	}
}
