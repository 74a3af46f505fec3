package m4;

/** Error codes that a position request reports. */
public enum c_2 {
    errorWhileAcquiringPosition
}
