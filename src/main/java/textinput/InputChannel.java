/*
 * Mutable holder whose handler stays null until one is assigned.
 */
package textinput;

/** The text input channel; its handler takes the framework's text input calls. */
public final class InputChannel {
    public Object handler;
}
