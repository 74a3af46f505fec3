package app.core;

/** A part that the app's component registry can hold. */
public interface Component {
}
