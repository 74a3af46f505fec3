package app.media;

/** What a section reader reads for. */
public interface StreamOwner {
}
