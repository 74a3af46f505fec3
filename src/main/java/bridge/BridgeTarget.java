package bridge;

/** What a labelled bridge holder points at. */
public class BridgeTarget {
}
