/*
 * Offers an app update: it shows the version text and lets the user download the APK into an
 * app_upgrade cache folder. Download progress is shown on a disabled seek bar, and the installer
 * is launched when the download completes. A forceUpdate value of "1" hides the dismiss label and
 * keeps the dialog open after install. initViews sets that flag, and every later download step
 * reads it. A failed or rejected download restores the buttons so the user can try again.
 */
package com.ixlevel.whochat.ui.dialog

import android.content.Context
import android.content.res.Resources
import android.os.Environment
import android.util.Log
import android.util.TypedValue
import android.view.View
import androidx.core.view.isVisible
import app.dialog.BaseBindingDialog
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.cause.ResumeFailedCause
import com.liulishuo.okdownload.core.listener.DownloadListener3
import com.luck.picture.lib.utils.ToastUtils
import com.ixlevel.whochat.data.network.dto.VersionData
import app.databinding.RangeSliderDataBinding
import app.res2.LayoutIds
import app.res2.PhoneStrings
import com.dylanc.longan.application
import java.io.File

class VersionUpdateDialog(context: Context, private val versionData: VersionData) :
    BaseBindingDialog<RangeSliderDataBinding>(context) {


    override fun initViews() {
        binding!!.startText.text = versionData.description
        binding!!.hintText.text = versionData.versionName
        // Only the exact string "1" means forced; any other value, including null, makes the
        // update optional.
        forceUpdate = (versionData.forceUpdate == "1")
        // A forced update cannot be dismissed
        binding!!.minLabel.isVisible = !forceUpdate
        binding!!.minLabel.setOnClickListener {
            onCancelClick()
        }

        binding!!.maxLabel.setOnClickListener {
            onConfirmClick()
        }
    }

    /**
     * Back and outside taps never close this dialog; only the dismiss label or a completed
     * optional update does.
     */
    override fun isCancelable() = false

    override fun getLayoutRes() = LayoutIds.dialogVersionUpdate

    override fun getDialogWidth() =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 280f, Resources.getSystem().displayMetrics).toInt()

    /**
     * Restores the idle layout after the toast, so the confirm label reappears for a retry.
     */
    private fun showDownloadError() {
        ToastUtils.showToast(context, context.getString(PhoneStrings.downloadFailed))
        setDownloading(false)
    }

    private fun onCancelClick() {
        dismiss()
    }

    private fun onConfirmClick() {
        startDownload()
    }

    /**
     * INVISIBLE hides the labels but keeps their layout space. The seek bar is shown but disabled,
     * so the user cannot drag it. In a forced update the dismiss label stays hidden in both
     * states.
     */
    private fun setDownloading(downloading: Boolean) {
        if (downloading) {
            if (!forceUpdate) binding!!.minLabel.visibility = View.INVISIBLE
            binding!!.maxLabel.visibility = View.INVISIBLE
            binding!!.rangeSeekBar.run {
                isVisible = true
                isEnabled = false
            }
        } else {
            if (!forceUpdate) binding!!.minLabel.visibility = View.VISIBLE
            binding!!.maxLabel.visibility = View.VISIBLE
            binding!!.rangeSeekBar.visibility = View.GONE
        }
    }

    private fun prepareDownload() {
        setDownloading(true)
        setProgressValue(0)
    }

    /**
     * The version's downloadUrl and versionCode must be non-null; the !! operator throws
     * NullPointerException otherwise.
     */
    private fun startDownload() {
        prepareDownload()
        downloadApk(versionData.downloadUrl!!, versionData.versionCode!!)
    }

    private fun setProgressValue(progress: Int) {
        binding!!.rangeSeekBar.run {
            setProgress(progress.toFloat())
            setIndicatorText(progress.toString())
        }
    }
    private var forceUpdate: Boolean = false

    private fun downloadApk(url: String, versionCode: String) {

        // Uses the internal cache only when external storage is unmounted and removable
        var path = if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState() || !Environment.isExternalStorageRemovable()) {
            application.externalCacheDir?.absolutePath ?: ""
        } else {
            application.cacheDir.absolutePath
        }
        // Every APK goes in this subfolder; mkdir creates only this last level, not missing
        // parents.
        path += "/app_upgrade"
        val file = File(path)
        if (!file.exists()) {
            file.mkdir()
        }

        // The file name comes from the version code; for example, "42" gives
        // ".../app_upgrade/42.apk".
        val name = "$versionCode.apk"
        val filePath = "$path/$name"

        val apkFile = File(filePath)
        // Comparing canonical paths rejects a versionCode that escapes the folder. For example,
        // "../x" resolves to the cache directory rather than app_upgrade, so an error is shown and
        // nothing downloads.
        if (apkFile.canonicalFile.parentFile != file.canonicalFile) {
            Log.e(TAG, " invalid apk name --- path: $filePath")
            showDownloadError()
            return
        }
        // Any earlier file with this name is deleted, and setPassIfAlreadyCompleted(false) below
        // also forces a fresh download rather than reusing the file.
        if (apkFile.exists()) {
            apkFile.delete()
        }

        // The download uses one connection and reports progress at most every 30 ms. Callbacks are
        // posted to the UI thread, which lets the listener update views directly.
        DownloadTask.Builder(url, File(path))
            .setConnectionCount(1)
            .setFilename(name)
            .setMinIntervalMillisCallbackProcess(30)
            .setPassIfAlreadyCompleted(false)
            .setAutoCallbackToUIThread(true)
            .build().enqueue(object : DownloadListener3() {

                override fun connected(task: DownloadTask, blockCount: Int, currentOffset: Long, totalLength: Long) {
                }

                override fun progress(task: DownloadTask, currentOffset: Long, totalLength: Long) {
                    // Integer percentage that truncates; 2,500,000 of 10,000,000 bytes gives 25.
                    val progress = ((currentOffset * 100) / totalLength).toInt()
                    setProgressValue(progress)
                }

                override fun retry(task: DownloadTask, cause: ResumeFailedCause) {
                }

                override fun started(task: DownloadTask) {
                }

                // The bar is set to 100 first. An optional update then dismisses, while a forced
                // one stays on screen, and the installer is started from the saved file path in
                // both cases.
                override fun completed(task: DownloadTask) {
                    setProgressValue(100)
                    if (!forceUpdate) {
                        dismiss()
                    }
                    com.blankj.utilcode.util.AppUtils.installApp(filePath)
                }

                // Logs the path and stack trace, then shows the toast and restores the buttons.
                override fun error(task: DownloadTask, e: Exception) {
                    Log.e(TAG, " download error --- path: $filePath")
                    e.printStackTrace()
                    showDownloadError()
                }

                override fun canceled(task: DownloadTask) {
                }

                override fun warn(task: DownloadTask) {
                }
            })
    }

    companion object {
        /**
         * Log tag taken from the class's simple name.
         */
        private val TAG = VersionUpdateDialog::class.simpleName
    }
}
