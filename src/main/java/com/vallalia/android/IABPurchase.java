/*
 * Describes one purchase record decoded from a binary stream, with helpers that classify it by its
 * integer state codes. parseIABPurchase fills every field in a fixed order. isPurchased builds on
 * isConsumed, and both treat 0 as the active value of their state field.
 */
package com.vallalia.android;

import java.io.DataInputStream;
import java.io.IOException;

public class IABPurchase
{
	public String packageName; // app package name
	public String productId; // product id
	public String token;

	public boolean isSuccess;
	public boolean isOldPurchase;
	public String kind;
	public long purchaseTime;
	/**
	 * The 999 default keeps an unparsed object from counting as purchased, since isPurchased needs
	 * 0 here.
	 */
	public int purchaseState = 999;

	public boolean isPurchased()
	{
		// Counts only an unconsumed purchase in state 0. For example, purchaseState 0 with
		// consumptionState 0 returns false, and with consumptionState 1 it returns true.
		return !isConsumed() && (purchaseState == 0);
	}

	/**
	 * The 999 default keeps an unparsed object from counting as consumed.
	 */
	public int consumptionState = 999;
	public boolean isConsumed()
	{
		return consumptionState == 0;
	}
	public String developerPayload;

	// Reads a purchase from the stream; returns null if reading fails
	public static IABPurchase parseIABPurchase(DataInputStream dataInput)
	{		
		IABPurchase iab = new IABPurchase();
		try
		{
			// Layout: two booleans, three UTF strings, kind, a long time, two ints, then the
			// payload. This must match the writer byte for byte.
			iab.isSuccess = dataInput.readBoolean();
			iab.isOldPurchase = dataInput.readBoolean();
			iab.packageName = dataInput.readUTF();
			iab.productId = dataInput.readUTF();
			iab.token = dataInput.readUTF();
			iab.kind = dataInput.readUTF();
			iab.purchaseTime = dataInput.readLong();
			iab.purchaseState = dataInput.readInt();
			iab.consumptionState = dataInput.readInt();
			iab.developerPayload = dataInput.readUTF();
		}
		catch (IOException e)
		{
			// Only IOException is caught here, so any other runtime exception reaches the caller
			// instead of becoming null.
			iab = null;
			e.printStackTrace();
		}
		return iab;
	}

	public IABPurchase()
	{
	}

	@Override
	public String toString()
	{
		return "IABPurchase [isSuccess=" + isSuccess + ", isOldPurchase=" + isOldPurchase + ", packageName=" + packageName + ", productId=" + productId + ", token=" + token + ", kind=" + kind + ", purchaseTime=" + purchaseTime + ", purchaseState=" + purchaseState + ", consumptionState=" + consumptionState + ", developerPayload=" + developerPayload + "]";
	}

}
