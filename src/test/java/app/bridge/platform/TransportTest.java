/*
 * Drives ProxyDispatcher, whose first argument picks its behaviour. Kind 0 with settings posts log
 * batches to a throwaway local HttpServer, and kind 0 with a class or kind 2 with a constructor
 * makes objects. Kinds 5 and 1 schedule alarms, and kind 0 with a ResultReply answers location
 * calls.
 */
package app.bridge.platform;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowAlarmManager.*;

import transport.HttpResponse;
import android.app.*;
import android.content.Intent;
import android.location.Location;
import com.sun.net.httpserver.HttpServer;
import io.flutter.plugin.common.MethodChannel;
import java.io.ByteArrayOutputStream;
import java.net.*;
import java.util.*;
import java.util.zip.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import transport.BatchedLogRequest;

@RunWith(RobolectricTestRunner.class)
public class TransportTest {
    /**
     * Static so the server handler can fill got for the test to read; key is the api key the next
     * post sends.
     */
    static String got, key;
    /**
     * The encoder turns a BatchedLogRequest into an object with one logRequest member, so a single
     * Map argument encodes as {"logRequest":[{"a":1}]}.
     */
    final ProxyDispatcher p = new ProxyDispatcher(0, new transport.BackendSettings(new encoding.DataEncoder(new encoding.JsonEncoderSettings(
            Map.of(BatchedLogRequest.class, o -> Map.of("logRequest", ((BatchedLogRequest) o).logRequests)), Map.of(), null, false)), 5000));

    HttpResponse post(int port, Object... a) throws Exception {
        return p.send(new transport.HttpRequest(new URL("http://127.0.0.1:" + port + "/"), new BatchedLogRequest(List.of(a)), key));
    }

    /**
     * Every reply carries a Location header, so the 302 and 404 cases show that only the redirect
     * code turns it into redirect.
     */
    HttpResponse send(int code, String reply, boolean gz, Object... a) throws Exception {
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        s.createContext("/", x -> {
            // The body must arrive gzipped, or this throws. got becomes the decoded JSON followed
            // by the key header, which reads null when the header is absent.
            got = new String(new GZIPInputStream(x.getRequestBody()).readAllBytes());
            got += x.getRequestHeaders().getFirst("X-Goog-Api-Key");
            byte[] b = reply.getBytes();
            x.getResponseHeaders().add("Location", "http://h/n");
            if (gz) {
                var o = new ByteArrayOutputStream();
                try (var z = new GZIPOutputStream(o)) { z.write(b); }
                b = o.toByteArray();
                x.getResponseHeaders().add("Content-Encoding", "gzip");
            }
            x.sendResponseHeaders(code, b.length);
            x.getResponseBody().write(b);
            x.close();
        });
        s.start();
        // Port 0 above lets the system pick a free port; finally stops the server even when post
        // throws.
        try { return post(s.getAddress().getPort(), a); } finally { s.stop(0); }
    }

    @Test
    public void sendPostsGzippedJsonAndReadsDelay() throws Exception {
        key = "K";
        HttpResponse r = send(200, "{\"nextRequestWaitMillis\": 42}", false, Map.of("a", 1));
        assertEquals("{\"logRequest\":[{\"a\":1}]}K", got);
        assertEquals(200, r.code);
        assertEquals(42, r.nextRequestMillis);
        key = null;
        // Here there is no key and no argument, and the reply is gzipped with an extra member. The
        // wait of 7 is still found, and got ends with ]}null.
        assertEquals(7, send(200, "{\"x\":[1],\"nextRequestWaitMillis\":7}", true).nextRequestMillis);
        assertTrue(got.endsWith("]}null"));
    }

    @Test
    public void sendMapsOtherReplies() throws Exception {
        HttpResponse r = send(302, "bad", false);
        assertEquals(302, r.code);
        assertEquals(new URL("http://h/n"), r.redirect);
        r = send(404, "bad", false);
        assertEquals(404, r.code);
        assertNull(r.redirect);
        // A plain Object, which no encoder here covers, comes back as code 400 rather than as an
        // exception.
        assertEquals(400, send(200, "{}", false, new Object()).code);
        // Closing the socket leaves a port with nothing listening, so the connection fails and
        // post reports 500.
        var ss = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        ss.close();
        assertEquals(500, post(ss.getLocalPort()).code);
    }

    @Test
    public void noProxySelector() {
        assertEquals(List.of(Proxy.NO_PROXY), net.NoProxySelector.instance.select(URI.create("http://a/")));
        assertNull(net.NoProxySelector.instance.select(null));
    }

    public static class Boom {
        public Boom() { throw new IllegalStateException(); }
    }

    @Test
    public void makesInstances() throws Exception {
        assertEquals(new ArrayList<>(), new ProxyDispatcher(2, ArrayList.class.getConstructor()).construct());
        var e = assertThrows(RuntimeException.class, () -> new ProxyDispatcher(2, Boom.class.getConstructor()).construct());
        // The message names the constructor as its class's full name plus (), and the cause is the
        // exception the constructor threw.
        assertEquals("Failed to invoke constructor '" + Boom.class.getName() + "()' with no args", e.getMessage());
        assertTrue(e.getCause() instanceof IllegalStateException);
        // Kind 0 with a class skips constructors, so a Boom appears even though its constructor
        // throws.
        assertTrue(new ProxyDispatcher(0, Boom.class).construct() instanceof Boom);
        e = assertThrows(RuntimeException.class, () -> new ProxyDispatcher(0, Runnable.class).construct());
        assertTrue(e.getMessage().startsWith("Unable to create instance of interface java.lang.Runnable."));
    }

    @Test
    public void schedulesAlarms() {
        var app = RuntimeEnvironment.getApplication();
        var pi = PendingIntent.getBroadcast(app, 0, new Intent("t"), PendingIntent.FLAG_IMMUTABLE);
        var am = shadowOf(app.getSystemService(AlarmManager.class));
        for (int k : new int[] {5, 1}) {
            // Each kind schedules the same intent at 9000 plus the kind, 9005 then 9001, and the
            // loop reads that alarm back. Kind 5 must yield an exact window and kind 1 a heuristic
            // one.
            new ProxyDispatcher(k, new scheduling.ScheduledWork(pi)).schedule(9000L + k, new scheduling.SchedulerContext(app));
            var a = am.getNextScheduledAlarm();
            assertEquals(9000L + k, a.triggerAtTime);
            assertSame(pi, a.operation);
            assertEquals(k == 5 ? WINDOW_EXACT : WINDOW_HEURISTIC, a.getWindowLengthMs());
        }
    }

    @Test
    public void answersLocation() {
        List<Object> out = new ArrayList<>();
        var f = new ProxyDispatcher(0, new channel.ResultReply(new MethodChannel.Result() {
            public void success(Object r) { out.add(r); }
            public void error(String c, String m, Object d) { out.add(c); }
            public void notImplemented() {}
        }, 0));
        var l = new Location("gps");
        l.setLatitude(1.5);
        // onSuccess sends the fix as a map with a latitude entry; onFailure sends
        // errorWhileAcquiringPosition as the error code.
        f.onSuccess(l);
        f.onFailure(new Exception());
        assertEquals(1.5, ((Map<?, ?>) out.get(0)).get("latitude"));
        assertEquals("errorWhileAcquiringPosition", out.get(1));
    }
}
