/*
 * Sends method calls as JSON to the other side of a named messenger channel, and routes incoming
 * calls to a handler through IncomingCallHandler, which reads this channel's name and codec.
 */
package channel;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.FlutterException;
import io.flutter.plugin.common.JSONMethodCodec;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodCodec;

import incoming.IncomingCallHandler;

/** A named method channel on a binary messenger. */
public final class PlatformChannel {
    public final BinaryMessenger messenger;
    public final String name;
    public final MethodCodec codec = JSONMethodCodec.INSTANCE;

    public PlatformChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setMethodCallHandler(MethodChannel.MethodCallHandler handler) {
        // A null handler clears the messenger's handler for this name.
        messenger.setMessageHandler(name, handler == null ? null : new IncomingCallHandler(this, handler));
    }

    // A null reply means the other side has no handler for the method.
    public void invokeMethod(String method, Object arguments, MethodChannel.Result result) {
        messenger.send(name, codec.encodeMethodCall(new MethodCall(method, arguments)), reply -> {
            // Without a Result, every reply is dropped, errors included.
            if (result == null) {
                return;
            }
            if (reply == null) {
                result.notImplemented();
                return;
            }
            Object value;
            try {
                // An error envelope makes decodeEnvelope throw; its code, message and details are
                // passed on to result.error.
                value = codec.decodeEnvelope(reply);
            } catch (FlutterException e) {
                result.error(e.code, e.getMessage(), e.details);
                return;
            }
            result.success(value);
        });
    }
}
