/*
 * Holds one in-app product decoded from a binary stream, with paired name/namevn and desc/descvn
 * text fields and a price.
 */
package com.vallalia.android;

import java.io.DataInputStream;

public class IABItem
{
	public double price;
	public String sku;
	public String name;
	public String namevn;
	public String desc;
	public String descvn;
	public String packageName;
	public long ken;

	// Reads an item from the stream; returns null if reading fails
	public static IABItem parseItem(DataInputStream dataInput)
	{		
		IABItem item = new IABItem();
		try
		{
			// Fields are read in one fixed order: sku, price, four text fields, package name, then
			// ken. The writer must use that order, or every later field is misread.
			item.sku = dataInput.readUTF();
			item.price = dataInput.readDouble();
			item.name = dataInput.readUTF();
			item.namevn = dataInput.readUTF();
			item.desc = dataInput.readUTF();
			item.descvn = dataInput.readUTF();
			item.packageName = dataInput.readUTF();
			item.ken = dataInput.readLong();
		}
		catch (Exception e)
		{
			// Any exception, including a stream that ends mid-item, discards the partly filled
			// item, so callers get null rather than half the fields.
			item = null;
			e.printStackTrace();
		}
		return item;
	}

	public IABItem()
	{
	}

	@Override
	public String toString()
	{
		return "IABItem [price=" + price + ", sku=" + sku + ", name=" + name + ", namevn=" + namevn + ", desc=" + desc + ", descvn=" + descvn + ", packageName=" + packageName + ", ken=" + ken + "]";
	}

}
