package l4;

import android.location.Location;

import e6.c_2;
import e6.r_2;

import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;

/**
 * Answers a Result: kind 4 with a completed task's result, other kinds with a position or an
 * error code.
 */
public final class f_2 implements c_2 {
    public final MethodChannel.Result result;
    public final int kind;

    public f_2(MethodChannel.Result result, int kind) {
        this.result = result;
        this.kind = kind;
    }

    @Override
    public void a(r_2 task) {
        if (task.isSuccessful()) {
            result.success(task.result);
        } else {
            result.error("TASK_FAILED", String.valueOf(task.exception), null);
        }
    }

    public void a(Location location) {
        HashMap<String, Object> position = new HashMap<>();
        position.put("latitude", location.getLatitude());
        position.put("longitude", location.getLongitude());
        position.put("altitude", location.getAltitude());
        position.put("accuracy", (double) location.getAccuracy());
        position.put("timestamp", location.getTime());
        result.success(position);
    }

    public void b(m4.c_2 errorCode) {
        result.error(errorCode.name(), null, null);
    }
}
