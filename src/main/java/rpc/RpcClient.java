/*
 * Sending returns a PendingTask for the outcome of that request.
 */
package rpc;

import android.os.Bundle;

import tasks.PendingTask;

/** Sends a request to the messaging service; the messaging library hands one in. */
public interface RpcClient {
    PendingTask send(Bundle data);
}
