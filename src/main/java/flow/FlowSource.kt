/*
 * A suspending function for flows; invoke may suspend while it feeds the sink.
 */
package flow

/** A flow: sends its values to the collector. */
interface FlowSource {
    suspend fun invoke(collector: FlowSink)
}
