/*
 * Holds two strings and a kind code. Kind 1 prints as "first, second", and any other kind falls
 * back to Object's default toString text.
 */
package app.bridge.platform;

 public final class LabeledPair {
     public final int kind;
     public final String first, second;
     public LabeledPair(String first, String second, int kind) { this.kind = kind; this.first = first; this.second = second; }
     @Override public String toString() {
       switch (kind) {
         case 1:
           return first + ", " + second;
         default:
           return super.toString();
       }
     }
   }
