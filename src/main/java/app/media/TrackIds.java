package app.media;

/** Gives the tracks of a stream their ids. */
public class TrackIds {
}
