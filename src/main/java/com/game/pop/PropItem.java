/*
 * Holds one purchasable item: its id, its billing pay code and its price, all fixed at
 * construction.
 */
package com.game.pop;

public class PropItem {

	private String itemId;
	private String payCode;
	private int price;

	public PropItem(String itemId, String payCode, int price) {
		this.itemId = itemId;
		this.payCode = payCode;
		this.price = price;
	}

	public String getItemId() {
		return itemId;
	}

	public String getPayCode() {
		return payCode;
	}
}
