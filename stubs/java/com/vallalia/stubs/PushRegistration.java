package com.vallalia.stubs;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the push notification service's registration, which can't be reached here. It
 * gives this install a registration id, generated on the first ask and kept, so each ask gets the
 * same one.
 */
public class PushRegistration
{
	public static String register(Context context)
	{
		SharedPreferences prefs = context.getSharedPreferences("push", Context.MODE_PRIVATE);
		String id = prefs.getString("regId", null);
		if (id == null)
		{
			id = UUID.randomUUID().toString();
			prefs.edit().putString("regId", id).commit();
		}
		return id;
	}
}
