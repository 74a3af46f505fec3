// Stand-in for the Flutter engine's activity. It hosts no Dart code: its messenger hands platform
// messages to handlers that a caller registered for the Dart side, and a message with no Dart
// handler is answered with null, as the engine does for a channel nobody listens on.
package io.flutter.embedding.android;

import android.app.Activity;
import android.os.Bundle;

import io.flutter.plugin.common.BinaryMessenger;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

public class FlutterActivity extends Activity {
    public final Messenger messenger = new Messenger();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hands over the messenger; the library passes a FlutterEngine to configureFlutterEngine.
        configureFlutterEngine(messenger);
    }

    /** Where a Flutter activity sets up its channels on the engine's messenger. */
    public void configureFlutterEngine(BinaryMessenger messenger) {
    }

    public static final class Messenger implements BinaryMessenger {
        private final Map<String, BinaryMessageHandler> platformHandlers = new HashMap<>();
        private final Map<String, BinaryMessageHandler> dartHandlers = new HashMap<>();

        /** Platform to Dart. */
        @Override
        public void send(String channel, ByteBuffer message, BinaryReply callback) {
            deliver(dartHandlers.get(channel), message, callback);
        }

        @Override
        public void setMessageHandler(String channel, BinaryMessageHandler handler) {
            platformHandlers.put(channel, handler);
        }

        /** Registers what the Dart side answers on a channel. */
        public void setDartHandler(String channel, BinaryMessageHandler handler) {
            dartHandlers.put(channel, handler);
        }

        /** Dart to platform. */
        public void sendFromDart(String channel, ByteBuffer message, BinaryReply callback) {
            deliver(platformHandlers.get(channel), message, callback);
        }

        private static void deliver(BinaryMessageHandler handler, ByteBuffer message, BinaryReply callback) {
            BinaryReply reply = callback != null ? callback : r -> { };
            if (handler == null) {
                reply.reply(null);
            } else {
                // Runs within the sender's call; the engine delivers messages and replies
                // asynchronously.
                handler.onMessage(message, reply);
            }
        }
    }
}
