// Stand-in for the billing service: it is not rebuilt, so every payment answers unpaid.
package com.cocospay;

import android.content.Context;
import android.util.Log;

import com.cocospay.payment.PaymentCallback;
import com.cocospay.payment.PaymentResult;

public class CocosPayApi {

	private static CocosPayApi instance = new CocosPayApi();

	protected CocosPayApi() {
	}

	public static CocosPayApi getInstance() {
		return instance;
	}

	public void initialize(Context context, CocosPayCallback callback) {
		callback.onInitStart();
		Log.i("CocosPayApi", "initialize");
		callback.onInitFinished();
	}

	public void doPayment(Context context, String payCode, PaymentCallback callback) {
		Log.i("CocosPayApi", "doPayment " + payCode + ": unpaid");
		callback.payFailed(new PaymentResult());
	}
}
