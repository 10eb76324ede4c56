package results;

/**
 * A source of results; its listener hears about it once a result is ready.
 */
public class ResultSource {
    public interface ResultListener {
        void onResult(ResultSource source);
    }
}
