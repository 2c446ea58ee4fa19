// Stand-in for the billing service's payment callback.
package com.cocospay.payment;

public interface PaymentCallback {

	void payCanceled(PaymentResult result);

	void payFailed(PaymentResult result);

	void paySuccess(PaymentResult result);
}
