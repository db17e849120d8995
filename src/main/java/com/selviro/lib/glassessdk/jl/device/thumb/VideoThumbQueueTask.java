package com.selviro.lib.glassessdk.jl.device.thumb;

import com.selviro.lib.glassessdk.common.util.Dbug;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 封装一个异步任务队列线程，支持 wake 唤醒、add 添加任务、remove 移除任务
 */
public final class VideoThumbQueueTask extends Thread {

    private String tag = getClass().getSimpleName();
    /**
     * 任务队列
     */
    private final BlockingQueue<ThumbRequest> queue = new LinkedBlockingQueue<>();
    /**
     * 线程运行的状态
     */
    private volatile boolean isRunning = false;
    /**
     * 任务队列是否处于等待状态
     */
    private boolean isWaiting = false;
    /**
     * 请求回调接口
     */
    private RequestCallback<ThumbRequest> requestCallback;

    public VideoThumbQueueTask(RequestCallback<ThumbRequest> requestCallback) {
        this.requestCallback = requestCallback;
    }

    @Override
    public void run() {
        isRunning = true;
        Dbug.i(tag, "VideoThumbTask running...");
        // Each pass handles one request. take() blocks until one is queued, without the queue
        // monitor, so wake() never waits on it; then the callback decides whether to pause.
        while (isRunning) {
            try {
                ThumbRequest thumbRequest = queue.take();
                // A null list is the stop marker queued by stopRunning().
                if (thumbRequest.list == null) {
                    //列表为空的请求表示结束线程
                    break;
                }
                synchronized (queue) {
                    if (requestCallback != null && requestCallback.onRequest(thumbRequest)) {
                        //需要等待，直到被唤醒
                        Dbug.i(tag, "Wait...");
                        isWaiting = true;
                        // No further request is taken until wake() or stopRunning() notifies. The
                        // monitor is held from the request on, so a wake() cannot come too early.
                        queue.wait();
                        isWaiting = false;
                    }
                }
            } catch (InterruptedException e) {
                // An interrupt is only logged. The loop goes on while isRunning holds.
                e.printStackTrace();
            }
        }
        Dbug.i(tag, "VideoThumbTask stopping...");
        //停止后清空队列
        queue.clear();
    }

    /**
     * 唤醒任务队列线程
     */
    public void wake() {
        synchronized (queue) {
            queue.notify();
        }
    }

    /**
     * 往任务队列添加请求，添加新请求未必会被立刻执行
     *
     * @param request 请求对象
     */
    public void add(ThumbRequest request) {
        Dbug.i(tag, "VideoThumbTask size=" + queue.size() + ", isWaiting=" + isWaiting);
        // The queue is unbounded, so add never blocks. Duplicates are accepted and run after the
        // requests ahead of them.
        boolean added = queue.add(request);
        Dbug.w(tag, "VideoThumbTask size=" + queue.size() + ", added=" + added + ", isWaiting=" + isWaiting);
    }

    public void remove(ThumbRequest request) {
        Dbug.i(tag, "VideoThumbTask size=" + queue.size() + ", isWaiting=" + isWaiting);
        // This only affects requests not yet taken. A request already handed to the callback is
        // unaffected.
        boolean removed = queue.remove(request);
        Dbug.w(tag, "VideoThumbTask size=" + queue.size() + ", removed=" + removed + ", isWaiting=" + isWaiting);
    }

    /**
     * 任务队列线程是否正在运行
     */
    public boolean isRunning() {
        return isRunning;
    }

    /**
     * 停止任务队列线程运行
     */
    public void stopRunning() {
        // The flag ends the loop after the current pass. The marker unblocks a take() on an empty
        // queue, and notifyAll releases a thread parked in wait().
        isRunning = false;
        //将结束线程的请求添加到队列最后
        add(new ThumbRequest(null, null));
        synchronized (queue) {
            //通知所有处于等待的线程解除执行状态继续执行
            queue.notifyAll();
        }
    }
}
