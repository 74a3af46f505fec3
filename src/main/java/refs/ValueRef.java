/*
 * Mutable box around one Object; everyone sharing the box sees each assignment.
 */
package refs;

/** One mutable value. */
public final class ValueRef {
    public Object value;
}
