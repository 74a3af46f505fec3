package app.image.decode;

import android.graphics.Rect;

import androidx.media3.common.util.ParsableBitArray;

import java.util.Arrays;

 public final class ImageRowDecoder {
   public final int[] colorTable = new int[4];
   public int width;
   public int height;
   public Rect bounds;
   public boolean flag;
   public int lastRun = -1;
   public int lastIndex = -1;
   public boolean ready;
   public int[] palette;
 
   /**
    * Scales a 4-bit alpha to 8 bits by repeating the nibble, so alpha 0xA gives 0xAA. The color's
    * own alpha byte is dropped.
    */
   public static int withAlpha(int color, int alpha) {
     return (alpha * 0x11 << 24) | (color & 0x00ff_ffff);
   }
   /**
    * An out-of-range index falls back to element 0, so an empty array still throws.
    */
   public static int valueAt(int[] values, int index) {
     return index >= 0 && index < values.length ? values[index] : values[0];
   }
 
   // Decodes run-length encoded rows into rgb, every second row starting at row 0 or 1.
   public final void decodeRows(
       ParsableBitArray br, boolean evenRows, Rect bounds, int[] rgb /*out*/) {
     int lx = bounds.width();
     int ly = bounds.height();
     int row = evenRows ? 0 : 1;
     // rgb must hold at least lx * ly ints, because a row writes from offset row * lx.
     int pi = row * lx;
     int x = 0;
     while (true) {
       // read one run
       int bound = 1;
       int n = 0;
       int idx; // current index
       int count;
       // Reads up to four nibbles, stopping once the value reaches the bound 4, 16 or 64. The low
       // two bits pick the colorTable entry and the rest is the run length. A length of zero fills
       // to the row end. For example, nibbles 1 and 5 give 0x15: color 1, run 5.
       while (true) {
         if (n >= bound || bound > 0x40) {
           idx = n & 3;
           count = n < 4 ? lx : n >> 2;
           break;
         }
         if (br.bitsLeft() < 4) {
           // not enough bits left for another nibble
           return;
         }
         n = (n << 4) | br.readBits(4);
         bound <<= 2;
       }
       // Runs are cut at the row end, so none spills into the next row.
       int runLength = Math.min(count, lx - x);
       if (runLength > 0) {
         Arrays.fill(rgb, pi, pi + runLength, colorTable[idx]);
         x += runLength;
         pi += runLength;
       }
       // check for end of line
       if (x >= lx) {
         // check for last line
         row += 2;
         if (row >= ly) {
           return;
         }
         x = 0;
         pi = row * lx;
         br.byteAlign();
       }
     }
   }
 }
