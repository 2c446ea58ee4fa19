// Stand-in for the billing service's payment result.
package com.cocospay.payment;

public class PaymentResult {
}
