/*
 * Runs background tasks on one shared, bounded thread pool. A task first takes one of three core
 * threads; once those are busy it waits in a queue of ten. Only when the queue is full can extra
 * threads start, up to ten in total. Beyond that, execute throws RejectedExecutionException, the
 * executor's default rejection.
 */
package com.sysalor.drawshow.util;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPoolUtils {

    //Number of threads in a thread pool
    private static int corePoolSize = 3;
    /**
     * Threads above the core count are created only after the queue is full.
     */
    private static int maximumPoolSize = 10;
    /**
     * Extra threads that stay idle this many milliseconds are stopped.
     */
    private static int keepAliveTime = 3000;
    /**
     * Its capacity of ten bounds how many tasks can wait.
     */
    private static BlockingQueue<Runnable> workQueue = new ArrayBlockingQueue<Runnable>(10);
    private static ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger threadNumber = new AtomicInteger();

        @Override
        public Thread newThread(Runnable r) {
            // Numbers threads 0, 1, 2 and up in creation order, so they can be told apart in
            // thread dumps.
            return new Thread(r, "myThreadPool thread:" + threadNumber.getAndIncrement());
        }
    };
    private static ThreadPoolExecutor executor = new ThreadPoolExecutor(
            corePoolSize,
            maximumPoolSize,
            keepAliveTime, TimeUnit.MILLISECONDS,
            workQueue,
            threadFactory);

    /**
     * Queues or starts the runnable and does not wait for it to finish.
     */
    public static void execute(Runnable runnable) {
        //Start executing
        executor.execute(runnable);
    }

}
