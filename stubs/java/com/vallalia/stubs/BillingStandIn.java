package com.vallalia.stubs;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the app store's billing service, which can't be reached here. It answers unpaid: a
 * purchase is refused and nothing is owned. Only a test sets paid; then each purchase is recorded,
 * with an order id and a token made here, and owned until it is consumed.
 */
public class BillingStandIn
{
	public static class Purchase
	{
		public final String orderId = UUID.randomUUID().toString();
		public final String token = UUID.randomUUID().toString();
		public final String productId;
		public final String developerPayload;

		Purchase(String productId, String developerPayload)
		{
			this.productId = productId;
			this.developerPayload = developerPayload;
		}
	}

	public boolean paid;
	public final List<Purchase> owned = new ArrayList<Purchase>();

	/**
	 * Returns the purchase, or null when it is refused.
	 */
	public Purchase purchase(String productId, String developerPayload)
	{
		if (!paid)
		{
			return null;
		}
		Purchase purchase = new Purchase(productId, developerPayload);
		owned.add(purchase);
		return purchase;
	}

	/**
	 * Consumes the owned purchase of productId; false when none is owned.
	 */
	public boolean consume(String productId)
	{
		for (Purchase purchase : owned)
		{
			if (purchase.productId.equals(productId))
			{
				return owned.remove(purchase);
			}
		}
		return false;
	}
}
