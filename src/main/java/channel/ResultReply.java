/*
 * Every method answers the one Result it holds, and a Flutter Result takes only one answer.
 */
package channel;

import android.location.Location;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;

/**
 * Answers a Result: kind 4 with a completed task's result, other kinds with a position or an
 * error code.
 */
public final class ResultReply implements OnCompleteListener {
    public final MethodChannel.Result result;
    public final int kind;

    public ResultReply(MethodChannel.Result result, int kind) {
        this.result = result;
        this.kind = kind;
    }

    @Override
    public void onComplete(Task task) {
        if (task.isSuccessful()) {
            result.success(task.result);
        } else {
            // The exception's string form becomes the message, so a failed task with no exception
            // sends the text null.
            result.error("TASK_FAILED", String.valueOf(task.exception), null);
        }
    }

    public void sendPosition(Location location) {
        HashMap<String, Object> position = new HashMap<>();
        position.put("latitude", location.getLatitude());
        position.put("longitude", location.getLongitude());
        position.put("altitude", location.getAltitude());
        // Accuracy is a float and is widened here, so every coordinate field arrives as a double;
        // the timestamp stays a long of epoch milliseconds.
        position.put("accuracy", (double) location.getAccuracy());
        position.put("timestamp", location.getTime());
        result.success(position);
    }

    public void sendError(location.ErrorCodes errorCode) {
        // The enum constant's name becomes the error code, for example
        // errorWhileAcquiringPosition, with no message or details.
        result.error(errorCode.name(), null, null);
    }
}
