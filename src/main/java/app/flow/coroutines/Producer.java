package app.flow.coroutines;

/** Produces the values of a flow. */
public interface Producer {
}
