/*
 * Single-method factory interface; construct takes no arguments and returns an Object.
 */
package reflect;

/** Makes a new instance. */
public interface ObjectConstructor {
    Object construct();
}
