/*
 * Shows one remote file's icon, name and size, and lets the user download it through
 * DownloadManager or open it once it is on the device. setupViews reads the file's location from
 * intent extras, asks DownloadManager for any earlier state and labels the title button to match.
 * download() sends progress through a state flow into that same button. Its callbacks update
 * downloadStatus, which decides what the next tap does.
 */
package com.ixlevel.whochat.imkit.activity

import android.view.View
import androidx.lifecycle.lifecycleScope
import ui.base.BindingActivity
import android.util.Log
import com.garbetra.imcore.enums.FileStatus
import com.ixlevel.whochat.databinding.ActivityFilePreviewBinding
import com.ixlevel.whochat.imkit.download.DownloadManager
import app.permission2.FileOpener
import app.permission2.getFileIconRes
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class FilePreviewActivity : BindingActivity<ActivityFilePreviewBinding>(ActivityFilePreviewBinding::inflate) {
    var bucketName: String? = null
    var objectKey: String? = null
    private var fileName: String? = null
    private var size: String? = null
    private var unit: String? = null

    /**
     * Gates the title button: taps while DOWNLOADING are ignored, so a second request is not
     * started alongside the first.
     */
    var downloadStatus= FileStatus.UN_DOWNLOAD

    override fun setupViews() {
        intent.getStringExtra("bucketName")?.let { bucketName = it }
        intent.getStringExtra("objectKey")?.let { objectKey = it }
        intent.getStringExtra("fileName")?.let { fileName = it }
        intent.getStringExtra("size")?.let { size = it }
        intent.getStringExtra("unit")?.let { unit = it }

        // Without the file's location and name there is nothing to preview
        if (bucketName.isNullOrEmpty() || objectKey.isNullOrEmpty() || fileName.isNullOrEmpty()) {
            finish()
            return
        }

        binding.toolBar.setNavigationVisibility(View.VISIBLE)
        binding.toolBar.setNavigationOnClickListener { finish() }
        binding.toolBar.applyStyle()

        binding.icon.setImageResource(getFileIconRes(this, fileName!!))
        binding.subtitle.text=fileName

        binding.caption.text=size+unit

        // Restores earlier download state for this object, so a file that has already finished
        // opens directly instead of downloading again.
        val pair = DownloadManager.resumeFileState(bucketName, objectKey)
        downloadStatus = pair.first
        if(pair.first == FileStatus.DOWNLOAD_SUCCESS){
            binding.title.text="打开文件"
        }else{
            binding.title.text="开始下载"
        }
        binding.title.setOnClickListener {
            if(downloadStatus==FileStatus.DOWNLOAD_SUCCESS){
                with(FileOpener) { openLocalFile(DownloadManager.getLocalPath(bucketName!!, objectKey!!)) }
            }else if(downloadStatus!=FileStatus.DOWNLOADING){
                download()
            }
        }
    }

    override fun setupListeners() {

    }

    private fun download() {
        downloadStatus= FileStatus.DOWNLOADING
        // Progress callbacks only set this flow's value; the collector launched on lifecycleScope
        // writes the percentage to the title, and a StateFlow keeps just the latest value.
        var flow=MutableStateFlow(0)
        lifecycleScope.launch {
            flow.collect{
                binding.title.text="$it%"
            }
        }
        Log.d("FilePreviewActivity", "download from: ${DownloadManager.resumeFileState(bucketName, objectKey)}")
        // Progress is cur*100/total as an Int, so 512 of 2048 shows 25%.
        DownloadManager.createRequest(bucketName!!, objectKey!!)
            .addCallbacks({
                // The outcome is applied inside lifecycleScope, which runs on the main dispatcher
                // and stops with the activity's lifecycle.
                lifecycleScope.launch {
                    downloadStatus= FileStatus.DOWNLOAD_SUCCESS
                    binding.title.text="打开文件"
                }
            }, { cur, total ->
                flow.value =(cur*100/total).toInt()
            }, {
                // On failure the status becomes ERROR so the next tap retries, while the title
                // keeps its last percentage.
                lifecycleScope.launch {
                    downloadStatus= FileStatus.ERROR
                }
            }).download()
    }

}
