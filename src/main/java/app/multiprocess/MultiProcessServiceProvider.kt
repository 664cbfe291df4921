/*
 * Binds to IpcService in another process, wraps the returned binder as a Carrier, hands it to
 * onICarrierCreate and keeps it for getService. connect only runs on the thread whose id
 * SingleThreadWorkExecutor.getMainThreadId returns, and after a successful bindService it blocks
 * on a one-shot latch that onServiceConnected releases. A death recipient linked to the binder
 * unbinds and calls scheduleRebind, which clears the service and posts a delayed connect.
 * bindAttempts counts connect calls since the last successful connection and caps foreground
 * retries.
 */
package app.multiprocess

import android.content.ComponentName
import android.content.Context
import android.content.ServiceConnection
import android.content.Intent
import android.os.IBinder
import android.os.RemoteException

import app.util.LogUtils

import com.garbetra.imcore.Carrier
import com.garbetra.imcore.ImCoreClient
import com.garbetra.imcore.common.SingleThreadWorkExecutor
import com.garbetra.imcore.ipc.IpcService

import java.util.concurrent.CountDownLatch

class MultiProcessServiceProvider(
    private val onICarrierCreate: (iCarrier: Carrier) -> Unit,
    private val onICarrierDestroy: () -> Unit
) : ServiceHolder {

    /**
     * Null before the first connection and again from a binder death until the next
     * onServiceConnected.
     */
    private var service: Carrier? = null

    override fun getService(): Carrier? = service


    private val maxRetries = 10
    private var bindAttempts = 0
    private var retryDelayMillis = 100L
    /**
     * A new latch is made on each connect call, so every wait is released only by the connection
     * that call started.
     */
    private var bindLatch: CountDownLatch? = null

    /**
     * Unlinks itself and unbinds before rebinding, so the dead connection does not stay registered
     * next to the new one.
     */
    private val deathRecipient: IBinder.DeathRecipient =
        object : IBinder.DeathRecipient {
            override fun binderDied() {
                LogUtils.debug("MultiProcessServiceProvider binderDied ipc进程崩溃")
                try {
                    service?.asBinder()?.unlinkToDeath(this, 0);
                    ImCoreClient.instance.context.unbindService(serviceConnection)
                } catch (e: RemoteException) {
                    e.printStackTrace();
                }
                scheduleRebind()
            }
        }

    @Volatile
    private var connected = false


    private val serviceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, binder: IBinder?) {
            try {
                // 通过IPC连接获取iCarrier
                service = Carrier.CarrierStub.asInterface(binder)
                onICarrierCreate.invoke(service!!)
                connected = true
                // Resetting here makes the retry cap in scheduleRebind count only failures since
                // the last success.
                bindAttempts = 0
                try {
                    // linkToDeath throws RemoteException if the remote process has already died,
                    // so that case is only logged.
                    binder?.linkToDeath(deathRecipient, 0);
                } catch (e: RemoteException) {
                    e.printStackTrace();
                }
            } finally {
                // Runs in finally so that connect stops waiting even if onICarrierCreate throws.
                bindLatch?.countDown()
            }
        }

        override fun onServiceDisconnected(name: ComponentName) {
            // 服务已断开，处理相应的逻辑
            onICarrierDestroy.invoke()
        }
    }

    override fun connect() {
        // Calls from any other thread re-post connect to the executor and return at once.
        if (Thread.currentThread().id != SingleThreadWorkExecutor.getMainThreadId()) {
            SingleThreadWorkExecutor.execute { connect() };
            return;
        }
        try {
            bindAttempts++
            bindLatch = CountDownLatch(1)
            // 用于获取iCarrier的IPC连接
            val context =
                ImCoreClient.instance.context
            val intent = Intent(context, IpcService::class.java)
            // Waits only when bindService returns true, because otherwise no onServiceConnected
            // call would arrive to release the latch.
            if (context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)) {
                bindLatch?.await()
            }
        } catch (e: Exception) {
            LogUtils.error("MultiProcessServiceProvider $e")
            // 恢复中断状态
            if (e is InterruptedException) Thread.currentThread().interrupt()
        }
    }

    private fun scheduleRebind() {
         service = null
        val isAppInBackground = ImCoreClient.instance.isInBackground
        // In the background the counters reset and retries come every 100 ms with no limit. In the
        // foreground the delay is 1000 ms and retries stop once bindAttempts passes 10. For
        // example, at bindAttempts 11 it returns without posting.
        if (isAppInBackground) {
            bindAttempts = 0
            retryDelayMillis = 100L
        } else {
            retryDelayMillis = 1000L
            if (bindAttempts > maxRetries) return
        }

        SingleThreadWorkExecutor.postDelayed({ connect() }, retryDelayMillis)
    }
}
