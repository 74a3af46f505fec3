/*
 * One adapter class serves as several callbacks: an HTTP backend sender, a location success and
 * failure listener, a key-event reply handler, a reflective object constructor, an alarm scheduler
 * and a Flutter method-call handler. Each interface method casts target to the type that role
 * needs, so an instance must only be used in the role that matches what target holds, or a
 * ClassCastException follows. The kind field matters only in construct and schedule, where it
 * picks between two strategies. Instances share no state beyond the objects that target refers to.
 */
package app.bridge.platform;

import transport.HttpResponse;
import android.util.Log;

import com.garrinor.customer.MainActivity;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

 public final class ProxyDispatcher
     implements OnSuccessListener,
                OnFailureListener,
                reflect.ObjectConstructor,
                scheduling.AlarmScheduler,
                io.flutter.plugin.common.MethodChannel.MethodCallHandler,
                messaging.MessageChannel.Reply {
   /**
    * Only construct (2 or other) and schedule (5 or other) read this value.
    */
   public final int kind;
   /**
    * Holds a different type in each role, such as BackendSettings, ResultReply, another
    * ProxyDispatcher, a Constructor, a Class, ScheduledWork or the activity.
    */
   public final Object target;
 
   public ProxyDispatcher(int kind, Object target) {
     this.kind = kind;
     this.target = target;
   }
 
   // Posts a gzipped JSON request and maps the reply to a response (redirect, error or next request delay).
   public HttpResponse send(transport.HttpRequest request) throws IOException {
     // The settings supply the read timeout and the data encoder, while the connect timeout stays
     // fixed at 30 seconds.
     transport.BackendSettings config = (transport.BackendSettings) target;
     URL url = (URL) request.url;
     String tag = transport.Logging.getTag("CctTransportBackend");
     if (Log.isLoggable(tag, Log.INFO)) {
       Log.i(tag, String.format("Making request to: %s", url));
     }
     HttpURLConnection connection = (HttpURLConnection) url.openConnection();
     connection.setConnectTimeout(30000);
     connection.setReadTimeout(config.readTimeout);
     connection.setDoOutput(true);
     // Redirects are not followed here, so a 301, 302 or 307 reaches the caller together with its
     // Location target.
     connection.setInstanceFollowRedirects(false);
     connection.setRequestMethod("POST");
     connection.setRequestProperty("User-Agent", "datatransport/3.1.9 android/");
     // The JSON body is written through a GZIPOutputStream below, and this header tells the server
     // to expect that.
     connection.setRequestProperty("Content-Encoding", "gzip");
     connection.setRequestProperty("Content-Type", "application/json");
     connection.setRequestProperty("Accept-Encoding", "gzip");
     String apiKey = (String) request.apiKey;
     // The API key header is sent only when the request carries a key.
     if (apiKey != null) {
       connection.setRequestProperty("X-Goog-Api-Key", apiKey);
     }
     // The resources close in reverse order, so the gzip stream writes its trailer before the
     // response code is read at the end of the try block.
     try (OutputStream outputStream = connection.getOutputStream();
         OutputStream stream = new GZIPOutputStream(outputStream)) {
       encoding.DataEncoder encoderHolder = config.dataEncoder;
       transport.BatchedLogRequest body = (transport.BatchedLogRequest) request.body;
       BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(stream));
       encoding.JsonEncoderSettings encoderConfig = (encoding.JsonEncoderSettings) encoderHolder.settings;
       encoding.JsonValueEncoder encoder =
           new encoding.JsonValueEncoder(writer, encoderConfig.objectEncoders, encoderConfig.valueEncoders, encoderConfig.fallbackEncoder, encoderConfig.ignoreNullValues);
       encoder.add(body);
       encoder.end();
       // The BufferedWriter is not among the closed resources, so this flush pushes its buffered
       // JSON into the gzip stream before that stream is closed.
       encoder.jsonWriter.flush();
     } catch (ConnectException | UnknownHostException e) {
       transport.Logging.error("CctTransportBackend", "Couldn't open connection, returning with 500", e);
       return new HttpResponse(500, null, 0L);
     } catch (encoding.EncodingException | IOException e) {
       transport.Logging.error("CctTransportBackend", "Couldn't encode request, returning with 400", e);
       return new HttpResponse(400, null, 0L);
     }
     int responseCode = connection.getResponseCode();
     String statusTag = transport.Logging.getTag("CctTransportBackend");
     if (Log.isLoggable(statusTag, Log.INFO)) {
       Log.i(statusTag, String.format("Status Code: %d", responseCode));
     }
     transport.Logging.debug("CctTransportBackend", "Content-Type: %s", connection.getHeaderField("Content-Type"));
     transport.Logging.debug("CctTransportBackend", "Content-Encoding: %s",
         connection.getHeaderField("Content-Encoding"));
     // For example, a 302 with a Location header returns (302, that URL, 0).
     if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
       String location = connection.getHeaderField("Location");
       return new HttpResponse(responseCode, new URL(location), 0L);
     }
     // Any other non-200 status is returned with no URL and a zero wait, and the body is not read.
     if (responseCode != HttpURLConnection.HTTP_OK) {
       return new HttpResponse(responseCode, null, 0L);
     }
     // The body is unzipped only when the server reports gzip encoding, otherwise the raw stream
     // is read.
     try (InputStream inputStream = connection.getInputStream();
         InputStream stream = "gzip".equals(connection.getHeaderField("Content-Encoding"))
             ? new GZIPInputStream(inputStream)
             : inputStream) {
       // For a 200 reply the result carries the server's nextRequestWaitMillis, giving (200, null,
       // wait).
       long nextRequestMillis = transport.LogResponse.fromJson(new BufferedReader(new InputStreamReader(stream))).nextRequestWaitMillis;
       return new HttpResponse(responseCode, null, nextRequestMillis);
     }
   }
 
   @Override
   public void onSuccess(Object location) {
     channel.ResultReply self = (channel.ResultReply) target;
     android.location.Location loc = (android.location.Location) location;
     self.sendPosition(loc);
   }
 
   @Override
   public void reply(Object result) {
     ProxyDispatcher outer = (ProxyDispatcher) target;
     boolean handled = false;
     if (result != null) {
       try {
         JSONObject r = (JSONObject) result;
         handled = r.getBoolean("handled");
       } catch (JSONException e) {
         android.util.Log.e("KeyEventChannel", "Unable to unpack JSON message: " + e);
       }
     }
     ((keyevents.KeyHandledCallback) outer.target).onHandled(handled);
   }
 
   @Override
   public Object construct() {
     // Kind 2 holds a no-arg Constructor. Any other kind holds a Class passed to
     // reflect.UnsafeAllocator.INSTANCE.newInstance, and any failure there is rethrown as a
     // RuntimeException.
     if (kind == 2) {
       Constructor<?> ctor = (Constructor<?>) target;
       Object result = null;
       try {
         result = ctor.newInstance();
       } catch (InstantiationException e) {
         throw new RuntimeException(
             "Failed to invoke constructor '"
                 + reflect.ReflectionHelper.constructorToString(ctor)
                 + "' with no args",
             e);
       } catch (InvocationTargetException e) {
         // The cause is passed on, so the failure names the exception the constructor itself threw
         // rather than the reflective wrapper.
         reflect.ReflectionErrors.throwFailure(
             "Failed to invoke constructor '"
                 + reflect.ReflectionHelper.constructorToString(ctor)
                 + "' with no args",
             e.getCause());
       } catch (IllegalAccessException e) {
         reflect.ReflectionErrors.throwFailure(
             "Unexpected IllegalAccessException occurred (Gson 2.13.2). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers.",
             e);
       }
       // Still null here only if reflect.ReflectionErrors.throwFailure returned instead of throwing.
       return result;
     }
 
     Class<?> cls = (Class<?>) target;
     try {
       return reflect.UnsafeAllocator.INSTANCE.newInstance(cls);
     } catch (Exception e) {
       throw new RuntimeException(
           "Unable to create instance of "
               + cls
               + ". Registering an InstanceCreator or a TypeAdapter for this type, or adding a no-args"
               + " constructor may fix this problem.",
           e);
     }
   }
 
   @Override
   public void onFailure(Exception ex) {
     channel.ResultReply self = (channel.ResultReply) target;
     Log.e("Geolocator", "Error trying to get last the last known GPS location");
     self.sendError(location.ErrorCodes.errorWhileAcquiringPosition);
   }
 
   @Override
   public void schedule(long triggerAtMillis, scheduling.SchedulerContext ctx) {
     // The target's operation is what the alarm fires.
     scheduling.ScheduledWork self = (scheduling.ScheduledWork) target;
     // Kind 5 uses setExact, and every other kind falls through to set.
     switch (kind) {
       case 5:{
         scheduling.Alarms.setExact(triggerAtMillis, ctx, self.operation);
         break;
       }
       default: scheduling.Alarms.set(triggerAtMillis, ctx, self.operation);
     }
   }
 
   @Override
   public void onMethodCall(io.flutter.plugin.common.MethodCall call, final io.flutter.plugin.common.MethodChannel.Result result) {
     // The target must be the activity. Every branch below either answers the result, hands it to
     // a listener, or stores it for later.
     MainActivity self = (MainActivity) target;
     final String method = call.method;
     switch (method) {
       case "sdkInt":
         result.success(android.os.Build.VERSION.SDK_INT);
         return;
       case "pushToken":
         {
           final java.util.ArrayList<Object> values;
           // The registered apps are copied under the FirebaseApp lock. When none are registered
           // the call answers null and never reaches getInstance.
           synchronized (FirebaseApp.LOCK) { values = new java.util.ArrayList<>(FirebaseApp.INSTANCES.values()); }
           if (values.isEmpty()) { result.success(null); return; }
           FirebaseMessaging messaging;
           synchronized (FirebaseMessaging.class) {
             messaging = FirebaseMessaging.getInstance(FirebaseApp.getInstance());
           }
           Task tokenTask;
           // When the API is disabled, the token task fails right away with an
           // IllegalStateException, and it still goes through the same completion listener.
           if (messaging.flags.isApiDisabled()) {
             tokenTask = Tasks.forException(new IllegalStateException("API disabled. Please use {@link #register()} instead or enable this API by removing {@code <meta-data android:name=\"firebase_messaging_installation_id_enabled\" android:value=\"true\" />} from your app's manifest."));
           } else {
             // The token work runs on the messaging init executor and completes this
             // TaskCompletionSource, whose task the listener then watches.
             TaskCompletionSource completion = new TaskCompletionSource();
             messaging.initExecutor.execute(new runnables.TaskRunnable(19, messaging, completion));
             tokenTask = completion.task;
           }
           // The Flutter result is handed to a ResultReply listener, which receives the task on
           // completion whether it succeeded or failed.
           tokenTask.addOnCompleteListener(new channel.ResultReply(result, 4));
           return;
         }
       case "consumeLaunchOrder":
         {
           // The order id is read and cleared, so it is delivered only once: the first call
           // returns the id and a second call returns null.
           String oid = self.orderId;
           self.orderId = null;
           result.success(oid);
           return;
         }
       case "requestNotifications":
         {
           // Below API 33 no runtime permission exists, so the answer comes straight from
           // areNotificationsEnabled. A missing NotificationManager counts as false.
           if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.TIRAMISU
               || self.checkSelfPermission(android.Manifest.permission.POST_NOTIFICATIONS)
                   == android.content.pm.PackageManager.PERMISSION_GRANTED) {
             android.app.NotificationManager mgr = self.getSystemService(android.app.NotificationManager.class);
             result.success(mgr != null && mgr.areNotificationsEnabled());
             return;
           }
           // An earlier request that is still waiting is answered with the current state before it
           // is replaced, so no Flutter call is left without a reply.
           io.flutter.plugin.common.MethodChannel.Result pending = self.permissionCallback;
           if (pending != null) {
             android.app.NotificationManager mgr = self.getSystemService(android.app.NotificationManager.class);
             pending.success(mgr != null && mgr.areNotificationsEnabled());
           }
           // This result is kept in permissionCallback instead of being answered here. Request
           // code 47 identifies this permission request.
           self.permissionCallback = result;
           self.requestPermissions(new String[] {android.Manifest.permission.POST_NOTIFICATIONS}, 47);
           return;
         }
       case "notificationsAllowed":
         {
           android.app.NotificationManager mgr = self.getSystemService(android.app.NotificationManager.class);
           // This reports the current state without asking for permission, and a null manager
           // counts as not allowed.
           result.success(mgr != null && mgr.areNotificationsEnabled());
           return;
         }
       // Any method name not listed above gets notImplemented.
       default: result.notImplemented();
     }
   }
 }
