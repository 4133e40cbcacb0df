/*
 * Static shared executor with 3 core threads, at most 10 threads and a queue of 10. Under
 * ThreadPoolExecutor rules, tasks past the core threads wait in the queue. Extra threads start
 * only when the queue is full. With 10 busy threads and a full queue, execute throws
 * RejectedExecutionException.
 */
package com.sysalor.drawshow.util;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPoolUtil {

    //核心线程数
    private static int CORE_POOL_SIZE=3;
    //最大线程数
    private static int MAX_POOL_SIZE=10;
    //空闲线程存活时间（毫秒）
    private static int KEEP_ALIVE_TIME=3*1000;
    //任务队列
    private static BlockingQueue workQueue = new ArrayBlockingQueue(10);
    //线程工厂
    private static ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger integer = new AtomicInteger();
        @Override
        public Thread newThread(Runnable r) {
            // Threads are numbered from 0 in creation order.
            return new Thread(r,"myThreadPool thread:"+integer.getAndIncrement());
        }
    };
    private static ThreadPoolExecutor threadPool=
            new ThreadPoolExecutor(CORE_POOL_SIZE,MAX_POOL_SIZE,KEEP_ALIVE_TIME,
                    TimeUnit.MILLISECONDS,workQueue,threadFactory);

    private ThreadPoolUtil(){
    };
    /**在线程池中执行任务
     * @param runnable
     */
    public static void execute(Runnable runnable){
        threadPool.execute(runnable);
    }

    public static void execute(FutureTask futureTask) {
        threadPool.execute(futureTask);
    }

    public static void cancel(FutureTask futureTask) {
        // Passing true interrupts the task's thread if the task is already running.
        futureTask.cancel(true);
    }
}
