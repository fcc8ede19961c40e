package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The stand-in server that the tests start: what it keeps, for what the app sends and no screen shows. */
public class Stored {
    /** The rows of the table whose field holds the value, oldest first. */
    public static List<Map<String, String>> rows(String table, String field, String value) {
        // Locking on the server keeps a read from interleaving with a request it is handling. The
        // copy lets the caller iterate after the lock is released.
        synchronized (Server.started) {
            return new ArrayList<>(Server.started.rows(table, field, value));
        }
    }

    /** Runs the steps while the server holds back what it is asked, which it answers once they are done. */
    public static void meanwhile(Runnable steps) {
        // Requests wait on the same lock, so they are answered only after the steps finish.
        synchronized (Server.started) {
            steps.run();
        }
    }
}
