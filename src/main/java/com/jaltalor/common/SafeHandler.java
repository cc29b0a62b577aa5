/*
 * Posts Runnables to a Looper's Handler, handing the Handler only a wrapper that holds the task
 * weakly. Each post links a RunnableNode right after a sentinel head, and that node keeps the task
 * strongly reachable for as long as this SafeHandler is. When the wrapper runs, it unlinks its
 * node and then runs the task if the task still exists. All link edits share one ReentrantLock, so
 * posting from any thread and running on the looper thread never interleave pointer updates.
 */
package com.jaltalor.common;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.StringDecoder;

import java.lang.ref.WeakReference;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class SafeHandler {
    @VisibleForTesting
    final RunnableNode queueHead;
    private Lock lock;
    private final Handler.Callback callback = null;
    private final WeakCallbackHandler handler;

    public SafeHandler(@NonNull Looper looper) {
        this.lock = new ReentrantLock();
        this.queueHead = new RunnableNode(lock, null);
        handler = new WeakCallbackHandler(looper);
    }

    private WeakRunnable wrapRunnable(@NonNull Runnable callback) {
        if (callback == null) {
            // A null runnable throws here, before anything reaches the Handler.
            throw new NullPointerException(StringDecoder.decode(new byte[]{}, ""));
        } else {
            RunnableNode node = new RunnableNode(lock, callback);
            // The newest post sits next to the head. List order does not affect run order, which
            // the Handler's delay queue decides.
            queueHead.insertAfter(node);
            return node.task;
        }
    }

    public final boolean postDelayed(Runnable r, long delayMillis) {
        return handler.postDelayed(wrapRunnable(r), delayMillis);
    }

    public final boolean post(@NonNull Runnable r) {
        return handler.post(wrapRunnable(r));
    }

    private static class WeakCallbackHandler extends Handler {
        private final WeakReference<Handler.Callback> callbackRef = null;

        WeakCallbackHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            if (this.callbackRef == null) {
                return;
            }
            Handler.Callback callback = this.callbackRef.get();
            if (callback == null) {
                return;
            }
            callback.handleMessage(msg);
        }
    }

    static class WeakRunnable implements Runnable {
        private final WeakReference<RunnableNode> nodeRef;
        private final WeakReference<Runnable> runnableRef;

        WeakRunnable(WeakReference<Runnable> realRunnableRef, WeakReference<RunnableNode> ref) {
            this.runnableRef = realRunnableRef;
            this.nodeRef = ref;
        }

        @Override
        public void run() {
            Runnable realRunnable = this.runnableRef.get();
            RunnableNode ref = this.nodeRef.get();
            // The node is unlinked before the task runs, so it leaves the list even if the task
            // throws.
            if (ref != null) {
                ref.remove();
            }
            // This is null once the SafeHandler and its node chain have been collected, and in
            // that case the posted work is skipped.
            if (realRunnable != null) {
                realRunnable.run();
            }

        }
    }

    static class RunnableNode {
        @NonNull
        final Runnable runnable;
        @NonNull
        final WeakRunnable task;
        @Nullable
        RunnableNode next;
        @Nullable
        RunnableNode prev;
        @NonNull
        Lock lock;

        public RunnableNode(@NonNull Lock lock, @NonNull Runnable runnable) {
            this.runnable = runnable;
            this.lock = lock;
            // The wrapper refers to the node only weakly, so the node's strong link comes from its
            // neighbours in the list.
            this.task = new WeakRunnable(new WeakReference<>(runnable), new WeakReference<>(this));
        }

        public WeakRunnable remove() {
            // Calling this on a node that is already unlinked changes nothing, because both links
            // are already null.
            lock.lock();
            try {
                if (this.prev != null) {
                    this.prev.next = this.next;
                }

                if (this.next != null) {
                    this.next.prev = this.prev;
                }

                this.next = null;
                this.prev = null;
            } finally {
                lock.unlock();
            }
            return this.task;
        }

        public void insertAfter(@NonNull RunnableNode candidate) {
            lock.lock();
            try {
                // Splices the candidate between this node and its old successor, updating all four
                // links under the shared lock.
                if (this.next != null) {
                    this.next.prev = candidate;
                }

                candidate.next = this.next;
                candidate.prev = this;
                this.next = candidate;
            } finally {
                lock.unlock();
            }
        }
    }
}
