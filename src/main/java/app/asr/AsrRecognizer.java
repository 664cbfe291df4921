/*
 * Runs speech recognition through a bound remote service. Most public calls wrap a command in a
 * code-8 envelope and post it to a Handler on one static HandlerThread. There, processMessage runs
 * the command, parks it in pendingMessages while a connection exists but no service is set, or
 * drops it when nothing is bound. startRecognition must come first: its posted runnable installs
 * the ListenerHandler and calls bindService before its own init command is examined. On connect
 * the service is stored, onPrepared is signalled and parked commands are replayed.
 * callbackAdapter, passed to each service call, is handed the ListenerHandler that invokes the
 * RecognitionListener.
 */
package app.asr;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import app.service.ServiceApi;
import app.util.Logger;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * 获取笔录的控制类
 * 
 */
public class AsrRecognizer
{
    private static final String TAG = "AsrRecognizer";

    /**
     * Guards creation of the static workerThread, so concurrent constructors and startRecognition
     * calls end up sharing a single live thread.
     */
    private static final Object threadLock = new Object();

    /**
     * Static, so it serializes across all instances the reads of handler, the hand-off of the
     * ListenerHandler to callbackAdapter, and the clearing of that listener in handleDestroy.
     */
    private static final Object handlerLock = new Object();

    // 实际的service对象，具体实现方法由该对象完成
    private IAsrService service;

    /**
     * Used to bind and unbind the service; create rejects null, so it is never null here.
     */
    private Context context;

    // 绑定service的链接定义
    private ServiceConnectionImpl connection;

    // listener监听对象，做回调使用
    private ListenerHandler listener = null;

    // 能够接受service异步回调的listener对象
    private HandlerCallback callbackAdapter;

    // service连接前缓存的异步消息队列
    private final LinkedBlockingQueue<Message> pendingMessages = new LinkedBlockingQueue<Message>();

    // 处理线程
    private Handler handler = null;

    // recognizer使用的thread
    private static HandlerThread workerThread;

    // 触发异步操作初始化recognizer的消息处理类
    private static class RecognizeRequest
    {
        /**
         * Passed to service.startSession by init; a null intent makes init return without calling
         * the service.
         */
        final Intent intent;

        final RecognitionListener listener;

        RecognizeRequest(final Intent intent, final RecognitionListener listener)
        {
            this.intent = intent;
            this.listener = listener;
        }
    }

    // 统一异步回调的处理类，主要对不同消息类型分别处理
    static class ListenerHandler extends Handler
    {
        /**
         * Target of every dispatched callback; null until setListener runs and set back to null by
         * handleDestroy, after which every message is dropped.
         */
        private RecognitionListener listener;

        /**
         * Built on the Looper chosen in startRecognition, so listener methods run on the thread
         * that called it, or on the shared worker thread when that thread had no Looper.
         */
        ListenerHandler(final Looper looper)
        {
            super(looper);
        }

        private void setListener(final RecognitionListener listener)
        {
            this.listener = listener;
        }

        /**
         * Handles codes 1 through 7 and returns false only for an unknown code, which lets
         * handleMessage try handleStatusEvents next. A known code whose obj has the wrong type is
         * dropped yet still counts as handled; for example, code 4 with a String obj calls nothing
         * and returns true.
         */
        private boolean handleResultEvents(Message msg)
        {
            if (listener == null)
            {
                Logger.info(TAG, "handleMessagePart1 listener is null");
                return true;
            }

            final Object obj = msg.obj;

            switch (msg.what)
            {
                default:
                    Logger.info(TAG, "mInternalHandler handleMessage default");
                    return false;
                case 1:
                    listener.onBeginningOfSpeech();
                    break;
                case 2:
                    if (obj instanceof byte[])
                    {
                        listener.onBufferReceived((byte[]) obj);
                    }
                    break;
                case 3:
                    listener.onEndOfSpeech();
                    break;
                case 4:
                    if (obj instanceof Integer)
                    {
                        listener.onError((int) obj);
                    }
                    break;
                case 5:
                    if (obj instanceof Bundle)
                    {
                        listener.onPartialResults((Bundle) obj);
                    }
                    break;
                case 6:
                    if (obj instanceof Bundle)
                    {
                        listener.onResults((Bundle) obj);
                    }
                    break;
                case 7:
                    if (obj instanceof Bundle)
                    {
                        listener.onEndpointResults((Bundle) obj);
                    }
                    break;
            }
            return true;
        }

        /**
         * Handles codes 8 through 15; code 14 is sent by handleServiceConnected and code 15 by
         * handleServiceDisconnected, giving onPrepared and onCanceled.
         */
        private boolean handleStatusEvents(Message msg)
        {
            if (listener == null)
            {
                Logger.info(TAG, "handleMessagePart2 listener is null");
                return true;
            }
            final Object obj = msg.obj;

            switch (msg.what)
            {
                default:
                    Logger.info(TAG, "mInternalHandler handleMessage default");
                    return false;
                case 10:
                    listener.onReadyForSpeech();
                    break;
                case 8:
                    if (obj instanceof Float)
                    {
                        listener.onRmsChanged((Float) obj);
                    }
                    break;
                case 9:
                    if (obj instanceof Bundle)
                    {
                        // arg1 carries the event type and obj the Bundle; a null Bundle fails
                        // instanceof, so such an event is not delivered at all.
                        listener.onEvent(msg.arg1, (Bundle) obj);
                    }
                    break;
                case 11:
                    if (obj instanceof String)
                    {
                        // arg1 is passed through unchanged as the listener's int argument.
                        listener.onRecognizedText((String) obj, msg.arg1);
                    }
                    break;
                case 12:
                    listener.onRecognitionStopped();
                    break;
                case 13:
                    listener.onResultsReady();
                    break;
                case 14:
                    listener.onPrepared();
                    break;
                case 15:
                    listener.onCanceled();
                    break;
            }
            return true;
        }

        /**
         * handle message
         * 
         * @param msg Message
         */
        @Override
        public void handleMessage(final Message msg)
        {
            // Checked first so that a cleared listener drops the message before either helper
            // runs.
            if (listener == null)
            {
                Logger.info(TAG, "handleMessage listener is null");
                return;
            }
            if (handleResultEvents(msg))
            {
                return;
            }

            // Reached only for codes outside 1 to 7; a code outside 1 to 15 falls through to the
            // log below.
            if (handleStatusEvents(msg))
            {
                return;
            }

            Logger.info(TAG, "unknown message");
        }
    }

    /**
     * Private; instances come from create, which rejects a null Context. Every message posted to
     * the Handler made here goes to processMessage, and every runnable runs on the shared worker
     * thread.
     */
    private AsrRecognizer(final Context context)
    {
        this.callbackAdapter = new HandlerCallback();
        this.context = context;

        synchronized (handlerLock)
        {
            handler = new Handler(getWorkerLooper())
            {
                @Override
                public void handleMessage(final Message msg)
                {
                    processMessage(msg);
                }
            };
        }
    }

    /**
     * Starts a new HandlerThread when none exists or the previous one has died.
     * HandlerThread.getLooper blocks until the started thread has prepared its Looper, so a
     * freshly started thread still yields a usable Looper.
     */
    private Looper getWorkerLooper()
    {
        synchronized (threadLock)
        {
            if (workerThread == null || !workerThread.isAlive())
            {
                Logger.debug(TAG, "new thread");
                workerThread = new HandlerThread("AsrRecognizer");
                workerThread.start();
            }
            return workerThread.getLooper();
        }
    }

    /**
     * 实现recognizer对象的创建接口
     * 
     * @param context 上下文
     * @return 返回AsrRecognizer对象
     */
    public static AsrRecognizer create(final Context context)
    {
        if (context == null)
        {
            throw new IllegalArgumentException("Context cannot be null)");
        }

        return new AsrRecognizer(context);
    }

    /**
     * 绑定远端服务
     */
    private void bindService()
    {
        // A non-null connection means binding was already attempted, so a repeated
        // startRecognition swaps the listener but does not bind again.
        if (connection == null)
        {
            connection = new ServiceConnectionImpl();
        }
        else
        {
            return;
        }
        // On a failed bind the client gets error 5 through callbackAdapter. connection stays
        // non-null, so later envelopes are parked in pendingMessages rather than dropped.
        if (!RecognizerUtil.bindService(context, connection))
        {
            Logger.debug(TAG, "will send error message to client");
            callbackAdapter.onError(5);
        }
    }

    /**
     * 开始获取语音文字转换结果
     * 
     * @param intent 配置参数
     */
    public void startListening(final Intent intent)
    {
        // Only this null check runs on the caller's thread; the command itself runs later on the
        // worker thread.
        if (intent == null)
        {
            throw new IllegalArgumentException("intent must not be null");
        }
        // 将消息放入队列
        postCommand(Message.obtain(null, 1, intent));
    }

    /**
     * 发送异步操作
     * 
     * @param message Message
     */
    private void postCommand(Message message)
    {
        // The command travels as obj of a code-8 envelope. handleCallbackMessage unwraps it, and
        // queueOrDispatch then chooses to run, park or drop it according to the service and
        // connection state at that moment.
        sendToHandler(Message.obtain(null, 8, message));
    }

    /**
     * 停止获取笔录
     */
    public void stopListening()
    {
        postCommand(Message.obtain(null, 2));
    }

    /**
     * 发送消息给handler开始获取笔录
     * 
     * @param intent 配置参数
     * @param listener 返回listener
     */
    public void startRecognition(final Intent intent, final RecognitionListener listener)
    {
        // 回调所在的Looper，当前线程没有Looper时使用工作线程
        final Looper myLooper = Looper.myLooper();
        // Looper.myLooper is null on a plain background thread, so callbacks then run on the
        // worker thread; a call from the main thread gets its callbacks on the main thread.
        final Looper targetLooper = (myLooper == null) ? getWorkerLooper() : myLooper;

        // Posted before the init command below, and the Handler runs its queue in order.
        // bindService has therefore set connection by the time the code-4 envelope is examined, so
        // init is parked instead of dropped.
        postToHandler(new Runnable()
        {
            @Override
            public void run()
            {
                AsrRecognizer.this.listener = new ListenerHandler(targetLooper);
                AsrRecognizer.this.listener.setListener(listener);
                // callbackAdapter is null after handleDestroy or a disconnect, so it is rebuilt
                // here to allow a new session on the same instance.
                if (callbackAdapter == null)
                {
                    callbackAdapter = new HandlerCallback();
                }
                synchronized (handlerLock)
                {
                    callbackAdapter.setHandler(AsrRecognizer.this.listener);
                }
                bindService();
            }
        });

        postCommand(Message.obtain(null, 4, new RecognizeRequest(intent, listener)));
    }

    /**
     * 调用service写pcm数据接口
     * 
     * @param buffer 待写入的buffer
     * @param num 待写入buffer的字节个数
     */
    public void writePcm(final byte[] buffer, final int num)
    {
        // Unlike the other commands, this runs directly on the calling thread as well as from
        // command code 6. Without a connected service, getService reports error 5 and nothing is
        // written.
        final IAsrService service = getService();
        if (service == null)
        {
            return;
        }

        try
        {
            service.writeAudio(buffer, num, callbackAdapter);
        }
        catch (RemoteException | SecurityException e)
        {
            Logger.error(TAG, "writePcm() failed", e);
            callbackAdapter.onError(5);
        }
    }

    /**
     * 销毁实例，发送异步消息
     */
    public void destroy()
    {
        // 清空未处理的消息后再发送销毁消息
        cancelPendingCallbacks();
        // Commands still waiting for a connection are discarded as well, not only messages already
        // in the Handler queue.
        pendingMessages.clear();
        postCommand(Message.obtain(null, 7));
    }

    /**
     * 初始化方法
     * 
     * @param request 初始化请求信息
     */
    private void init(final RecognizeRequest request)
    {
        // Each service operation starts with getService, which reports error 5 and returns null
        // when nothing is connected, so the caller only needs the null check.
        final IAsrService service = getService();
        if (service == null)
        {
            return;
        }
        if (request.intent == null)
        {
            return;
        }

        try
        {
            // Adds an integer extra of 2 to the caller's intent in place before the session
            // starts.
            request.intent.putExtra("com.huawei.hiai.asr.sdk.version", 2);
            service.startSession(request.intent, callbackAdapter);
            Logger.info(TAG, "service" + " init command succeeded");
        }
        catch (RemoteException | SecurityException e)
        {
            Logger.error(TAG, "init() failed", e);
            // A failed session start reports 23, unlike the 5 used by the other service calls.
            callbackAdapter.onError(23);
        }
    }

    /**
     * 停止识别方法
     */
    private void doStopListening()
    {
        final IAsrService service = getService();
        if (service == null)
        {
            return;
        }

        try
        {
            service.stopRecognition(callbackAdapter);
        }
        catch (RemoteException | SecurityException ex)
        {
            Logger.error(TAG, "stopListening() failed", ex);
            callbackAdapter.onError(5);
        }
    }

    /**
     * 启动识别方法
     * 
     * @param intent 启动识别请求信息
     */
    private void doStartListening(final Intent intent)
    {
        final IAsrService service = getService();
        if (service == null)
        {
            return;
        }

        try
        {
            service.startRecognition(intent, callbackAdapter);
        }
        catch (RemoteException | SecurityException ex)
        {
            Logger.error(TAG, "startListening() failed", ex);
            callbackAdapter.onError(5);
        }
    }

    /**
     * 取消识别方法
     */
    private void cancel()
    {
        final IAsrService service = getService();
        if (service == null)
        {
            return;
        }

        try
        {
            // Only unregisters callbackAdapter from the service; the binding and the listener stay
            // in place.
            service.unregisterListener(callbackAdapter);
        }
        catch (RemoteException | SecurityException ex)
        {
            Logger.error(TAG, "cancel() failed", ex);
            callbackAdapter.onError(5);
        }
    }

    /**
     * 更新个人词库方法
     * 
     * @param intent 个人词库参数
     */
    private void updateLexicon(final Intent intent)
    {
        final IAsrService service = getService();
        if (service == null)
        {
            return;
        }

        try
        {
            // Feature 2 is checked first; when it is unsupported the client receives error 15 and
            // startVoiceInput is not called.
            if (service.isFeatureSupported(2))
            {
                service.startVoiceInput(intent, callbackAdapter);
            }
            else
            {
                callbackAdapter.onError(15);
            }
        }
        catch (RemoteException | SecurityException ex)
        {
            Logger.error(TAG, "updateLexicon() failed", ex);
            // A remote failure here reports 24 rather than 5.
            callbackAdapter.onError(24);
        }
    }

    /**
     * 销毁service方法
     */
    private void handleDestroy()
    {
        // Order matters: unregister while service and callbackAdapter are still set, silence the
        // listener, drop parked commands and unbind, then clear the fields. With connection null,
        // isUnbound becomes true and later envelopes are dropped.
        Logger.debug(TAG, "handleDestroy");
        // 当asrservice还存在，发送取消消息
        if (service != null)
        {
            try
            {
                service.unregisterListener(callbackAdapter);
            }
            catch (RemoteException | SecurityException ex)
            {
                Logger.warn(TAG, "destroy() failed");
            }

        }
        synchronized (handlerLock)
        {
            if (listener != null)
            {
                listener.setListener(null);
            }
        }
        pendingMessages.clear();

        // 解除service绑定
        if (connection != null)
        {
            try
            {
                // unbindService throws IllegalArgumentException for a connection that is not
                // registered, for example after a failed bind; here that is only logged.
                context.unbindService(connection);
            }
            catch (IllegalArgumentException | SecurityException e)
            {
                Logger.warn(TAG, "destroy exception,e:" + e.getMessage());
            }

        }
        connection = null;

        service = null;
        callbackAdapter = null;

        Logger.debug(TAG, "handleDestroy completed");
    }

    /**
     * 处理service异步消息
     * 
     * @param message service发送的消息
     * @return 返回处理的结果，是否已经处理
     */
    private boolean handleCommandMessage(final Message message)
    {
        // Codes 1 to 7 are the commands themselves. Any other code, including the code-8 envelope,
        // returns false so that processMessage tries handleCallbackMessage.
        if (message == null)
        {
            Logger.info(TAG, "handleMessage,message is null");
            return false;
        }
        final Object obj = message.obj;
        switch (message.what)
        {
            default:
                return false;
            case 1:
                if (obj instanceof Intent)
                {
                    doStartListening((Intent) obj);
                }
                break;
            case 2:
                doStopListening();
                break;
            case 3:
                cancel();
                break;
            case 4:
                if (obj instanceof RecognizeRequest)
                {
                    init((RecognizeRequest) obj);
                }
                break;
            case 5:
                if (obj instanceof Intent)
                {
                    updateLexicon((Intent) obj);
                }
                break;
            case 6:
                if (obj instanceof byte[])
                {
                    // arg1 carries the number of bytes to write.
                    writePcm((byte[]) obj, message.arg1);
                }
                break;
            case 7:
                handleDestroy();
                break;
        }
        // A known code returns true even when its payload had the wrong type and nothing ran.
        return true;
    }

    /**
     * 对于需要和service交互的异步消息，单独处理
     * 
     * @param message 待处理的service异步消息
     * @return 是否处理了该条异步消息
     */
    private boolean handleCallbackMessage(final Message message)
    {
        if (message == null)
        {
            Logger.info(TAG, "handleMessage,message is null");
            return false;
        }
        switch (message.what)
        {
            default:
                Logger.info(TAG, "handleMessage default");
                return false;
            case 8:
                queueOrDispatch(message);
                return true;
        }
    }

    /**
     * With a connected service the unwrapped command runs at once on this thread. With a
     * connection object but no service it waits in pendingMessages. With no connection, as before
     * startRecognition or after destroy, it is discarded without any callback.
     */
    private void queueOrDispatch(final Message message)
    {
        if (message == null)
        {
            return;
        }
        final Object obj = message.obj;
        if (!(obj instanceof Message))
        {
            return;
        }
        final Message command = (Message) obj;
        if (service == null)
        {
            if (!isUnbound())
            {
                pendingMessages.offer(command);
            }
        }
        else
        {
            processMessage(command);
        }
    }

    /**
     * connection is set only by bindService and cleared only by handleDestroy; a disconnect leaves
     * it set.
     */
    private boolean isUnbound()
    {
        return connection == null;
    }

    /**
     * Entry point for every message the worker Handler receives, both envelopes and the plain
     * commands replayed by flushPendingMessages.
     */
    private void processMessage(final Message message)
    {
        if (handleCommandMessage(message))
        {
            return;
        }
        if (handleCallbackMessage(message))
        {
            return;
        }
        Logger.debug(TAG, "unknown message");
    }

    /**
     * 将消息添加进消息队列
     * 
     * @param message 待发送的消息
     */
    private void sendToHandler(final Message message)
    {
        synchronized (handlerLock)
        {
            if (handler != null)
            {
                handler.sendMessage(message);
            }
        }
    }

    /**
     * 从消息队列中删除消息
     */
    private void cancelPendingCallbacks()
    {
        synchronized (handlerLock)
        {
            if (handler != null)
            {
                // A null token removes every pending message and runnable, including a not-yet-run
                // startRecognition runnable and any queued envelopes.
                handler.removeCallbacksAndMessages(null);
            }
        }
    }

    /**
     * 将runnable任务投递到处理线程执行
     * 
     * @param runnable 待执行的runnable任务
     */
    private void postToHandler(Runnable runnable)
    {
        synchronized (handlerLock)
        {
            if (runnable != null && handler != null)
            {
                handler.post(runnable);
            }
        }
    }

    /**
     * 获取已连接的service对象，未连接时回调错误
     * 
     * @return service对象，未连接时为null
     */
    private IAsrService getService()
    {
        // When callbackAdapter is null, as after destroy or a disconnect, the failure is recorded
        // only by the log line below.
        if (service != null)
        {
            return service;
        }
        else if (callbackAdapter != null)
        {
            callbackAdapter.onError(5);
        }
        Logger.warn(TAG, "not connected to the recognition service");
        return null;
    }

    /**
     * Re-sends each parked command as a plain message, not an envelope, so processMessage routes
     * it straight to handleCommandMessage. FIFO polling and the Handler's in-order processing keep
     * the original command order.
     */
    private void flushPendingMessages()
    {
        synchronized (handlerLock)
        {
            if (!pendingMessages.isEmpty() && handler != null)
            {
                Logger.info(TAG, "handle pending tasks");
                while (!pendingMessages.isEmpty())
                {
                    final Message message = pendingMessages.poll();
                    // Guards against poll returning null if the queue was emptied between the
                    // isEmpty check and this poll.
                    if (message == null)
                    {
                        continue;
                    }
                    handler.sendMessage(message);
                }
            }
        }
    }

    /**
     * 成功绑定service回调方法，做需要的具体操作
     * 
     * @param serviceName ComponentName
     * @param binder IBinder
     */
    private void handleServiceConnected(final ComponentName serviceName, final IBinder binder)
    {
        // 处理成功绑定方法后的异步消息
        if (RecognizerUtil.isEngineVersionSupported(context))
        {
            // When RecognizerUtil reports the engine version as supported, the bound binder is a
            // ServiceApi from which the ASR binder is fetched with argument 65536; otherwise the
            // bound binder is used as the ASR service directly.
            final ServiceApi serviceStub = ServiceApi.ServiceApiProxy.asInterface(binder);
            try
            {
                service = IAsrService.AsrServiceStub.asInterface(serviceStub.getAsrBinder(65536));

                Logger.verbose(TAG, "onServiceConnected getBinder.");
            }
            catch (RemoteException remoteException)
            {
                // service stays null on this path, so each command flushed below reports error 5
                // from getService.
                Logger.verbose(TAG, "onServiceConnected RemoteException!");
            }

        }
        else
        {
            service = IAsrService.AsrServiceStub.asInterface(binder);
        }

        if (service == null)
        {
            Logger.warn(TAG, "mService = null");
        }
        Logger.info(TAG, "onServiceConnected - Success");

        if (listener != null)
        {
            // Code 14 makes the ListenerHandler call onPrepared on the callback Looper; it is sent
            // even when service ended up null.
            Message.obtain(listener, 14).sendToTarget();
        }
        flushPendingMessages();
    }

    /**
     * service断开连接的处理
     * 
     * @param serviceName ComponentName
     */
    private void handleServiceDisconnected(final ComponentName serviceName)
    {
        // Keeps connection, so isUnbound stays false and new commands are parked instead of
        // dropped. With callbackAdapter null, errors from getService reach only the log. Code 15
        // delivers onCanceled.
        service = null;
        callbackAdapter = null;
        pendingMessages.clear();
        if (listener != null)
        {
            Message.obtain(listener, 15).sendToTarget();
        }
    }

    /**
     * The system calls these on the main thread; each posts its work to the worker Handler so all
     * service state changes happen on one thread, and runs it inline only when posting fails.
     */
    private class ServiceConnectionImpl implements ServiceConnection
    {
        @Override
        public void onServiceConnected(final ComponentName name, final IBinder binder)
        {
            Logger.verbose(TAG, "onServiceConnected");
            // 处理绑定service相应方法
            boolean posted = false;
            synchronized (handlerLock)
            {
                if (handler != null)
                {
                    posted = handler.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            handleServiceConnected(name, binder);
                        }
                    });
                }
            }
            if (!posted)
            {
                handleServiceConnected(name, binder);
            }
        }

        /**
         * onServiceDisconnected
         * 
         * @param name the ComponentName
         */
        @Override
        public void onServiceDisconnected(final ComponentName name)
        {
            // 处理解除绑定service相应方法
            boolean posted = false;
            synchronized (handlerLock)
            {
                if (handler != null)
                {
                    posted = handler.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            handleServiceDisconnected(name);
                        }
                    });
                }
            }
            if (!posted)
            {
                AsrRecognizer.this.handleServiceDisconnected(name);
            }
            Logger.info(TAG, "onServiceDisconnected - Success");
        }
    }
}
