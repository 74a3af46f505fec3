/*
 * Three output-prefix choices; a KeyParameters holds exactly one.
 */
package aead;

/** How a key's output is prefixed. */
public enum KeyVariant {
    TINK, CRUNCHY, NO_PREFIX
}
