/*
 * Activity-result bookkeeping kept in parallel maps. keyToCode and codeToKey hold the same pairs
 * in opposite directions, and results not yet delivered wait either parsed in parsedPendingResults
 * or raw in the Bundle. InstallStoreTest shows that dropping a key clears it from both code maps
 * and both pending stores.
 */
package results;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;

/** Activity result keys, their request codes, callbacks and results not yet delivered. */
public final class ResultRegistry {
    public final HashMap<String, Integer> keyToCode = new HashMap<>();
    public final HashMap<Integer, String> codeToKey = new HashMap<>();
    public final HashMap<String, Object> keyToCallback = new HashMap<>();
    public final HashMap<String, Object> lifecycleContainers = new HashMap<>();
    public final ArrayList<String> launchedKeys = new ArrayList<>();
    public final HashMap<String, Object> parsedPendingResults = new HashMap<>();
    public final Bundle pendingResults = new Bundle();
}
