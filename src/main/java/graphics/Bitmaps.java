/*
 * Decodes image bytes and crops a bitmap to its centred square.
 */
package graphics;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class Bitmaps {
    /** Null when the bytes are no image. */
    public static Bitmap decodeBytes(byte[] bytes) {
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /** The centred square of the image, as a notification's large icon is shown square. */
    public static Bitmap prepare(Bitmap bitmap) {
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // For example, 400 by 300 gives a side of 300 and offsets of 50 and 0; odd remainders
        // round down.
        return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
    }
}
