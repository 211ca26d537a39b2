package com.vallalia.stubs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for a social sign-in service, Facebook or Google, which can't be reached here. It holds
 * the account, its email and the friend lists that a caller puts in it, refuses sign-in when it
 * holds no account, and records what is posted, invited or requested while signed in.
 */
public class SocialStandIn
{
	/** The account's user, {"id","name","avatar"}; null when there is none. */
	public JSONObject account;
	public String email = "";
	/** Friends who play (for Google, the people in the account's circles). */
	public JSONArray friends = new JSONArray();
	/** Friends who don't play yet and may be invited. */
	public JSONArray invitable = new JSONArray();
	public final List<List<String>> sent = new ArrayList<List<String>>();
	private boolean signedIn;

	/**
	 * Returns the user, or null when sign-in is refused.
	 */
	public JSONObject signIn()
	{
		signedIn = account != null;
		return account;
	}

	public void signOut()
	{
		signedIn = false;
	}

	public boolean isSignedIn()
	{
		return signedIn;
	}

	public JSONArray friends()
	{
		return signedIn ? friends : new JSONArray();
	}

	/**
	 * Posts, invites or requests; false when not signed in, and then nothing is sent.
	 */
	public boolean send(String... values)
	{
		if (signedIn)
		{
			sent.add(Arrays.asList(values));
		}
		return signedIn;
	}

	/**
	 * Sends an app request to each of ids that is an invitable friend; returns the ids reached.
	 */
	public JSONArray request(JSONArray ids)
	{
		JSONArray reached = new JSONArray();
		for (int i = 0; signedIn && i < invitable.length(); i++)
		{
			String id = invitable.optJSONObject(i).optString("id");
			for (int j = 0; j < ids.length(); j++)
			{
				if (id.equals(ids.optString(j)))
				{
					reached.put(id);
				}
			}
		}
		send("request", reached.toString());
		return reached;
	}
}
