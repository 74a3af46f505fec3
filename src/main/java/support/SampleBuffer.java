package support;

import extract.SampleOutput;

/** Keeps the samples of one track. */
public class SampleBuffer implements SampleOutput {
}
