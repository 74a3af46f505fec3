/*
 * Posts one local notification for an order update or a chat message. On API 26 and above it first
 * creates both channels, then builds the notification on the matching channel with a big-picture
 * or big-text style. It attaches a tap intent that reopens MainActivity with the order ID and chat
 * flag, and posts under an ID derived from the order.
 */
package app.notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;

import com.garrinor.customer.MainActivity;
import com.garrinor.customer.R;

/**
 * Builds the local order-status or chat notification, creating the notification
 * channels first on API 26 and above.
 */
public final class OrderNotifier {

    public static void showOrderNotification(
        Context context,
        String orderId,
        String title,
        String body,
        boolean chat,
        Bitmap largeIcon,
        Bitmap picture
    ) {
        Context appContext = context.getApplicationContext();
        NotificationManager manager = appContext.getSystemService(NotificationManager.class);
        // Without a NotificationManager nothing is posted, and the method returns quietly.
        if (manager == null) return;

        // Both channels are created on every call, before the builder names one, so the channel
        // the builder targets always exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager channelSink = appContext.getSystemService(NotificationManager.class);
            if (channelSink != null) {
                NotificationChannel orderChannel =
                    AndroidCompat.createOrderChannel(appContext.getString(R.string.order_status_channel));
                orderChannel.setDescription(appContext.getString(R.string.order_status_channel_body));
                channelSink.createNotificationChannel(orderChannel);

                NotificationChannel chatChannel =
                    AndroidCompat.createChatChannel(appContext.getString(R.string.chat_channel));
                chatChannel.setDescription(appContext.getString(R.string.chat_channel_body));
                channelSink.createNotificationChannel(chatChannel);
            }
        }

        // Chat and status notifications for the same order get adjacent IDs, so one does not
        // replace the other. Example: orderId "A" has hashCode 65, giving ID 65 for status and 66
        // for chat. The sum wraps if hashCode is Integer.MAX_VALUE.
        int notificationId = orderId.hashCode() + (chat ? 1 : 0);
        Notification.Builder builder =
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? AndroidCompat.createBuilder(appContext, chat ? "garrinor_chat" : "garrinor_order_status")
                : new Notification.Builder(appContext);

        builder.setSmallIcon(R.drawable.ic_stat_garrinor)
            .setColor(appContext.getColor(R.color.garrinor_primary))
            .setContentTitle(title)
            .setContentText(body)
            .setStyle(
                picture != null
                    ? new Notification.BigPictureStyle()
                        .bigPicture(picture)
                        .bigLargeIcon((Bitmap) null)
                        .setSummaryText(body)
                    : new Notification.BigTextStyle().bigText(body)
            );

        // The large icon falls back to the picture when no separate icon is given.
        Bitmap icon = largeIcon != null ? largeIcon : picture;
        if (icon != null) builder.setLargeIcon(icon);

        builder
            .setCategory(chat ? Notification.CATEGORY_MESSAGE : Notification.CATEGORY_STATUS)
            .setAutoCancel(true);

        // SINGLE_TOP reuses a MainActivity already on top instead of stacking a new one; the
        // extras tell it which order to open and whether it is a chat.
        Intent intent = new Intent(appContext, MainActivity.class)
            .addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP
            )
            .putExtra("com.garrinor.customer.ORDER_ID", orderId)
            .putExtra("com.garrinor.customer.CHAT", chat);
        // Using the notification ID as the request code keeps each notification's PendingIntent
        // distinct, and FLAG_UPDATE_CURRENT refreshes the extras when the same ID is reused.
        PendingIntent contentIntent = PendingIntent.getActivity(
            appContext,
            notificationId,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );
        builder.setContentIntent(contentIntent);

        Notification notification = builder.build();
        // Posting again with the same ID replaces the earlier notification for that order and
        // kind.
        manager.notify(notificationId, notification);
    }
}
