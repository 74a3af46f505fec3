package n8;

/** Makes a new instance. */
public interface p {
    Object d();
}
