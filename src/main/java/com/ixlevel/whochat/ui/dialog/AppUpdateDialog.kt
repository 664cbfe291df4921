/*
 * Prompts for an app update and, on confirm, downloads the APK into a cache folder and hands it to
 * the installer. Confirm swaps the buttons for a progress bar before realDownload enqueues the
 * task. Callbacks arrive on the UI thread and drive updateProgress. On completion the dialog
 * dismisses and installs; on error it restores the buttons and shows a toast.
 */
package com.ixlevel.whochat.ui.dialog

import android.content.Context
import android.content.res.Resources
import android.os.Environment
import android.util.Log
import android.util.TypedValue
import android.view.View
import androidx.core.view.isVisible
import com.blankj.utilcode.util.AppUtils
import com.dylanc.longan.application
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.cause.ResumeFailedCause
import com.liulishuo.okdownload.core.listener.DownloadListener3
import com.luck.picture.lib.utils.ToastUtils
import com.ixlevel.whochat.R
import com.ixlevel.whochat.base.BaseDialog
import com.ixlevel.whochat.data.network.dto.VersionData
import com.ixlevel.whochat.databinding.DialogAppUpdateBinding
import java.io.File

class AppUpdateDialog(context: Context, var data: VersionData) :
    BaseDialog<DialogAppUpdateBinding>(context) {

    companion object {
        private val TAG = AppUpdateDialog::class.simpleName
    }

    /**
     * initData sets this flag. showDownloadView reads it so that the cancel button stays hidden
     * for a forced update.
     */
    private var isForce: Boolean = false

    override val layoutId: Int
        get() = R.layout.dialog_app_update

    override fun initData() {
        binding!!.updateContent.text = data.description
        binding!!.versionName.text = data.versionName
        // Only the exact string "1" counts as forced. Null or any other value leaves cancel
        // available.
        isForce = data.forceUpdate == "1"
        binding!!.btCancel.isVisible = !isForce
        binding!!.btCancel.setOnClickListener { dismiss() }
        binding!!.btConfirm.setOnClickListener {
            startDownloadApk()
        }
    }

    private fun startDownloadApk() {
        updateUI()
        realDownload(data.downloadUrl!!, data.versionCode!!)
    }

    private fun updateUI() {
        showDownloadView(true)
        updateProgress(0)
    }

    private fun realDownload(url: String, version: String) {
        // Uses the external cache dir when external storage is mounted or not removable, otherwise
        // the internal cache dir. In both cases the APK goes into an app_upgrade subfolder.
        val cachePath =
            (if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState() || !Environment.isExternalStorageRemovable()) {
                application.externalCacheDir?.absolutePath ?: ""
            } else {
                application.cacheDir.absolutePath
            }) + "/app_upgrade"
        val fileDir = File(cachePath)
        if (!fileDir.exists()) {
            fileDir.mkdir()
        }
        val fileName = "$version.apk"
        val fullPath = "$cachePath/$fileName"
        val file = File(fullPath)
        // Rejects a version whose file would resolve outside app_upgrade, for example a
        // versionCode containing "../". In that case it shows the error state instead of
        // downloading.
        if (file.canonicalFile.parentFile != fileDir.canonicalFile) {
            Log.e(TAG, " invalid apk file name --- path: $fullPath")
            downLoadError()
            return
        }
        // An existing file from an earlier attempt is deleted so the download starts fresh.
        file.takeIf { it.exists() }?.delete()

        // The task uses one connection and delivers progress at most every 30 ms. It does not skip
        // an already completed file. Callbacks are posted to the UI thread, so they can touch the
        // binding directly.
        val task = DownloadTask.Builder(
            url,
            File(cachePath)
        ).setConnectionCount(1).setFilename(fileName)
            .setMinIntervalMillisCallbackProcess(30)
            .setPassIfAlreadyCompleted(false)
            .setAutoCallbackToUIThread(true)
            .build()
        task.enqueue(object : DownloadListener3() {
            override fun retry(task: DownloadTask, cause: ResumeFailedCause) {
            }

            override fun connected(
                task: DownloadTask,
                blockCount: Int,
                currentOffset: Long,
                totalLength: Long
            ) = Unit

            override fun progress(
                task: DownloadTask,
                currentOffset: Long,
                totalLength: Long
            ) {
                // Multiplies before dividing, in Long, to get a percentage. For example, 512 of
                // 2048 bytes gives 51200 / 2048 = 25.
                updateProgress((currentOffset * 100 / totalLength).toInt())
            }

            override fun started(task: DownloadTask) {

            }

            override fun completed(task: DownloadTask) {
                updateProgress(100)
                dismiss()
                // The dialog is dismissed first, then the file at fullPath is passed to the
                // installer.
                AppUtils.installApp(fullPath)
            }

            override fun canceled(task: DownloadTask) {

            }

            override fun error(task: DownloadTask, e: Exception) {
                Log.e(TAG, " download error --- path: $fullPath")
                e.printStackTrace()
                downLoadError()
            }

            override fun warn(task: DownloadTask) {
            }
        })
    }

    private fun downLoadError() {
        ToastUtils.showToast(context, context.getString(R.string.download_error))
        showDownloadView(false)
    }

    /**
     * While the download runs, the buttons only go INVISIBLE and keep their space, and the
     * progress bar is shown disabled. Restoring hides the bar with GONE.
     */
    private fun showDownloadView(show: Boolean) {
        if (show) {
            if (!isForce) {
                binding!!.btCancel.visibility = View.INVISIBLE
            }
            binding!!.btConfirm.visibility = View.INVISIBLE
            binding!!.progressBar.apply {
                visibility = View.VISIBLE
                isEnabled = false
            }
        } else {
            if (!isForce) {
                binding!!.btCancel.visibility = View.VISIBLE
            }
            binding!!.btConfirm.visibility = View.VISIBLE
            binding!!.progressBar.visibility = View.GONE
        }
    }

    private fun updateProgress(progress: Int) {
        binding!!.progressBar.setProgress(progress.toFloat())
        binding!!.progressBar.setIndicatorText("$progress")
    }

    override fun dialogWidth(): Int {
        // 280 dp converted to pixels using the system display metrics.
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            280f,
            Resources.getSystem().displayMetrics
        ).toInt()
    }

    override fun isCancelableOutside(): Boolean {
        return false
    }
}
