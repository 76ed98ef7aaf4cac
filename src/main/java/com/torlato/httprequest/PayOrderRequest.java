/*
 * Places a member payment order. doInBackground takes an OrderRequestParams, keeps it in
 * mOrderParams, and sends the movie id, type, bank code and cookie with a signature. It returns
 * the parsed response object. getRequestParams reads the kept params back after the call; a value
 * set beforehand with setOrderRequestParams is replaced by the argument.
 */
package com.torlato.httprequest;

import com.torlato.manager.LoginManagerNew;
import com.torlato.utils.Md5Util;

/**
 * 会员支付下单请求
 */
public class PayOrderRequest extends BaseTorlatoRequest
{
	protected OrderRequestParams mOrderParams;

	public PayOrderRequest()
	{
		super("paygate/xkvip");
	}

	@Override
	protected Object doInBackground(Object... params)
	{
		if (params != null && params.length > 0 && params[0] instanceof OrderRequestParams)
		{
			mOrderParams = (OrderRequestParams) params[0];
			if (mOrderParams != null)
			{
				appendGetParameter("movieid", mOrderParams.getVid());
				appendGetParameter("type", mOrderParams.getType() + "");
				appendGetParameter("bank_code", mOrderParams.getBankCode());
				appendGetParameter("xkuc", LoginManagerNew.getInstance().getCookie());
				// The signed text lists bank_code, uid and vid in this fixed order, for example
				// bank_code=MOBILE_ZFB&uid=42&vid=7, hashed with md5Hex. The uid comes from the
				// login manager and is not sent as a parameter of its own.
				StringBuffer sb = new StringBuffer();
				sb.append("bank_code=");
				sb.append(mOrderParams.getBankCode());
				sb.append("&uid=");
				sb.append(LoginManagerNew.getInstance().getUserId());
				sb.append("&vid=");
				sb.append(mOrderParams.getVid());
				String sign = Md5Util.md5Hex(sb.toString().getBytes());
				appendGetParameter("sign", sign);
				// A missing or wrong-typed argument gives null; otherwise the parsed response is
				// returned as is.
				return parseQihooJSONObject(requestZipGetResult());
			}
		}
		return null;
	}

	public OrderRequestParams getRequestParams()
	{
		return mOrderParams;
	}

	public void setOrderRequestParams(OrderRequestParams params)
	{
		mOrderParams = params;
	}

	/**
	 * Order parameters. Only the four-argument constructor sets a bank code, so an instance built
	 * with the no-argument constructor has none until setBankCode is called.
	 */
	public static class OrderRequestParams
	{
		public String uid;
		public String mVid;
		public String mTitle;
		public String num;
		private int mCat;
		private int mType;
		private String mBankCode;

		public OrderRequestParams()
		{
		}

		public OrderRequestParams(String title, int cat, String vid, int type)
		{
			mTitle = title;
			mCat = cat;
			mVid = vid;
			mType = type;
			// The bank code defaults to MOBILE_ZFB, and setBankCode can override it before the
			// order is sent.
			mBankCode = "MOBILE_ZFB";
		}

		public String getTitle()
		{
			return mTitle;
		}

		public int getCat()
		{
			return mCat;
		}

		public String getVid()
		{
			return mVid;
		}

		public void setmType(int mType)
		{
			this.mType = mType;
		}

		public int getType()
		{
			return mType;
		}

		public void setBankCode(String bankCode)
		{
			mBankCode = bankCode;
		}

		public String getBankCode()
		{
			return mBankCode;
		}
	}

}
