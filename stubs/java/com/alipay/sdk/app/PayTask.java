// Stand-in for the Alipay SDK's PayTask (billing service): answers unpaid (cancelled) unless a
// test's own call set paid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PayTask {
	/** Every order string handed to pay, in order (read by tests). */
	public static final List<String> ORDERS = Collections.synchronizedList(new ArrayList<String>());
	private static volatile boolean paid;

	/** Test hook: whether later payments answer paid (default false: cancelled). */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	/** Test hook: forget the orders; payments answer cancelled again. */
	public static void reset() {
		ORDERS.clear();
		paid = false;
	}

	public PayTask(Activity activity) {
	}

	/** Returns the raw result: resultStatus 9000 when paid, 6001 (cancelled) otherwise. */
	public String pay(String orderInfo) {
		ORDERS.add(orderInfo);
		if (paid) {
			return "resultStatus={9000};memo={};result={" + orderInfo + "}";
		}
		return "resultStatus={6001};memo={用户取消};result={}";
	}
}
