/*
 * Declares the purchase actions a host must provide: buying, consuming and syncing purchases.
 */
package com.vallalia.android;

public interface GameNativeService
{

	public void buyItem(String product_id);

	public void consume(String product_id);

	public void syncPurchases();
}
