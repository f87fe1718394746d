/*
 * Holds one process-wide named thread pool, created when the class loads with twice (CPU cores +
 * 1) threads; for example, 4 cores give 10 threads. execute hands a task to the pool and returns
 * without waiting.
 */
package kd.wtc.wtis.webapi.punchcard;

import java.util.concurrent.ExecutorService;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.threads.ThreadPools;
import kd.wtc.wtbs.common.lang.WTCException;

/**
 * 使用多线程同步打卡记录
 *
 */
public class PunchCardSyncSupport {


    /**
     * 默认线程池大小：CPU 核数 + 1
     */
    static final int DEFAULT_POOL_SIZE = Runtime.getRuntime().availableProcessors() + 1;

    /**
     * 打卡记录同步线程池大小
     */
    static final int ENGINE_POOL_SIZE = DEFAULT_POOL_SIZE * 2;

    /**
     * 打卡记录同步线程池名字
     */
    static final String ENGINE_POOL_NAME = "WTC_WTIS_PunchCardSyncPool";

    /**
     * 打卡记录同步线程池
     */
    private static final ExecutorService EXECUTOR_SERVICE;

    private static final Log log = LogFactory.getLog(PunchCardSyncSupport.class);

    static {
        try {
            EXECUTOR_SERVICE = ThreadPools.newExecutorService(ENGINE_POOL_NAME, ENGINE_POOL_SIZE);
        } catch (Exception e) {
            // A creation failure aborts class initialization, so every later use of this class
            // fails too.
            throw new WTCException(e, "PunchCardSyncPool_init_error");
        }
    }


    public static void execute(Runnable runnable){
        PunchCardSyncSupport.EXECUTOR_SERVICE.execute(runnable);
    }
}
