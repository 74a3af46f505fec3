// Stand-in for the lifecycle library's ViewModelStore: models by key.
package androidx.lifecycle;

import java.util.HashMap;

public class ViewModelStore {
    private final HashMap<String, Object> models = new HashMap<>();

    public Object get(String key) {
        return models.get(key);
    }

    public void put(String key, Object model) {
        // Drops a replaced model; the library clears the old ViewModel.
        models.put(key, model);
    }
}
