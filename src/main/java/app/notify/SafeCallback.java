/*
 * Implements one MethodChannel.Result whose behaviour depends on an integer kind, with owner and
 * target holding different objects for each kind. Kind 0 clears the activity's pending order ID on
 * success. Kind 1 wraps another callback and reposts each outcome onto the main thread. Kind 2
 * stores restoration bytes or logs a failure. Any other kind answers a binary reply with envelopes
 * encoded by the handler's channel codec. The constructors choose the kind, and the casts in each
 * method rely on owner and target matching that kind.
 */
package app.notify;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import channel.PlatformChannel;

import com.garrinor.customer.MainActivity;

import incoming.IncomingCallHandler;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

import kotlin.jvm.internal.Intrinsics;

import posting.ErrorRunnable;

import relay.RelayRunnable;

import restoration.RestorationState;

import runnables.ValueRunnable;

public final class SafeCallback implements MethodChannel.Result {
    /**
     * Owner and target change meaning with kind: activity and order ID for 0, delegate and
     * main-thread Handler for 1, bytes and RestorationState for 2, and BinaryReply and
     * IncomingCallHandler otherwise.
     */
    public final Object owner;
    public final int kind;
    public final Object target;

    public SafeCallback(MainActivity activity, String orderId){
        this.kind = 0;
        this.owner = activity;
        this.target = orderId;
    }

    @Override
    public final void success(Object result) {
        switch (this.kind) {
            case 0:
                MainActivity mainActivity = (MainActivity) this.owner;
                // areEqual compares with null allowed, and the ID is cleared only if it still
                // matches this call's order, so a newer ID set in the meantime is kept.
                if (Intrinsics.areEqual(mainActivity.orderId, this.target)) {
                    mainActivity.orderId = null;
                }
                break;
            case 1:
                ((Handler) this.target).post(new ValueRunnable(15, this, result));
                break;
            case 2:
                ((RestorationState) this.target).data = (byte[]) this.owner;
                break;
            default:
                IncomingCallHandler handler = (IncomingCallHandler) this.target;
                ((BinaryMessenger.BinaryReply) this.owner).reply(((PlatformChannel) handler.channel).codec.encodeSuccessEnvelope(result));
                break;
        }
    }

    @Override
    public final void notImplemented() {
        switch (this.kind) {
            case 0:
                // For kind 0 and kind 2, notImplemented is ignored and the callback simply ends.
                return;
            case 1:
                ((Handler) this.target).post(new RelayRunnable(0, (SafeCallback) this.owner));
                return;
            case 2:
                return;
            default:
                ((BinaryMessenger.BinaryReply) this.owner).reply(null);
                return;
        }
    }

    @Override
    public final void error(String errorCode, String errorMessage, Object errorDetails) {
        switch (this.kind) {
            case 0:
                return;
            case 1:
                ((Handler) this.target).post(new ErrorRunnable(this, errorCode, errorMessage, errorDetails, 2));
                return;
            case 2:
                Log.e("RestorationChannel", "Error " + errorCode + " while sending restoration data to framework: " + errorMessage);
                return;
            default:
                IncomingCallHandler handler = (IncomingCallHandler) this.target;
                ((BinaryMessenger.BinaryReply) this.owner).reply(((PlatformChannel) handler.channel).codec.encodeErrorEnvelope(errorCode, errorMessage, errorDetails));
                return;
        }
    }

    public SafeCallback(SafeCallback delegate) {
        this.kind = 1;
        // Each kind-1 callback posts to a Handler bound to the main looper, so the wrapped results
        // run on the UI thread whatever thread replies.
        this.target = new Handler(Looper.getMainLooper());
        this.owner = delegate;
    }

    public SafeCallback(int kind, Object target, Object owner) {
        this.kind = kind;
        this.owner = owner;
        this.target = target;
    }
}
