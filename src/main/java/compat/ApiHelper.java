/*
 * Stateless static wrappers, each forwarding a single call to a newer Android API: ImageReader
 * builder settings, sync fences, SurfaceControl cropping, back-invocation callbacks, stylus
 * handwriting and resolve-info flags. Keeping each call in its own method means callers never
 * touch those API types directly.
 */
package compat;

import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.hardware.HardwareBuffer;
import android.hardware.SyncFence;
import android.media.ImageReader;
import android.view.SurfaceControl;
import android.view.View;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

public abstract class ApiHelper {
    public static void setUsage(ImageReader.Builder builder) {
        builder.setUsage(HardwareBuffer.USAGE_GPU_SAMPLED_IMAGE);
    }

    public static void setPrivateFormat(ImageReader.Builder builder) {
        builder.setImageFormat(ImageFormat.PRIVATE);
    }

    public static void awaitFence(SyncFence fence) {
        // Blocks the calling thread until the fence signals, with no timeout.
        fence.awaitForever();
    }

    public static void setCropRect(SurfaceControl.Transaction transaction, SurfaceControl surfaceControl, Rect rect) {
        transaction.setCrop(surfaceControl, rect);
    }

    public static OnBackInvokedCallback asBackInvokedCallback(Object callback) {
        // An unchecked cast that throws ClassCastException if the object is not an
        // OnBackInvokedCallback.
        return (OnBackInvokedCallback) callback;
    }

    public static void registerBackCallback(OnBackInvokedDispatcher onBackInvokedDispatcher, BackCallback backCallback) {
        // Registered at overlay priority, which takes precedence over callbacks registered at
        // default priority.
        onBackInvokedDispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_OVERLAY, backCallback);
    }

    public static ImageReader.Builder newImageReaderBuilder(int width, int height) {
        return new ImageReader.Builder(width, height);
    }

    public static void limitMaxImagesToFour(ImageReader.Builder builder) {
        builder.setMaxImages(4);
    }

    public static void limitMaxImagesToSeven(ImageReader.Builder builder) {
        builder.setMaxImages(7);
    }

    public static void disableAutoHandwriting(View view) {
        view.setAutoHandwritingEnabled(false);
    }

    public static void noop() {
    }

    public static PackageManager.ResolveInfoFlags noResolveFlags() {
        return PackageManager.ResolveInfoFlags.of(0L);
    }

    public static PackageManager.ResolveInfoFlags matchDefaultOnlyFlags() {
        // Restricts resolution to activities that declare the default category.
        return PackageManager.ResolveInfoFlags.of(PackageManager.MATCH_DEFAULT_ONLY);
    }
}
