/*
 * Static entry point for push clients. getInstance sets up the shared PushClientManager once with
 * the application context, and the other static methods forward to that manager. connectClient
 * reports codes to the listener: 0 when a token exists or the bind was sent without remote
 * tracking, 102 when the manager has no context, 1002 when called too soon after the last bind,
 * and 101 when remote mode is not ready. In remote mode the bind is registered as a task, and its
 * result arrives later through BindResultListener.
 */
package push.client;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.vivo.push.util.r_2;

import command.BindAppCommand;
import command.InitCommand;
import command.RequestCommand;

/**
 * 消息接入客户端入口类
 * 初始化、客户端连接、状态等相关操作在此类，具体实现在{@link PushClientManager}中
 * */

public class PushClient {
    private static volatile PushClient instance;
    private static final Object instanceLock = new Object();

    private PushClient(final Context context) {
        PushClientManager.getInstance().init(context);
    }

    /**
     * Double-checked locking on the volatile field lets only the first caller initialize the
     * manager; later calls ignore their context argument.
     */
    public static PushClient getInstance(final Context context) {
        if (instance == null) {
            synchronized (instanceLock) {
                if (instance == null) {
                    instance = new PushClient(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /** 进行初始化，发送初始化命令 **/
    public static void initialize() {
        PushClientManager.getInstance().sendCommand(new InitCommand());
    }

    /**
     * 连接客户端
     * 1.已有token时直接回调成功
     * 2.检测接口调用频率，防止频繁调用
     * 3.发送绑定命令，结果通过listener回调
     * @param listener 客户端状态回调
     * */
    public static void connectClient(final StateListener listener) {
        PushClientManager manager = PushClientManager.getInstance();
        if (manager.context == null) {
            listener.onStateChanged(102);
            return;
        }

        manager.token = manager.getToken();
        if (!TextUtils.isEmpty(manager.token)) {
            listener.onStateChanged(0);
            return;
        }

        PushClientManager.RequestTask aTask = null;
        // The bind time is recorded only after the rate check passes, so a rejected call does not
        // push back the next allowed attempt.
        if (!PushClientManager.isCallAllowed(manager.lastBindTime)) {
            listener.onStateChanged(1002);
            return;
        }

        manager.lastBindTime = SystemClock.elapsedRealtime();
        String packageName = manager.context.getPackageName();
        if (manager.context != null) {
            BindAppCommand request = new BindAppCommand(packageName);
            request.extras = null;
            request.appKey = null;
            request.appId = null;
            request.version = 100;

            if (manager.remoteEnabled) {
                if (!manager.isRemoteReady()) {
                    listener.onStateChanged(101);
                } else {
                    PushClientManager.RequestTask tTask = new PushClientManager.RequestTask(request, listener);
                    // The id from addTask becomes both the request's requestId and the key
                    // RegisterTask uses for the timeout, which ties the reply and the timeout to
                    // the same task.
                    String clientId = ((RequestCommand) request).requestId = manager.addTask(tTask);
                    tTask.task = new RegisterTask(manager, request, clientId);
                    aTask = tTask;
                }
            } else {
                manager.sendCommand(request);
                listener.onStateChanged(0);
            }
        } else {
            listener.onStateChanged(102);
        }

        // The result listener is attached before the task runs, so it is in place by the time a
        // reply or timeout is processed.
        if (aTask != null) {
            aTask.resultListener = new BindResultListener(manager, aTask);
            if (aTask.task == null) {
                r_2.a("PushClientManager", "task is null");
                return;
            }

            aTask.task.run();
        }
    }

    /**
     * 获取token
     * */
    public static String getToken() {
        return PushClientManager.getInstance().getToken();
    }

    /**
     * 判断客户端是否连接
     * */
    public static boolean isConnected() {
        return PushClientManager.getInstance().isConnected();
    }

}
