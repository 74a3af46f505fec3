/*
 * Turns Firebase Cloud Messaging data pushes into local notifications, choosing one of three
 * branches by the payload's "type" value: "support_reply", "admin_broadcast", or order events (any
 * "order_" prefix, plus "courier_confirm_receipt"). Each branch needs a non-blank id and title, or
 * it returns without posting anything. A missing body becomes "". The broadcast and order branches
 * may first fetch an https image over a short-timeout, no-redirect connection with a byte cap, and
 * any failure there still posts the notice without the image. Whether a notice is shown, or how it
 * is shown, depends on MainActivity.instance, which MainActivity sets in onResume and clears in
 * onPause.
 */
package com.garrinor.customer;

import graphics.Bitmaps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.BaseBundle;
import android.util.ArrayMap;

import com.google.firebase.messaging.FirebaseMessagingService;

import com.google.firebase.messaging.RemoteMessage;

import app.notify.NotificationPoster;
import app.notify.OrderNoticeRunnable;
import app.notify.OrderNotifier;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;

import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class GarrinorMessagingService extends FirebaseMessagingService {
    /**
     * Set to 0 in the static initializer below.
     */
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }

    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {
        try {
            // Collect the developer-defined string payload, skipping reserved keys.
            if (remoteMessage.data == null) {
                // The map is built once and stored back on the message, so later reads of
                // remoteMessage.data skip this loop. Non-String bundle values are left out.
                BaseBundle bundle = remoteMessage.bundle;
                ArrayMap data = new ArrayMap(0);
                for (String key : bundle.keySet()) {
                    Object value = bundle.get(key);
                    if (value instanceof String) {
                        if (!key.startsWith("google.") && !key.startsWith("gcm.") && !key.equals("from")
                                && !key.equals("message_type") && !key.equals("collapse_key")) {
                            data.put(key, value);
                        }
                    }
                }
                remoteMessage.data = data;
            }
            // Intrinsics.areEqual is a null-safe equals, so a payload with no "type" key falls
            // through both special branches to the order check.
            HashMap map = new HashMap(remoteMessage.data);
            if (Intrinsics.areEqual(map.get("type"), "support_reply")) {
                String ticketId = (String) map.get("ticket_id");
                // A missing or blank id or title ends handling silently. Each nested return below
                // is one of those exits, and the same pattern repeats in the broadcast and order
                // branches.
                if (ticketId != null) {
                    if (StringsKt.isBlank(ticketId)) {
                        ticketId = null;
                    }
                    if (ticketId != null) {
                        String title = (String) map.get("title");
                        if (title != null) {
                            if (StringsKt.isBlank(title)) {
                                title = null;
                            }
                            if (title != null) {
                                // Only notify when the app is not in the foreground.
                                if (MainActivity.instance == null) {
                                    Context applicationContext = getApplicationContext();
                                    // Dereferences the context so that a null one throws here
                                    // rather than later inside the notifier.
                                    applicationContext.getClass();
                                    String ticketBody = (String) map.get("body");
                                    // The "#ticket" suffix keeps this tag apart from an order or
                                    // broadcast tag that uses the same id string.
                                    OrderNotifier.showOrderNotification(applicationContext, ticketId + "#ticket", title, ticketBody == null ? "" : ticketBody, false, null, null);
                                    return;
                                }
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            }
            if (Intrinsics.areEqual(map.get("type"), "admin_broadcast")) {
                String broadcastId = (String) map.get("broadcast_id");
                if (broadcastId != null) {
                    if (StringsKt.isBlank(broadcastId)) {
                        broadcastId = null;
                    }
                    if (broadcastId != null) {
                        String broadcastTitle = (String) map.get("title");
                        if (broadcastTitle != null) {
                            if (StringsKt.isBlank(broadcastTitle)) {
                                broadcastTitle = null;
                            }
                            if (broadcastTitle != null) {
                                Context applicationContext = getApplicationContext();
                                applicationContext.getClass();
                                // For example, broadcast_id "42" gives the tag "42#inbox", which
                                // differs from the plain "42" used by an order.
                                String tag = broadcastId.concat("#inbox");
                                String body = (String) map.get("body");
                                if (body == null) {
                                    body = "";
                                }
                                String imageUrl = (String) map.get("image_url");
                                Bitmap imageBitmap = null;
                                // Only https URLs are fetched. A missing URL, plain http or any
                                // other scheme leaves imageBitmap null.
                                if (imageUrl != null && StringsKt.startsWith(imageUrl, "https://", false)) {
                                    try {
                                        URLConnection openConnection = new URL(imageUrl).openConnection();
                                        openConnection.getClass();
                                        HttpURLConnection httpURLConnection = (HttpURLConnection) openConnection;
                                        httpURLConnection.setConnectTimeout(5000);
                                        httpURLConnection.setReadTimeout(5000);
                                        // With redirects off, a 3xx reply fails the HTTP_OK check
                                        // below and no image is used.
                                        httpURLConnection.setInstanceFollowRedirects(false);
                                        try {
                                            if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                                                InputStream inputStream = httpURLConnection.getInputStream();
                                                byte[] bytes;
                                                try {
                                                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                                                    byte[] buffer = new byte[16384];
                                                    int total = 0;
                                                    while (true) {
                                                        int read = inputStream.read(buffer);
                                                        // A negative read means end of stream, and only then
                                                        // is the buffered data kept.
                                                        if (read < 0) {
                                                            bytes = byteArrayOutputStream.toByteArray();
                                                            break;
                                                        }
                                                        // The count is checked before the chunk is written.
                                                        // At 2,990,000 bytes, a full 16384-byte read reaches
                                                        // 3,006,384, which is over the limit, so the whole
                                                        // image is discarded.
                                                        total += read;
                                                        // Images over the size limit are dropped.
                                                        if (total > 3000000) {
                                                            bytes = null;
                                                            break;
                                                        }
                                                        byteArrayOutputStream.write(buffer, 0, read);
                                                    }
                                                } catch (Throwable throwable) {
                                                    // Closes the stream while keeping the original
                                                    // throwable, then rethrows it. An Exception is
                                                    // swallowed by the outer catch, and anything else
                                                    // reaches the method's final catch.
                                                    CloseableKt.closeFinally(inputStream, throwable);
                                                    throw throwable;
                                                }
                                                inputStream.close();
                                                if (bytes != null) {
                                                    BitmapFactory.Options options = new BitmapFactory.Options();
                                                    // A bounds-only decode reads the dimensions without
                                                    // allocating pixels. Bytes that do not decode as an
                                                    // image leave the width and height non-positive, and
                                                    // no image is used.
                                                    options.inJustDecodeBounds = true;
                                                    BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                                                    if (options.outWidth > 0 && options.outHeight > 0) {
                                                        // Largest power-of-two sample size that keeps the width at 1080 or more.
                                                        int sampleSize = 1;
                                                        while (true) {
                                                            int nextSampleSize = sampleSize * 2;
                                                            // With width 4000, trying 2 gives 2000, which is at
                                                            // least 1080, so the size becomes 2; trying 4 gives
                                                            // 1000, so the loop stops and the image decodes
                                                            // about 2000 wide. Any width under 2160 keeps sample
                                                            // size 1.
                                                            if (options.outWidth / nextSampleSize < 1080) {
                                                                break;
                                                            } else {
                                                                sampleSize = nextSampleSize;
                                                            }
                                                        }
                                                        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
                                                        decodeOptions.inSampleSize = sampleSize;
                                                        // decodeByteArray can still return null here, and
                                                        // the notice then goes out without an image.
                                                        imageBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, decodeOptions);
                                                    }
                                                }
                                            }
                                        } finally {
                                            // Runs on every path, including a failed response code
                                            // or a read exception.
                                            httpURLConnection.disconnect();
                                        }
                                    } catch (Exception ignored) {
                                    }
                                }
                                // Posted whether or not the image fetch worked. Unlike the support
                                // branch, this branch does not check MainActivity.instance.
                                OrderNotifier.showOrderNotification(applicationContext, tag, broadcastTitle, body, false, null, imageBitmap);
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            }
            String type = (String) map.get("type");
            if (type != null) {
                // For example, "order_on_the_way" passes, "courier_confirm_receipt" passes, and
                // "promo" becomes null, so nothing is posted.
                if (!StringsKt.startsWith(type, "order_", false)) {
                    if (!type.equals("courier_confirm_receipt")) {
                        type = null;
                    }
                }
                if (type != null) {
                    String orderId = (String) map.get("order_id");
                    if (orderId != null) {
                        if (StringsKt.isBlank(orderId)) {
                            orderId = null;
                        }
                        if (orderId != null) {
                            String orderTitle = (String) map.get("title");
                            if (orderTitle != null) {
                                if (StringsKt.isBlank(orderTitle)) {
                                    orderTitle = null;
                                }
                                if (orderTitle != null) {
                                    String orderBody = (String) map.get("body");
                                    if (orderBody == null) {
                                        orderBody = "";
                                    }
                                    Context applicationContext = getApplicationContext();
                                    // Only "order_message" is posted as a chat message.
                                    boolean chat = type.equals("order_message");
                                    String photoUrl = (String) map.get("captain_photo_url");
                                    Bitmap captainPhoto = null;
                                    if (photoUrl != null) {
                                        // The captain's photo is only shown while the order is on its way or arrived.
                                        if (!type.equals("order_on_the_way") && !type.equals("order_captain_arrived")) {
                                            captainPhoto = null;
                                        } else if (StringsKt.startsWith(photoUrl, "https://", false)) {
                                            try {
                                                URLConnection openConnection = new URL(photoUrl).openConnection();
                                                openConnection.getClass();
                                                HttpURLConnection httpURLConnection = (HttpURLConnection) openConnection;
                                                httpURLConnection.setConnectTimeout(4000);
                                                httpURLConnection.setReadTimeout(4000);
                                                httpURLConnection.setInstanceFollowRedirects(false);
                                                try {
                                                    if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                                                        InputStream inputStream = httpURLConnection.getInputStream();
                                                        byte[] bytes;
                                                        try {
                                                            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                                                            byte[] buffer = new byte[16384];
                                                            int total = 0;
                                                            while (true) {
                                                                int read = inputStream.read(buffer);
                                                                if (read < 0) {
                                                                    bytes = byteArrayOutputStream.toByteArray();
                                                                    break;
                                                                }
                                                                total += read;
                                                                // Photos over the size limit are dropped.
                                                                if (total > 1500000) {
                                                                    bytes = null;
                                                                    break;
                                                                }
                                                                byteArrayOutputStream.write(buffer, 0, read);
                                                            }
                                                        } catch (Throwable throwable) {
                                                            CloseableKt.closeFinally(inputStream, throwable);
                                                            throw throwable;
                                                        }
                                                        inputStream.close();
                                                        if (bytes != null) {
                                                            Bitmap decoded = Bitmaps.decodeBytes(bytes);
                                                            // A photo that cannot be decoded leaves captainPhoto
                                                            // null, and the notice is still posted.
                                                            if (decoded != null) {
                                                                captainPhoto = Bitmaps.prepare(decoded);
                                                            }
                                                        }
                                                    }
                                                } finally {
                                                    httpURLConnection.disconnect();
                                                }
                                            } catch (Exception ignored) {
                                            }
                                        }
                                    }
                                    String notificationTag = orderId;
                                    if (type.equals("courier_confirm_receipt")) {
                                        // The suffix keeps the courier notice's tag distinct from
                                        // the tag used for other events on the same order.
                                        notificationTag = orderId + "#courier";
                                    }
                                    // Built before the branch below, so the same poster can either
                                    // run directly or be passed to the activity.
                                    NotificationPoster notificationPoster = new NotificationPoster(applicationContext, notificationTag, orderTitle, orderBody, chat, captainPhoto);
                                    String messageId = (String) map.get("message_id");
                                    // A blank message_id is treated the same as a missing one.
                                    if (messageId != null && StringsKt.isBlank(messageId)) {
                                        messageId = null;
                                    }
                                    // The volatile field is read once into a local. If onPause
                                    // clears it between the null check and the call, this code
                                    // still uses the non-null value.
                                    MainActivity activity = MainActivity.instance;
                                    if (activity != null) {
                                        activity.runOnUiThread(new OrderNoticeRunnable(activity, notificationPoster, type, orderId, orderTitle, orderBody, messageId));
                                    } else {
                                        // No resumed activity, so the notice is posted directly
                                        // from this thread.
                                        notificationPoster.invoke();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Throwable th) {
            // Passes any throwable on unchanged, without wrapping checked ones.
            throw rethrow(th);
        }
    }

    /**
     * The cast to T is unchecked, and T is inferred as an unchecked type at the call site, so
     * checked throwables leave the method without being declared. The method never returns; its
     * return type only lets callers write "throw".
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
