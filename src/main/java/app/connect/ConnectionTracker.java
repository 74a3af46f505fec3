package app.connect;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.util.NoSuchElementException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

import support.Checks;
import support.ManagedConnection;

import wrappers.PackageWrapper;

/**
 * Tracks the {@link ServiceConnection} instances bound through it so that
 * they can be unbound safely later.
 */
public final class ConnectionTracker {

    /**
     * volatile so the double-checked read in getInstance sees a fully built tracker.
     */
    public static volatile ConnectionTracker instance = null;
    public static final Object lock = new Object();
    public final ConcurrentHashMap<ServiceConnection, ServiceConnection> connections =
        new ConcurrentHashMap<>();

    /** @return The singleton connection tracker. */
    public static ConnectionTracker getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new ConnectionTracker();
                }
            }
        }

        ConnectionTracker current = instance;
        Checks.checkNotNull(current);
        return current;
    }

    /**
     * Binds to a {@link android.app.Service}.
     *
     * @param context              non-null context for the request
     * @param resourceName         non-null name of the request, used in the duplicate-binding warning
     * @param bindIntent           non-null
     * @param serviceConnection    non-null
     * @param flags                used to construct the {@link android.app.Service} binding
     * @param executor             used for the binding on API 29 and above when non-null
     * @return true if the service was bound.
     */
    public final boolean bind(Context context, String resourceName, Intent bindIntent, ServiceConnection serviceConnection, int flags, Executor executor) {
        // Only an explicit component is checked for a stopped package; implicit intents go
        // straight to binding.
        ComponentName component = bindIntent.getComponent();
        boolean bound = false;
        if (component != null) {
            String packageName = component.getPackageName();
            // The result of this comparison is not used.
            "com.google.android.gms".equals(packageName);
            boolean stopped;
            // A package that is not found counts as not stopped, and binding is still attempted.
            try {
                stopped = (PackageWrapper.of(context).context.getPackageManager()
                    .getApplicationInfo(packageName, 0).flags & ApplicationInfo.FLAG_STOPPED) != 0;
            } catch (PackageManager.NameNotFoundException e) {
                stopped = false;
            }
            if (stopped) {
                Log.w("ConnectionTracker", "Attempted to bind to a service in a STOPPED package.");
                return false;
            }
        }
        // ManagedConnection instances are bound without being recorded, and unbind passes them
        // straight through as well.
        if (!(serviceConnection instanceof ManagedConnection)) {
            ConcurrentHashMap<ServiceConnection, ServiceConnection> map = this.connections;
            // Keys and values are the same object; the warning is logged only when an equal but
            // distinct connection is already recorded.
            ServiceConnection existing = map.putIfAbsent(serviceConnection, serviceConnection);
            if (existing != null && serviceConnection != existing) {
                Log.w("ConnectionTracker", String.format("Duplicate binding with the same ServiceConnection: %s, %s, %s.", serviceConnection, resourceName, bindIntent.getAction()));
            }
            try {
                // The executor overload is used only on API 29 and above with a non-null executor.
                bound = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && executor != null ? context.bindService(bindIntent, flags, executor, serviceConnection) : context.bindService(bindIntent, serviceConnection, flags);
            } finally {
                // Runs both when bindService returns false and when it throws, so the record is
                // dropped whenever the bind fails.
                if (!bound) {
                    map.remove(serviceConnection, serviceConnection);
                }
            }
        } else {
            bound = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && executor != null ? context.bindService(bindIntent, flags, executor, serviceConnection) : context.bindService(bindIntent, serviceConnection, flags);
        }
        return bound;
    }

    /**
     * Unbinds a service from the specified {@code context} via the {@link android.content.ServiceConnection}.
     *
     * <p>
     * If the connection was recorded by {@link #bind}, the recorded connection is unbound and
     * removed from the tracker. Illegal-argument, illegal-state and no-such-element exceptions
     * thrown while unbinding are ignored.
     * @param context              non-null context for the request
     * @param serviceConnection    non-null
     */
    public final void unbind(Context context, ServiceConnection serviceConnection) {
        // Connections that were never recorded are unbound as given.
        if (serviceConnection instanceof ManagedConnection || !this.connections.containsKey(serviceConnection)) {
            try {
                context.unbindService(serviceConnection);
            } catch (IllegalArgumentException | IllegalStateException | NoSuchElementException runtimeException) {
            }

        } else {
            try {
                // The recorded instance is the one unbound, and it may be a distinct object equal
                // to the argument.
                ServiceConnection recorded = this.connections.get(serviceConnection);
                try {
                    context.unbindService(recorded);
                } catch (IllegalArgumentException | IllegalStateException | NoSuchElementException runtimeException) {
                }
            } finally {
                // The record is dropped even if unbinding throws.
                this.connections.remove(serviceConnection);
            }

        }
    }
}
