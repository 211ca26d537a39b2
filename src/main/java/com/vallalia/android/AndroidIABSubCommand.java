package com.vallalia.android;

/**
 * Sub-command codes for in-app billing, numbered from 10000 in sequence.
 */
public class AndroidIABSubCommand
{
	public static final int GET_IAB_ITEM_LIST = 10000;
	public static final int VERIFY_IAB_PURCHASE = 10001; // request verify over server
	public static final int CONSUME_IAB_PURCHASE = 10002; // request consume purchase
}
