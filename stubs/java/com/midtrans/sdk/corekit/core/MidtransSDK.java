// Stand-in for Midtrans SDK (not served by the registry): no network; the payment flow ends unpaid (canceled).
package com.midtrans.sdk.corekit.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.midtrans.sdk.corekit.callback.TransactionFinishedCallback;
import com.midtrans.sdk.corekit.models.snap.TransactionResult;

public class MidtransSDK {
    private static final MidtransSDK instance = new MidtransSDK();
    private static TransactionResult nextResult;

    private TransactionRequest transactionRequest;
    private TransactionFinishedCallback callback;

    public static MidtransSDK getInstance() {
        return instance;
    }

    /** Tests only: the next startPaymentUiFlow delivers this result once; afterwards it is unpaid again. */
    public static void setNextResult(TransactionResult result) {
        nextResult = result;
    }

    /** Set by SdkUIFlowBuilder.buildSDK(). */
    public void setTransactionFinishedCallback(TransactionFinishedCallback callback) {
        this.callback = callback;
    }

    public void setTransactionRequest(TransactionRequest transactionRequest) {
        this.transactionRequest = transactionRequest;
    }

    public TransactionRequest getTransactionRequest() {
        return transactionRequest;
    }

    /** Posts the result to the registered callback on the main looper. */
    public void startPaymentUiFlow(Context context) {
        final TransactionResult result = nextResult != null ? nextResult : new TransactionResult(null, "canceled", true);
        nextResult = null;
        final TransactionFinishedCallback target = callback;
        if (target == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> target.onTransactionFinished(result));
    }
}
