/*
 * Three priority levels in lower-case names, ordered lowest to medium by declaration.
 */
package app.bridge.platform;

public enum PriorityLevel {
    lowest, low, medium
}
