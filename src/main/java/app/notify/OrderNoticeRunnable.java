/*
 * Delivers an order notice, preferring the Flutter side. When the activity has a bridge channel,
 * it sends the notice fields there and attaches a fallback that posts the local notification only
 * if the call fails or is not implemented. Without a bridge, it posts the local notification at
 * once.
 */
package app.notify;

import channel.PlatformChannel;

import com.garrinor.customer.MainActivity;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

public final class OrderNoticeRunnable implements Runnable {
    public final MainActivity activity;
    public final NotificationPoster poster;
    public final String type;
    public final String orderId;
    public final String title;
    public final String body;
    public final String messageId;

    public OrderNoticeRunnable(MainActivity activity, NotificationPoster poster, String type, String orderId, String title, String body, String messageId) {
        this.activity = activity;
        this.poster = poster;
        this.type = type;
        this.orderId = orderId;
        this.title = title;
        this.body = body;
        this.messageId = messageId;
    }

    @Override
    public final void run() {
        PlatformChannel channel = this.activity.bridge;
        // The bridge is read on each run, so a channel attached after construction is still used.
        if (channel != null) {
            Map<String, String> args = MapsKt.mapOf(new Pair<>("type", type), new Pair<>("order_id", orderId), new Pair<>("title", title), new Pair<>("body", body), new Pair<>("message_id", messageId));
            // With WrappedCallback kind 0, a successful reply posts nothing; only an error or
            // notImplemented reply calls poster.invoke.
            channel.invokeMethod("orderNotice", args, new WrappedCallback(0, poster));
            return;
        }
        poster.invoke();
    }
}
