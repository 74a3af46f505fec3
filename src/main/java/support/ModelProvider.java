/*
 * Reuses the model stored under a key when it has the requested class. Otherwise the factory makes
 * a new one, which is stored under that key in place of any other.
 */
package support;

import androidx.lifecycle.ViewModelStore;
import java.util.function.Function;

/** Gives the store's model under a key, made by the factory when missing or of another class. */
public final class ModelProvider {
    public final ViewModelStore store;
    public final Function<Class<?>, Object> factory;

    public ModelProvider(ViewModelStore store, Function<Class<?>, Object> factory) {
        this.store = store;
        this.factory = factory;
    }

    public Object obtain(Class<?> modelClass, String key) {
        Object model = store.get(key);
        // isInstance is false for null, so both a missing key and a model of another class take
        // this branch.
        if (!modelClass.isInstance(model)) {
            model = factory.apply(modelClass);
            store.put(key, model);
        }
        return model;
    }
}
