/*
 * Parses a payment request JSON into order id, product id and price. Unparseable input is logged,
 * and the fields keep their empty strings and a price of 0.
 */
package hc.x.pojo;

import hc.x.tools.DBLog;

import org.json.JSONObject;

public class PayInfo {

	private String orderId = "";
	private String productId = "";
	private int price;

	public PayInfo(String json) {
		try {
			JSONObject pay = new JSONObject(json);
			orderId = pay.optString("orderId");
			productId = pay.optString("productId");
			price = pay.optInt("price");
		} catch (Exception e) {
			DBLog.e("PayInfo invalid: " + json);
		}
	}

	public String getOrderId() {
		return orderId;
	}

	public String getProductId() {
		return productId;
	}

	public int getPrice() {
		return price;
	}
}
