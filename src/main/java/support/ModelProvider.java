package support;

import androidx.lifecycle.q0_2;

import java.util.function.Function;

/** Gives the store's model under a key, made by the factory when missing or of another class. */
public final class ModelProvider {
    public final q0_2 store;
    public final Function<Class<?>, Object> factory;

    public ModelProvider(q0_2 store, Function<Class<?>, Object> factory) {
        this.store = store;
        this.factory = factory;
    }

    public Object obtain(Class<?> modelClass, String key) {
        Object model = store.get(key);
        if (!modelClass.isInstance(model)) {
            model = factory.apply(modelClass);
            store.put(key, model);
        }
        return model;
    }
}
