/*
 * Keeps state across calls: the pending accent lives in combiningCharacter, and zero means none is
 * pending.
 */
package chars;

import android.view.KeyCharacterMap;

/** Combines a dead key's accent with the next character, across key events. */
public final class CharacterCombiner {
    private int combiningCharacter;

    public Character combine(int codePoint) {
        char character = (char) codePoint;
        if ((codePoint & KeyCharacterMap.COMBINING_ACCENT) != 0) {
            int accent = codePoint & KeyCharacterMap.COMBINING_ACCENT_MASK;
            // A second dead key merges with the pending accent; if getDeadChar returns 0 for the
            // pair, nothing stays pending.
            combiningCharacter = combiningCharacter != 0 ? KeyCharacterMap.getDeadChar(combiningCharacter, accent) : accent;
        } else if (combiningCharacter != 0) {
            int combined = KeyCharacterMap.getDeadChar(combiningCharacter, codePoint);
            // When the pair does not combine, the plain character is returned and the accent is
            // dropped.
            if (combined > 0) {
                character = (char) combined;
            }
            combiningCharacter = 0;
        }
        return character;
    }
}
