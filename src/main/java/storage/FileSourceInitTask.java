package storage;

import android.content.Context;
import android.os.AsyncTask;

import org.maplibre.android.storage.FileSource;

public final class FileSourceInitTask extends AsyncTask<Context, Void, Object> {
    @Override
    public final Object doInBackground(Context[] params) {
        // The first parameter must be a Context; an empty array throws here. Keep this order;
        // both calls get the same Context.
        FileSource.getInternalCachePath(params[0]);
        FileSource.getResourcesCachePath(params[0]);
        return null;
    }
}
