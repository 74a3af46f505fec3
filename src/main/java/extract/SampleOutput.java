package extract;

/** Takes the samples of one track. */
public interface SampleOutput {
}
