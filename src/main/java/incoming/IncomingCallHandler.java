/*
 * PlatformChannel registers this as the messenger's handler: it decodes each message with the
 * channel's codec and passes the call to the method-call handler, with a SafeCallback wrapping the
 * raw reply.
 */
package incoming;

import android.util.Log;

import app.notify.SafeCallback;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import channel.PlatformChannel;

/** Decodes method calls that arrive on a channel and hands them to its handler. */
public final class IncomingCallHandler implements BinaryMessenger.BinaryMessageHandler {
    public final Object channel;
    public final MethodChannel.MethodCallHandler handler;

    public IncomingCallHandler(PlatformChannel channel, MethodChannel.MethodCallHandler handler) {
        this.channel = channel;
        this.handler = handler;
    }

    @Override
    public void onMessage(java.nio.ByteBuffer message, BinaryMessenger.BinaryReply reply) {
        PlatformChannel platformChannel = (PlatformChannel) channel;
        MethodCall call = platformChannel.codec.decodeMethodCall(message);
        try {
            handler.onMethodCall(call, new SafeCallback(3, this, reply));
        } catch (RuntimeException e) {
            Log.e("MethodChannel#" + platformChannel.name, "Failed to handle method call", e);
            reply.reply(platformChannel.codec.encodeErrorEnvelope("error", e.getMessage(), null));
        }
    }
}
