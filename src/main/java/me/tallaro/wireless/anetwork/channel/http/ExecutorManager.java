/*
 * Builds thread pools whose threads are named "ANet:" plus a running number and share one fixed
 * priority. It also lazily keeps one shared default pool. createExecutor picks a bounded or
 * unbounded work queue and wires in NamedThreadFactory. getDefaultExecutor calls createExecutor
 * once with the static settings and returns that same instance on every later call.
 */
package me.tallaro.wireless.anetwork.channel.http;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 线程池管理类
 */
public class ExecutorManager {

    /** 后台线程执行池 */
    private static ThreadPoolExecutor executor;

    /** 执行池中线程的优先级 */
    private static int threadPriority = 5;

    private static int coreSize = 3;

    private static int maxSize = 5;

    private static int keepAliveSeconds = 60;

    /**
     * Shared by every factory instance, so thread numbers stay unique across all pools created
     * here, counting up from 0.
     */
    private static final AtomicInteger threadCounter = new AtomicInteger();

    /**
     * 创建线程池
     * <p>
     * 
     * @param threadPriority 线程优先级
     * @param corePoolSize 核心线程数
     * @param maxPoolSize 最大线程数
     * @param keepaliveSeconds 线程的生命时长
     * @param queueCapacity 线程等待队列的容量，若为0则表示不做限制
     * @return 线程池执行器
     */
    public static ThreadPoolExecutor createExecutor(int threadPriority,
            int corePoolSize, int maxPoolSize, int keepaliveSeconds,
            int queueCapacity) {

        BlockingQueue<Runnable> queue;
        // With an unbounded queue the pool never grows past corePoolSize, because
        // ThreadPoolExecutor only adds threads beyond the core when the queue refuses a task.
        if (queueCapacity > 0) {
            queue = new LinkedBlockingQueue<Runnable>(queueCapacity);
        } else {
            queue = new LinkedBlockingQueue<Runnable>();
        }

        // 这里需要用自定义的线程工厂，否则线程的名称都变成了pool-1-thread-1
        ThreadFactory threadFactory = new NamedThreadFactory(threadPriority);

        ThreadPoolExecutor executor = new ThreadPoolExecutor(corePoolSize,
                maxPoolSize, Long.valueOf(keepaliveSeconds), TimeUnit.SECONDS,
                queue, threadFactory);

        return executor;
    }

    public synchronized static ThreadPoolExecutor getDefaultExecutor() {
        if (executor == null) {
            // With these defaults, tasks queue once 3 threads are busy. Threads 4 and 5 start only
            // when 100 tasks are already waiting, and further tasks go to the pool's default
            // rejection handler.
            executor = createExecutor(threadPriority, coreSize, maxSize, keepAliveSeconds, 100);
        }

        return executor;
    }


    /**
     * 带有名称的线程工厂
     * <p>
     * 通过自定义线程名称（ANet:序号）创建线程
     */
    static class NamedThreadFactory implements ThreadFactory {

        private int priority;

        /**
         * 线程工厂的构造函数
         *
         * @param priority 线程的优先级
         */
        public NamedThreadFactory(int priority) {
            this.priority = priority;
        }

        public Thread newThread(Runnable runnable) {
            final int counter = threadCounter.getAndIncrement();
            Thread th = new Thread(runnable, "ANet:" + counter);
            th.setPriority(priority);
            return th;
        }
    }
}
