/*
 * Every emit throws the stored error, so no value is ever accepted.
 */
package flow

/** Given to a completion action after a failure: emitting rethrows the failure. */
class ThrowingSink(val error: Throwable) : FlowSink {
    override fun emit(value: Any?) = throw error
}
