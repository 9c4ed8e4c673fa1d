package unnamed;

/** Stand-in for the web-view plugin's host of the result handlers: its controller's error reporter. */
public final class ResultHost {
    public final Controller controller = new Controller();

    public static final class Controller {
        public final ErrorReporter errorReporter = new ErrorReporter();
    }
}
