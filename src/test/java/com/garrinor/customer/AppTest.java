/*
 * Robolectric tests of MainActivity's method channel, launch and new-intent order handling,
 * notification permission requests, push token lookup, and the messaging service that turns push
 * extras into channel calls or notifications. A local HTTPS server, started once per class, serves
 * a generated PNG at /photo.png and 404 for every other path, so image-bearing pushes run without
 * outside network. Dart is simulated both ways: start records each outbound call with its reply so
 * answerDart can respond later, while ask and call send method calls as if from Dart and capture
 * the decoded answer.
 */
package com.garrinor.customer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import app.notify.SafeCallback;
import app.notify.WrappedCallback;

import com.google.firebase.provider.FirebaseInitProvider;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import io.flutter.plugin.common.FlutterException;
import io.flutter.plugin.common.JSONMethodCodec;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowLog;

import restoration.RestorationState;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class AppTest {
    static HttpsServer server;
    static String base;
    /**
     * Each entry is the decoded MethodCall and its BinaryReply, in the order the activity sent
     * them.
     */
    final List<Object[]> dart = new ArrayList<>();

    /** An https server with a throwaway certificate that only this test trusts. */
    @BeforeClass
    public static void startServer() throws Exception {
        File ks = File.createTempFile("test", ".p12");
        // keytool must create the keystore itself, so the empty temp file is removed first and
        // only its unique name is kept.
        ks.delete();
        // The certificate's subject alternative name is the same IP the server binds to, so
        // hostname checks on the client pass; waitFor blocks until the keystore exists.
        new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keyalg", "RSA", "-alias", "t",
                "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1", "-storetype", "PKCS12", "-storepass", "secret",
                "-keystore", ks.getPath()).inheritIO().start().waitFor();
        KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(new FileInputStream(ks), "secret".toCharArray());
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, "secret".toCharArray());
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(store);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        // Every HttpsURLConnection opened afterwards in this JVM uses this context and so accepts
        // the server's certificate.
        HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());
        // Port 0 lets the system pick a free port, read back below into base; backlog 0 means the
        // system default.
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", ex -> {
            byte[] body = new byte[0];
            if (ex.getRequestURI().getPath().equals("/photo.png")) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // The image is 300 by 200, not square, so the captain photo test can see that the
                // icon comes out square.
                ImageIO.write(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "png", out);
                body = out.toByteArray();
            }
            // A length of -1 tells HttpExchange there is no body, so every other path gets an
            // empty 404.
            ex.sendResponseHeaders(body.length > 0 ? 200 : 404, body.length > 0 ? body.length : -1);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        base = "https://127.0.0.1:" + server.getAddress().getPort();
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    @Before
    public void reset() {
        // Both MainActivity.instance and the FirebaseApp registry are static, so they are cleared
        // before each test to keep one test's activity or default app out of the next; the
        // registry is cleared under its own lock.
        MainActivity.instance = null;
        synchronized (com.google.firebase.FirebaseApp.LOCK) { com.google.firebase.FirebaseApp.INSTANCES.clear(); }
    }

    ActivityController<MainActivity> start(Intent intent) {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, intent).setup();
        // The Dart side: records each call and keeps its reply for the test to answer.
        c.get().messenger.setDartHandler(MainActivity.CHANNEL, (msg, reply) ->
                dart.add(new Object[] {JSONMethodCodec.INSTANCE.decodeMethodCall(msg), reply}));
        return c;
    }

    static Object call(MainActivity a, String method) {
        return ask(a, method)[0];
    }

    static Object[] ask(MainActivity a, String method) {
        // "no reply" stays until the activity answers, so a test can tell a pending call from a
        // null answer.
        Object[] out = {"no reply"};
        a.messenger.sendFromDart(MainActivity.CHANNEL, JSONMethodCodec.INSTANCE.encodeMethodCall(new MethodCall(method, null)), r -> {
            try {
                // A null reply means the method is not implemented; an error envelope makes
                // decodeEnvelope throw FlutterException, recorded as "error" plus its code.
                out[0] = r == null ? "notImplemented" : JSONMethodCodec.INSTANCE.decodeEnvelope(r);
            } catch (FlutterException e) {
                out[0] = "error " + e.code;
            }
        });
        return out;
    }

    void answerDart(int index, Object reply) {
        ((io.flutter.plugin.common.BinaryMessenger.BinaryReply) dart.get(index)[1]).reply(
                reply == null ? null : JSONMethodCodec.INSTANCE.encodeSuccessEnvelope(reply));
    }

    static Intent order(String id, boolean chat) {
        // The id and chat flag are the extras MainActivity reads when it starts or gets a new
        // intent.
        return new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("com.garrinor.customer.ORDER_ID", id).putExtra("com.garrinor.customer.CHAT", chat);
    }

    static void push(String... kv) {
        Intent intent = new Intent();
        // Arguments are key, value pairs; an odd count would throw ArrayIndexOutOfBoundsException.
        for (int i = 0; i < kv.length; i += 2) intent.putExtra(kv[i], kv[i + 1]);
        Robolectric.buildService(GarrinorMessagingService.class, intent).create().startCommand(0, 1);
        // Idling the main looper runs work the service posted there, so notifications and channel
        // calls exist before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static NotificationManager nm() {
        return RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
    }

    static Notification posted(String tag, boolean chat) {
        // Notifications are posted with a null tag and an id of the key's hashCode, plus 1 for
        // chat: "5" as chat gives 53 + 1 = 54.
        return shadowOf(nm()).getNotification(null, tag.hashCode() + (chat ? 1 : 0));
    }

    @Test
    public void launchOrderIsAnsweredOnce() {
        MainActivity a = start(order("42", true)).get();
        // The launch order is answered once, with "#chat" appended for chat, then null; a blank id
        // or no extras give null.
        assertEquals("42#chat", call(a, "consumeLaunchOrder"));
        assertNull(call(a, "consumeLaunchOrder"));
        assertNull(call(start(order("  ", false)).get(), "consumeLaunchOrder"));
        assertNull(call(start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).get(), "consumeLaunchOrder"));
    }

    @Test
    public void newIntentOpensOrderAndSuccessClearsItUnlessNewer() {
        ActivityController<MainActivity> c = start(null);
        c.newIntent(order("7", false));
        c.newIntent(order("8", false));
        assertEquals("openOrder", ((MethodCall) dart.get(0)[0]).method);
        assertEquals("7", ((MethodCall) dart.get(0)[0]).arguments);
        answerDart(0, true);
        // Success for order 7 does not clear orderId because order 8 arrived meanwhile.
        assertEquals("8", c.get().orderId);
        c.newIntent(new Intent());
        // An intent without an order leaves orderId unchanged.
        assertEquals("8", c.get().orderId);
        answerDart(1, true);
        // Success for the latest order clears it.
        assertNull(c.get().orderId);
    }

    @Test
    public void channelCallsAreAnswered() {
        MainActivity a = start(null).get();
        assertEquals(35, call(a, "sdkInt"));
        assertEquals(true, call(a, "notificationsAllowed"));
        // An unknown method is answered with a null reply.
        assertEquals("notImplemented", call(a, "noSuchMethod"));
    }

    @Test
    public void requestNotificationsWaitsForThePermissionResult() {
        MainActivity a = start(null).get();
        Object[] first = ask(a, "requestNotifications");
        // The permission request uses code 47; a result with code 46 is ignored, and a denial
        // answers false.
        assertEquals(47, shadowOf(a).getLastRequestedPermission().requestCode);
        String[] perms = {Manifest.permission.POST_NOTIFICATIONS};
        a.onRequestPermissionsResult(46, perms, new int[] {0});
        assertEquals("no reply", first[0]);
        a.onRequestPermissionsResult(47, perms, new int[] {-1});
        assertEquals(false, first[0]);
        MainActivity b = start(null).get();
        first = ask(b, "requestNotifications");
        ask(b, "requestNotifications");
        // A second request on b while the first still waits answers the first with true.
        assertEquals(true, first[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // With the permission granted the answer comes at once.
        assertEquals(true, call(a, "requestNotifications"));
    }

    @Test
    public void pushTokenNeedsTheAppAndComesFromTheTask() throws Exception {
        MainActivity a = start(null).get();
        // Before FirebaseInitProvider sets up the default app the answer is null.
        assertNull(call(a, "pushToken"));
        Robolectric.setupContentProvider(FirebaseInitProvider.class);
        Object[] token = new Object[1];
        CountDownLatch done = new CountDownLatch(1);
        a.messenger.sendFromDart(MainActivity.CHANNEL, JSONMethodCodec.INSTANCE.encodeMethodCall(new MethodCall("pushToken", null)), r -> {
            token[0] = JSONMethodCodec.INSTANCE.decodeEnvelope(r);
            done.countDown();
        });
        // The token arrives off the main looper, so the test waits on a latch instead of idling
        // the looper.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertTrue(((String) token[0]).length() > 20);
    }

    @Test
    public void orderPushGoesOverTheChannelAndFallsBackToANotification() {
        // With no activity running, the push becomes a notification directly.
        push("type", "order_placed", "order_id", "1", "title", "Placed");
        assertEquals("Placed", posted("1", false).extras.getString(Notification.EXTRA_TITLE));
        start(null);
        push("type", "order_message", "order_id", "2", "title", "Hi", "body", "b", "message_id", " ");
        JSONObject args = (JSONObject) ((MethodCall) dart.get(0)[0]).arguments;
        assertEquals("orderNotice", ((MethodCall) dart.get(0)[0]).method);
        // A blank message_id reaches Dart as null.
        assertEquals("order_message 2 Hi b null", args.optString("type") + " " + args.optString("order_id") + " "
                + args.optString("title") + " " + args.optString("body") + " " + args.opt("message_id"));
        // A not-implemented answer from Dart falls back to a chat notification.
        answerDart(0, null);
        assertNotNull(posted("2", true));
        push("type", "order_ready", "order_id", "30", "title", "Ready");
        answerDart(1, "ok");
        // A success answer means Dart handled it, so nothing is posted.
        assertNull(posted("30", false));
        push("type", "courier_confirm_receipt", "order_id", "4", "title", "Confirm");
        ((io.flutter.plugin.common.BinaryMessenger.BinaryReply) dart.get(2)[1]).reply(
                JSONMethodCodec.INSTANCE.encodeErrorEnvelope("e", null, null));
        // An error answer also falls back to a notification, here under the courier key.
        assertNotNull(posted("4#courier", false));
        push("type", "order_placed", "order_id", " ", "title", "T");
        push("type", "order_placed", "order_id", "5");
        push("type", "other", "order_id", "6", "title", "T");
        // A blank id, a missing title and an unknown type post nothing, leaving the notifications
        // for "1", "2" chat and "4#courier".
        assertEquals(3, shadowOf(nm()).size());
    }

    @Test
    public void captainPhotoBecomesTheLargeIconOnlyWhenOnTheWay() {
        push("type", "order_on_the_way", "order_id", "1", "title", "T", "captain_photo_url", base + "/photo.png");
        android.graphics.drawable.Drawable icon = posted("1", false).getLargeIcon().loadDrawable(RuntimeEnvironment.getApplication());
        // The 300 by 200 photo must come out as a square icon.
        assertEquals(icon.getIntrinsicHeight(), icon.getIntrinsicWidth());
        push("type", "order_placed", "order_id", "2", "title", "T", "captain_photo_url", base + "/photo.png");
        // Other order types ignore the photo.
        assertNull(posted("2", false).getLargeIcon());
    }

    @Test
    public void supportReplyPostsOnlyInTheBackground() {
        ActivityController<MainActivity> c = start(null);
        push("type", "support_reply", "ticket_id", "9", "title", "Reply");
        // While the activity is resumed a support reply posts nothing; after pause it is posted.
        assertNull(posted("9#ticket", false));
        c.pause();
        push("type", "support_reply", "ticket_id", "9", "title", "Reply");
        assertEquals("Reply", posted("9#ticket", false).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void broadcastShowsItsImageBig() {
        push("type", "admin_broadcast", "broadcast_id", "b", "title", "News", "image_url", base + "/photo.png");
        assertNotNull(posted("b#inbox", false).extras.getParcelable(Notification.EXTRA_PICTURE));
        push("type", "admin_broadcast", "broadcast_id", "c", "title", "News", "image_url", base + "/missing.png");
        // A 404 image still posts the notification, just without a picture.
        assertNull(posted("c#inbox", false).extras.getParcelable(Notification.EXTRA_PICTURE));
    }

    @Test
    public void notificationReopensTheOrder() {
        push("type", "order_message", "order_id", "5", "title", "T");
        Notification n = posted("5", true);
        assertEquals("garrinor_chat", n.getChannelId());
        // Two channels exist by the time the chat notification is posted.
        assertEquals(2, shadowOf(nm()).getNotificationChannels().size());
        Intent reopen = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), reopen.getComponent().getClassName());
        // The content intent carries extras that extractOrderId turns back into "5#chat".
        assertEquals("5#chat", MainActivity.extractOrderId(reopen));
    }

    @Test
    public void callbacksHandResultsOnThroughTheMainLooper() {
        RestorationState state = new RestorationState();
        byte[] data = {1};
        SafeCallback relay = new SafeCallback(new SafeCallback(2, state, data));
        relay.success(null);
        // The nested callbacks post their results to the main looper, so nothing reaches state
        // until the looper is idled.
        assertNull(state.data);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(data, state.data);
        relay.error("E", "m", null);
        shadowOf(Looper.getMainLooper()).idle();
        // The error lands in the log under that tag instead of reaching state.
        assertTrue(ShadowLog.getLogsForTag("RestorationChannel").get(0).msg.startsWith("Error E while"));
        Object[] got = new Object[1];
        WrappedCallback wrapped = new WrappedCallback(1, new Recorder(got));
        wrapped.success(5);
        // The wrapped result is also posted, so got stays null until the looper runs.
        assertNull(got[0]);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("success 5", got[0]);
        wrapped.error("E", null, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("error", got[0]);
        wrapped.notImplemented();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("notImplemented", got[0]);
    }

    static final class Recorder implements MethodChannel.Result {
        final Object[] out;
        Recorder(Object[] out) { this.out = out; }
        public void success(Object r) { out[0] = "success " + r; }
        public void error(String c, String m, Object d) { out[0] = "error"; }
        public void notImplemented() { out[0] = "notImplemented"; }
    }
}
