/*
 * Sends JSON-encoded messages on a named messenger channel; each reply the messenger delivers is
 * decoded and handed to the caller's Reply, which has a single method so a lambda fits.
 */
package messaging;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.JSONMessageCodec;

/** A named channel of JSON messages on a binary messenger. */
public final class MessageChannel {
    /** Receives the other side's decoded reply to a message; null when there is none. */
    public interface Reply {
        void reply(Object reply);
    }

    public final BinaryMessenger messenger;
    public final String name;

    public MessageChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    // A reply that is not JSON reaches the callback as null, like no reply at all.
    public void send(Object message, Reply callback) {
        messenger.send(name, JSONMessageCodec.INSTANCE.encodeMessage(message), reply -> {
            Object decoded;
            try {
                decoded = JSONMessageCodec.INSTANCE.decodeMessage(reply);
            } catch (IllegalArgumentException e) {
                decoded = null;
            }
            callback.reply(decoded);
        });
    }
}
