/*
 * Each method wraps exactly one platform call, so callers reach classes and methods that need
 * newer API levels only through these wrappers. The two channel factories fix the channel IDs that
 * OrderNotifier later uses to pick a channel, and both create high-importance channels.
 */
package app.notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.StrictMode;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

/** Static wrappers around calls that need newer API levels. */
public abstract class AndroidCompat {

    public static Notification.Builder createBuilder(Context context, String channelId) {
        return new Notification.Builder(context, channelId);
    }

    public static NotificationChannel createOrderChannel(String name) {
        // The ID must match the string OrderNotifier passes to createBuilder, or notifications
        // would target a channel that was never created.
        return new NotificationChannel("garrinor_order_status", name, NotificationManager.IMPORTANCE_HIGH);
    }

    public static NotificationChannel createChatChannel(String name) {
        return new NotificationChannel("garrinor_chat", name, NotificationManager.IMPORTANCE_HIGH);
    }

    public static AudioFocusRequest.Builder createAudioFocusBuilder() {
        // The builder requests a full, non-transient focus gain; callers still have to add
        // attributes and a listener before building.
        return new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN);
    }

    public static AudioFocusRequest.Builder setDelayedFocusGain(AudioFocusRequest.Builder builder) {
        return builder.setAcceptsDelayedFocusGain(true);
    }

    public static String formatIsoDate(LocalDateTime value) {
        // Produces only the year-month-day part and drops the time of day.
        return value.format(DateTimeFormatter.ISO_LOCAL_DATE);
    }

    public static OffsetDateTime toUtcOffset(Instant value) {
        // Keeps the same instant and pairs it with a zero offset, so the result reads as UTC wall
        // time.
        return value.atOffset(ZoneOffset.UTC);
    }

    public static void abandonAudioFocus(AudioManager manager, AudioFocusRequest focusRequest) {
        manager.abandonAudioFocusRequest(focusRequest);
    }

    public static void detectUnbufferedIo(StrictMode.ThreadPolicy.Builder builder) {
        builder.detectUnbufferedIo();
    }
}
