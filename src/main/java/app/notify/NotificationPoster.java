/*
 * Captures the arguments for one order or chat notification so it can run later as a Kotlin
 * Function0. invoke posts it through OrderNotifier, passing the stored image as the large icon and
 * no big picture, and returns Unit.
 */
package app.notify;

import android.content.Context;
import android.graphics.Bitmap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class NotificationPoster implements Function0 {
  public final Context context;
  public final String orderId;
  public final String title;
  public final String body;
  public final boolean chat;
  public final Bitmap image;

  public NotificationPoster(Context context, String orderId, String title, String body, boolean chat, Bitmap image) {
    this.context = context;
    this.orderId = orderId;
    this.title = title;
    this.body = body;
    this.chat = chat;
    this.image = image;
  }

  @Override
  public final Object invoke() {
    // Passing null as the picture means OrderNotifier uses the big-text style.
    OrderNotifier.showOrderNotification(context, orderId, title, body, chat, image, null);
    return Unit.INSTANCE;
  }
}
