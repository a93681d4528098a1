/*
 * Event type for starting a payment. It carries the payment details, the Activity that starts the
 * flow and a callback for a string result.
 */
package com.rennonix.gamesdk.outer.event;

import android.app.Activity;

import com.rennonix.gamesdk.outer.IOperateCallback;
import com.rennonix.gamesdk.outer.model.PaymentInfo;

public class PaymentEvent {
	/**
	 * 游戏创建支付
	 */
	public static final String TYPE_PAY = "com.rennonix.gamesdk.event.type.pay";

	public static class PaymentParams{
		public PaymentInfo paymentInfo;
		public IOperateCallback<String> callback;
		public Activity startUpActivity;
		/**
		 * Arguments are stored in public fields that anyone receiving the event can reassign.
		 */
		public PaymentParams(PaymentInfo data, Activity startUpActivity, IOperateCallback<String> callback){
			this.paymentInfo = data;
			this.callback = callback;
			this.startUpActivity = startUpActivity;
		}

		/**
		 * Lists only the callback and payment info. The starting Activity is left out.
		 */
		@Override
		public String toString() {
			return "PaymentParams{" +
					"callback=" + callback +
					", paymentInfo=" + paymentInfo +
					'}';
		}
	}
}
