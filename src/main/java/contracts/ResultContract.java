package contracts;

/** How an activity result is asked for and read. */
public class ResultContract {
}
