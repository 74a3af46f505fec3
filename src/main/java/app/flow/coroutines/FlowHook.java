package app.flow.coroutines;

/** A step that a flow runs through. */
public interface FlowHook {
}
