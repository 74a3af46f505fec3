package e6;

/** Completes the task that it hands out. */
public final class h_2 {
    public final r_2 a = new r_2();

    public void setResult(Object result) {
        a.complete(result, null);
    }

    public void setException(Exception exception) {
        a.complete(null, exception);
    }
}
