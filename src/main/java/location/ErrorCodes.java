/*
 * The name of its single constant is sent as the error code string.
 */
package location;

/** Error codes that a position request reports. */
public enum ErrorCodes {
    errorWhileAcquiringPosition
}
