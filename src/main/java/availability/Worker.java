/*
 * An Executor that runs each task at once on the calling thread, so a task's exception propagates
 * to the caller of execute.
 */
package availability;

import java.util.concurrent.Executor;

/** Runs work on the calling thread. */
public final class Worker implements Executor {
    public static final Worker IMMEDIATE = new Worker(0);
    public final int kind;

    public Worker(int kind) {
        this.kind = kind;
    }

    @Override
    public void execute(Runnable command) {
        command.run();
    }
}
