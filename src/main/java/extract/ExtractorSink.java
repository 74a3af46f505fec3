package extract;

/** Where an extractor's tracks go. */
public interface ExtractorSink {
}
