package extract;

/** Takes samples of a track that nobody reads, and drops them. */
public final class DummyOutput implements SampleOutput {
}
