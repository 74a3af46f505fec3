package config;

/** Options a bridge target is set up with. */
public class Options {
}
