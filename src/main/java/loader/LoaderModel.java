/*
 * FACTORY ignores the requested class and always returns a new LoaderModel.
 */
package loader;

import java.util.function.Function;

/** The view model that keeps a loader manager's loaders. */
public final class LoaderModel {
    public static final Function<Class<?>, Object> FACTORY = modelClass -> new LoaderModel();
}
