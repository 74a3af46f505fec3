package z9;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/** Handles the method calls that arrive on a channel. */
public interface m_2 {
    void p(MethodCall call, MethodChannel.Result result);
}
