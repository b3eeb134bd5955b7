// Stand-in written for this app: replaces the DBFlow 4 runtime (com.raizlabs.android.dbflow), a small
// working version on android.database.sqlite with only the members the app calls.
package com.raizlabs.android.dbflow.sql.language;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs a query's execute() off the calling thread, on one background thread that takes the
 * queued queries in order.
 */
public class AsyncQuery {

    private static final ExecutorService QUEUE = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "DBFlow AsyncQuery");
            thread.setDaemon(true);
            return thread;
        }
    });

    private final Where<?> query;

    AsyncQuery(Where<?> query) {
        this.query = query;
    }

    public void execute() {
        QUEUE.execute(new Runnable() {
            @Override
            public void run() {
                query.execute();
            }
        });
    }
}
