package n7;

import e6.r_2;

public final class b_2 {
    /** A task that has already failed with the exception. */
    public static r_2 u(Exception exception) {
        r_2 task = new r_2();
        task.complete(null, exception);
        return task;
    }
}
