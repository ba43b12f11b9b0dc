/*
 * Shares two executors: a lazily built general pool from getExecutor, which names its threads
 * through threadFactory, and a one-thread daemon scheduler. The pool is built once from the static
 * settings and workQueue.
 */
package com.calbedor.bj.zxs.utils;

import android.support.annotation.NonNull;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.lang3.concurrent.BasicThreadFactory;

public class ThreadPool {

    /**
     * corePoolSize stays 0, so with the unbounded maximum and the SynchronousQueue each task gets
     * an idle thread or a new one, and threads idle for 60 seconds exit.
     */
    private static int corePoolSize;
    private static int maximumPoolSize=Integer.MAX_VALUE;
    private static int keepAliveSeconds=60;
    private static volatile ThreadPoolExecutor threadPoolExecutor;
    private static SynchronousQueue<Runnable> workQueue=new SynchronousQueue<Runnable>();
    private ThreadPool(){

    }

    public static ThreadFactory threadFactory=new ThreadFactory() {
        private final AtomicInteger threadCounter=new AtomicInteger();
        @Override
        public Thread newThread(@NonNull  Runnable runnable) {
            return new Thread(runnable,"pool thread id: " + threadCounter.getAndIncrement());
        }
    };

    /**
     * The single daemon thread does not keep the JVM alive; its threads are named from the pattern
     * with an increasing number.
     */
    public static ScheduledExecutorService scheduledExecutor=new ScheduledThreadPoolExecutor(1, new BasicThreadFactory.Builder().namingPattern("example-schedule-pool-%d").daemon(true).build());

    public static ExecutorService getExecutor(){
        // The volatile field makes the fully built executor visible to other threads, and the
        // second null check inside the lock stops two threads that both saw null from creating two
        // pools.
        if (threadPoolExecutor==null){
            synchronized (ThreadPool.class){
                if (threadPoolExecutor==null){
                    threadPoolExecutor=new ThreadPoolExecutor(corePoolSize,maximumPoolSize,keepAliveSeconds, TimeUnit.SECONDS,workQueue,threadFactory);
                }
            }
        }
        return threadPoolExecutor;
    }


}
