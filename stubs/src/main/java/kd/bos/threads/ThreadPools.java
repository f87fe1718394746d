/*
 * Stand-in for the host platform: a fixed thread pool whose threads carry its name.
 */
package kd.bos.threads;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPools {

    public static ExecutorService newExecutorService(String name, int size) {
        AtomicInteger count = new AtomicInteger();
        return Executors.newFixedThreadPool(size, runnable -> new Thread(runnable, name + "-" + count.incrementAndGet()));
    }
}
