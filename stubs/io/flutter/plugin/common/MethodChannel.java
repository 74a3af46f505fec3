// Stand-in for Flutter's MethodChannel: the app has its own channel class, it only uses Result
// and MethodCallHandler.
package io.flutter.plugin.common;

public final class MethodChannel {
    /** Handles the method calls that arrive on a channel. */
    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }
}
