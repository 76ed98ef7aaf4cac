/*
 * Checks a product's price and state at app/checkprice and returns the reply as a TicketResult,
 * whose String fields describe type, id, title, price, state and expiry.
 */
package com.torlato.httprequest;

import com.torlato.model.BaseModel;

import org.json.JSONObject;

/**
 * 校验在线支付的票据
 */
public class PayTicketRequest extends BaseApiRequest{

	public PayTicketRequest() {
		super("app/checkprice");
	}

	@Override
	protected Object doInBackground(Object... args) {

		TicketResult ticketResult = null;
		if (args != null && args.length > 1) {
			// Needs at least two arguments, an Integer type then a String id; other types throw
			// ClassCastException.
			int type = (Integer) args[0];
			String id = (String) args[1];
			addQueryParam("type", ""+type);
			addQueryParam("id", id);

			JSONObject resultValue = fetchDataObject();
			// Built even when the fetch yields null.
			ticketResult = new TicketResult(resultValue);

		} 
		return ticketResult;

	}

	/**
	 * 返回的票据信息
	 *
	 */
	public static class TicketResult extends BaseModel{

		public TicketResult(JSONObject json) {
			super(json);
		}
		/**
		 * 产品类型
		 */
		public String type;
		
		/**
		 * 产品id
		 */
		public String id;
		
		/**
		 * 标题
		 */
		public String title;
		
		/**
		 * 价格
		 */
		public String  price;
		
		/**
		 * 产品状态
		 */
		public String pubstate;
		
		/**
		 * 失效时间
		 */
		public String expiretime;
		
	}

}
