/*
 * Unit tests for the binary parsers IABItem and IABPurchase and for Utils' time, string and number
 * helpers. The parser tests write fields with DataOutputStream in the order the parsers read them.
 * They then feed back either the whole buffer or one byte short of it through stream.
 */
package com.vallalia.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.TimeZone;

import org.junit.Test;

public class DataTest
{
	/**
	 * Copies the written bytes minus the last cut bytes, so cut 1 leaves the final field
	 * incomplete.
	 */
	private static DataInputStream stream(ByteArrayOutputStream bytes, int cut)
	{
		return new DataInputStream(new ByteArrayInputStream(Arrays.copyOf(bytes.toByteArray(), bytes.size() - cut)));
	}

	@Test
	public void itemIsReadWholeOrNotAtAll() throws Exception
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeUTF("ken_100");
		out.writeDouble(0.99);
		out.writeUTF("100 Ken");
		out.writeUTF("100 Ken vn");
		out.writeUTF("A bag");
		out.writeUTF("Mot tui");
		out.writeUTF("com.vallalia.luckygeegees");
		out.writeLong(100000L);
		assertEquals("IABItem [price=0.99, sku=ken_100, name=100 Ken, namevn=100 Ken vn, desc=A bag, descvn=Mot tui, packageName=com.vallalia.luckygeegees, ken=100000]", IABItem.parseItem(stream(bytes, 0)).toString());
		// A stream one byte short gives null rather than a partly filled item.
		assertNull(IABItem.parseItem(stream(bytes, 1)));
	}

	@Test
	public void purchaseIsReadWholeAndTellsItsState() throws Exception
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeBoolean(true);
		out.writeBoolean(false);
		out.writeUTF("com.vallalia.luckygeegees");
		out.writeUTF("ken_100");
		out.writeUTF("tok");
		out.writeUTF("inapp");
		out.writeLong(1700000000000L);
		out.writeInt(0);
		out.writeInt(1);
		out.writeUTF("77");
		IABPurchase purchase = IABPurchase.parseIABPurchase(stream(bytes, 0));
		assertEquals("IABPurchase [isSuccess=true, isOldPurchase=false, packageName=com.vallalia.luckygeegees, productId=ken_100, token=tok, kind=inapp, purchaseTime=1700000000000, purchaseState=0, consumptionState=1, developerPayload=77]", purchase.toString());
		assertTrue(purchase.isPurchased());
		// Dropping consumptionState to 0 flips the purchase from purchased to consumed, while
		// purchaseState stays 0.
		purchase.consumptionState = 0;
		assertTrue(purchase.isConsumed());
		assertFalse(purchase.isPurchased());
		assertNull(IABPurchase.parseIABPurchase(stream(bytes, 1)));
		IABPurchase unread = new IABPurchase();
		// A purchase that was never parsed reports neither state.
		assertFalse(unread.isPurchased() || unread.isConsumed());
	}

	@Test
	public void timesFormatAndSplit()
	{
		TimeZone zone = TimeZone.getDefault();
		// The zone is pinned so the expected local times hold on any machine, and it is restored
		// in finally so other tests keep their zone.
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Ho_Chi_Minh"));
		try
		{
			assertEquals("15/11/23 05:13:20", Utils.converTimeZoneShort(1700000000000L));
			// The month in the long form is matched as any word, so the test does not depend on
			// how the month is spelled.
			assertTrue(Utils.converTimeZone(1700000000000L).matches("15 \\S+ 2023 05:13:20"));
		}
		finally
		{
			TimeZone.setDefault(zone);
		}
		// 90061000 ms is 86400000 + 3600000 + 60000 + 1000, one each of day, hour, minute and
		// second.
		assertArrayEquals(new int[] { 1, 1, 1, 1 }, Utils.calcularCountDown(90061000L));
		// 93930000 ms is 26 hours plus 5.5 minutes; it shows as 5 minutes even after a few
		// milliseconds pass between the two clock reads, and the hours are not folded into days.
		assertEquals("26:5", Utils.calcularTime(System.currentTimeMillis() + 93930000L));
		assertEquals("07", Utils.formatInteger(7));
		assertEquals("12", Utils.formatInteger(12));
	}

	@Test
	public void stringsMergeCutAndHash()
	{
		assertEquals("Lan won 500 Ken", Utils.getMergeString("%1 won %2 Ken", "Lan", "500"));
		// Values holding $ come through unchanged.
		assertEquals("Lan$ won $5 Ken", Utils.getMergeString("%1 won %2 Ken", "Lan$", "$5"));
		// With room for 6 characters, "abcdefgh" keeps 3 and ends in "..."; a limit equal to its
		// length leaves it whole.
		assertEquals("abc...", Utils.getSubString("abcdefgh", 6));
		assertEquals("abcdefgh", Utils.getSubString("abcdefgh", 8));
		// This is the standard MD5 test vector for "abc", in lowercase hex.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", Utils.MD5("abc"));
		assertTrue(Utils.isEmpty(null) && Utils.isEmpty(""));
		assertFalse(Utils.isEmpty("a"));
	}

	@Test
	public void numbersSumMeasureAndFind()
	{
		assertEquals(5f, Utils.calculateDistant(1, 4, 2, 6), 0.0001f);
		// Both orders give 3 + 4 + 5 = 12, the sum of the whole numbers from one bound to the
		// other.
		assertEquals(12, Utils.getPriceMulti(5, 3));
		assertEquals(12, Utils.getPriceMulti(3, 5));
		// 1 to 100000 sums to 100000 * 100001 / 2 = 5000050000, past the int limit of 2147483647,
		// so the result must be a long.
		assertEquals(5000050000L, Utils.getPriceMulti(1, 100000));
		assertTrue(Utils.isExistValueInArray(new ArrayList<Integer>(Arrays.asList(3, 500)), 500));
		assertFalse(Utils.isExistValueInArray(new ArrayList<Integer>(Arrays.asList(3, 500)), 4));
	}
}
