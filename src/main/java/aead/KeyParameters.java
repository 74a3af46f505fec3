/*
 * Immutable pair of an AES-SIV key size in bytes and its output-prefix variant, fixed at
 * construction.
 */
package aead;

/** AES-SIV key parameters: the key size in bytes and the variant. */
public final class KeyParameters {
    public final int keySize;
    public final KeyVariant variant;

    public KeyParameters(int keySize, KeyVariant variant) {
        this.keySize = keySize;
        this.variant = variant;
    }
}
