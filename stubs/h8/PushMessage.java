// Stand-in for the messaging library's push payload: the message's extras, and the string data map
// that the service builds from them once.
package h8;

import android.os.Bundle;

import java.util.Map;

public final class PushMessage {
    public final Bundle bundle;
    public Map<String, String> data;

    public PushMessage(Bundle bundle) {
        this.bundle = bundle;
    }
}
