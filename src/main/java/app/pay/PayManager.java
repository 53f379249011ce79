/*
 * Creates a payment order on the server and drives one of three payment paths, reporting each
 * outcome through one shared static PayCallback. pay stores the callback, requests an order from
 * ApiClient and hands the response to a consumer chosen by type. Type 0 runs the Alipay PayTask on
 * a worker thread and posts the result back to the activity's UI thread. Type 1 registers
 * resultReceiver, stores currentOrder and sends a WeChat PayReq, and the result later arrives as a
 * local broadcast. Type 2 reports success as soon as the order is created. Because payCallback and
 * currentOrder are static, a second pay call before the first finishes replaces the callback that
 * the first one reports to.
 */
package app.pay;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.quavolor.forest.bean.RequestOrder;
import com.quavolor.forest.bean.ResponseOrder;
import com.quavolor.forest.bean.WXOrder;
import com.quavolor.forest.exception.ForestErrorCallback;
import com.quavolor.forest.exception.ForestException;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import api.ApiClient;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.Map;

public class PayManager {
	/**
	 * Extra key the broadcast to resultReceiver uses for its result code; a missing extra reads as
	 * -1, the same value as CODE_FAIL.
	 */
	public static String EXTRA_RESULT_CODE = "code";
	/**
	 * These values are passed as resultCode to PayCallback: 0 for success, -1 for failure, -2 for
	 * cancel.
	 */
	public static int CODE_SUCCESS = 0;
	public static int CODE_FAIL = -1;
	public static int CODE_CANCEL = -2;

	/**
	 * Set on the first WeChat payment, so registerApp runs at most once per process.
	 */
	private static boolean isRegister;
	/**
	 * Set by WechatPayConsumer when a WeChat order arrives and read by resultReceiver for the
	 * trade number; null until the first WeChat order.
	 */
	public static ResponseOrder currentOrder;
	/**
	 * Holds the callback of the latest pay call; every result path reports through it.
	 */
	private static PayCallback payCallback;

	/**
	 * Registered again for each WeChat payment. It unregisters itself on its first broadcast, so
	 * one payment gives one report.
	 */
	private static BroadcastReceiver resultReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			LocalBroadcastManager.getInstance(context).unregisterReceiver(resultReceiver);

			int resultCode = intent.getIntExtra(EXTRA_RESULT_CODE, -1);
			String tradeNo = currentOrder != null ? currentOrder.getTradeNo() : null;
			// The type is fixed at 1 because only the WeChat branch registers this receiver;
			// tradeNo is null if no order was stored.
			payCallback.callback(1, resultCode, tradeNo);
		}
	};

	/**
	 * type selects the channel (0, 1 or 2). Any other value sends no request and never calls the
	 * callback.
	 */
	public static void pay(Activity activity, CompositeDisposable disposable, final int type,
						   RequestOrder orderReq, PayCallback callback) {
		payCallback = callback;

		if (type == 0) {
			// Alipay
			disposable.add(ApiClient.getInstance().createAlipayOrder(orderReq).subscribe(new AlipayPayConsumer(activity), new ForestErrorCallback() {
				@Override
				public void onError(ForestException e) {
					// Failures while creating the order report CODE_FAIL with an empty trade
					// number; the same holds for types 1 and 2.
					payCallback.callback(type, CODE_FAIL, "");
				}
			}));

		} else if (type == 1) {
			// WeChat Pay, the result arrives as a local broadcast
			if (!isRegister) {
				// Registers the app with the WeChat API once, before any PayReq is sent.
				IWXAPI msgApi = WXAPIFactory.createWXAPI(activity, null);
				msgApi.registerApp("YOUR_WECHAT_APP_ID");
				isRegister = true;
			}

			IntentFilter filter = new IntentFilter();
			// The action is this class's name, so a result only reaches resultReceiver if it is
			// sent through LocalBroadcastManager with that exact action.
			filter.addAction(PayManager.class.getName());
			// The receiver is registered before the order request, so it is already listening when
			// the PayReq leads to a result.
			LocalBroadcastManager.getInstance(activity).registerReceiver(resultReceiver, filter);

			disposable.add(ApiClient.getInstance().createWxOrder(orderReq).subscribe(new WechatPayConsumer(activity), new ForestErrorCallback() {
				@Override
				public void onError(ForestException e) {
					// No broadcast will follow a failed order, so the receiver is removed here
					// instead of in onReceive.
					LocalBroadcastManager.getInstance(activity).unregisterReceiver(resultReceiver);
					payCallback.callback(type, CODE_FAIL, "");
				}
			}));

		} else if (type == 2) {
			// wallet
			disposable.add(ApiClient.getInstance().createWalletOrder(orderReq).subscribe(new TradeNoConsumer(activity), new ForestErrorCallback() {
				@Override
				public void onError(ForestException e) {
					payCallback.callback(type, CODE_FAIL, "");
				}
			}));
		}
	}

	///////////////////////////////////////////////////////////////////////////
	// inner class
	///////////////////////////////////////////////////////////////////////////
	static final class AlipayPayConsumer implements Consumer<ResponseOrder> {
		private WeakReference<Activity> mReference;

		@Override
		public void accept(final ResponseOrder order) throws Exception {
			// payV2 blocks until the user leaves the payment screen, so it runs on a new thread
			// and not on the subscriber's thread.
			new Thread(() -> runAlipayPay(order)).start();
		}

		AlipayPayConsumer(Activity activity) {
			mReference = new WeakReference<>(activity);
		}

		private void runAlipayPay(final ResponseOrder order) {
			PayTask alipay = new PayTask(mReference.get());
			Map<String, String> result = alipay.payV2(order.getPayStr(), true);
			String resultStatus = result.get("resultStatus");
			// resultStatus "9000" maps to CODE_SUCCESS and "6001" to CODE_CANCEL; any other value,
			// or a missing key, stays CODE_FAIL.
			int resultCode = CODE_FAIL;
			if (resultStatus != null) {
				if (resultStatus.equals("9000")) {
					resultCode = CODE_SUCCESS;
				} else if (resultStatus.equals("6001")) {
					resultCode = CODE_CANCEL;
				}
			}

			final int finalCode = resultCode;
			// Moves back to the activity's UI thread, so the callback always runs on the main
			// thread.
			mReference.get().runOnUiThread(() -> notifyResult(finalCode, order));
		}

		private static void notifyResult(int resultCode, ResponseOrder order) {
			// Reports with type 0 and the order's trade number for every outcome, including
			// failure and cancel.
			payCallback.callback(0, resultCode, order.getTradeNo());
		}
	}

	static final class WechatPayConsumer implements Consumer<ResponseOrder> {
		private WeakReference<Context> mReference;

		WechatPayConsumer(Context context) {
			mReference = new WeakReference<>(context);
		}

		@Override
		public void accept(ResponseOrder orderBean) throws Exception {
			// Stored before the request is sent, so resultReceiver can report this order's trade
			// number.
			currentOrder = orderBean;
			// The order's pay string holds JSON with the WXOrder fields, which are copied one by
			// one into the PayReq below.
			WXOrder wxOrder = new Gson().fromJson(orderBean.getPayStr(), WXOrder.class);

			IWXAPI msgApi = WXAPIFactory.createWXAPI(mReference.get(), "YOUR_WECHAT_APP_ID");

			PayReq request = new PayReq();
			request.appId = "YOUR_WECHAT_APP_ID";
			request.partnerId = wxOrder.getPartnerId();
			request.prepayId = wxOrder.getPrepayId();
			request.packageValue = wxOrder.getPackageValue();
			request.nonceStr = wxOrder.getNonceStr();
			request.timeStamp = wxOrder.getTimeStamp();
			request.sign = wxOrder.getSign();
			// sendReq only opens WeChat; the payment result comes back later through
			// resultReceiver.
			msgApi.sendReq(request);
		}
	}

	static final class TradeNoConsumer implements Consumer<ResponseOrder> {
		private WeakReference<Activity> mReference;

		TradeNoConsumer(Activity activity) {
			mReference = new WeakReference<>(activity);
		}

		@Override
		public void accept(ResponseOrder orderBean) throws Exception {
			// A wallet order counts as paid as soon as the server returns it, and no client-side
			// payment step follows.
			payCallback.callback(2, CODE_SUCCESS, orderBean.getTradeNo());
		}
	}

	/**
	 * type is the channel (0, 1 or 2) and resultCode one of the CODE_ values. tradeNo is "" when
	 * order creation fails and can be null on the WeChat path.
	 */
	public interface PayCallback {
		void callback(int type, int resultCode, String tradeNo);
	}
}
