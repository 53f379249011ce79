/*
 * Base for workers that process messages one at a time on their own background thread. The
 * constructor starts a HandlerThread named after the concrete subclass and binds a handler to its
 * looper. sendMessage queues messages, and that handler later delivers them to the subclass's
 * onMessage on the worker thread.
 */
package push.client;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.vivo.push.util.r_2;

/**
 * 工作器基类，需要重写onMessage
 */
public abstract class MessageWorker {
    protected Context context;
    protected Handler handler;

    private final Object lock = new Object();
    final class WorkerHandler extends Handler {
        public WorkerHandler(Looper looper) {
            super(looper);
        }
        @Override
        public final void handleMessage(Message msg) {
            MessageWorker.this.onMessage(msg);
        }
    }

    public MessageWorker() {
        HandlerThread thread = new HandlerThread(getClass().getSimpleName(), 1);
        thread.start();
        handler = new WorkerHandler(thread.getLooper());
    }

    public abstract void onMessage(Message message);

    public final void sendMessage(Message message) {
        // Sends are serialized under lock. If the handler is null, the message is dropped with a
        // report instead of throwing.
        synchronized (lock) {
            if (handler == null) {
                r_2.e(getClass().getSimpleName(), "Dead worker dropping a message: " + message.what + " (Thread " + Thread.currentThread().getId() + ")");
            } else {
                handler.sendMessage(message);
            }
        }
    }

    /**
     * The context is set separately from construction, so it stays null in onMessage until this is
     * called.
     */
    public final void setContext(Context context) {
        this.context = context;
    }
}
