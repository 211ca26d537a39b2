/*
 * Robolectric tests of the purchase path, from PlatformHelper's jni calls through the activity's
 * billing object to the engine calls that NativeEngine records. Each test clears the record and
 * starts a fresh activity. A test turns on billing.paid itself when it needs purchases to succeed.
 */
package com.vallalia.luckygeegees;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.vallalia.jni.PlatformHelper;
import com.vallalia.stubs.BillingStandIn;
import com.vallalia.stubs.NativeEngine;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BillingTest
{
	private LuckyGeeGees activity;

	@Before
	public void start()
	{
		NativeEngine.calls.clear();
		activity = Robolectric.buildActivity(LuckyGeeGees.class).setup().get();
	}

	/**
	 * The nativeVerifyToken call expected for a purchase, with the app's package name.
	 */
	private List<Object> verified(BillingStandIn.Purchase purchase)
	{
		return List.of("nativeVerifyToken", purchase.orderId, "com.vallalia.luckygeegees", purchase.productId, purchase.token);
	}

	@Test
	public void unpaidPurchaseReachesNothing()
	{
		PlatformHelper.jniBuyProduct("ken_100");
		assertTrue(NativeEngine.calls.isEmpty());
		// With billing unpaid the purchase is refused, so nothing is owned or reported.
		assertTrue(activity.billing.owned.isEmpty());
	}

	@Test
	public void paidPurchaseIsVerifiedWithTheUserAsPayload()
	{
		activity.billing.paid = true;
		activity.userId = 77;
		PlatformHelper.jniBuyProduct("ken_100");
		BillingStandIn.Purchase purchase = activity.billing.owned.get(0);
		assertEquals("ken_100", purchase.productId);
		// userId 77 travels as the payload "77".
		assertEquals("77", purchase.developerPayload);
		assertEquals(List.of(verified(purchase)), NativeEngine.calls);
	}

	@Test
	public void consumeUpdatesKenOnlyForAnOwnedProduct()
	{
		activity.billing.paid = true;
		activity.billing.purchase("ken_100", "77");
		// ken_500 was never bought, so consuming it reports nothing.
		PlatformHelper.jniConsumeProduct("ken_500");
		assertTrue(NativeEngine.calls.isEmpty());
		PlatformHelper.jniConsumeProduct("ken_100");
		assertEquals(List.of(List.of("nativeUpdateKEN")), NativeEngine.calls);
		assertTrue(activity.billing.owned.isEmpty());
	}

	@Test
	public void syncVerifiesEachUnconsumedPurchase()
	{
		activity.billing.paid = true;
		activity.billing.purchase("ken_100", "77");
		BillingStandIn.Purchase kept = activity.billing.purchase("ken_500", "77");
		activity.consume("ken_100");
		// Clearing drops the nativeUpdateKEN left by the consume, leaving only what the sync
		// reports.
		NativeEngine.calls.clear();
		PlatformHelper.jniSynPurchases(77);
		assertEquals(77, activity.userId);
		assertEquals(List.of(verified(kept)), NativeEngine.calls);
	}
}
