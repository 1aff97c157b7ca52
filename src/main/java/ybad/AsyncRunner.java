/*
 * Runs submitted tasks on one shared thread pool, built once when the class loads and sized from
 * the processor count; a submission that fails is logged, not thrown.
 */
package ybad;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AsyncRunner {

    private static ExecutorService executor;
    static {
        int n = Runtime.getRuntime().availableProcessors();
        // With a SynchronousQueue nothing waits in line, so once 2n+1 threads are busy, execute
        // throws and the catch below logs it.
        executor = new ThreadPoolExecutor(n, 2*n+1, 20L, TimeUnit.SECONDS, new SynchronousQueue<>());
    }

    public static void execute(Runnable runnable){

        try{
            executor.execute(runnable);
        } catch(Exception e){
            e.printStackTrace();
        }

    }

}
