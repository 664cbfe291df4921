/*
 * Drives a shared loading-state layout from a status code. setStatus hides the root for -1 and for
 * any unknown code. Otherwise it shows the root, hides all its children, then makes one child
 * visible: hint text, progress bar, retry item, or icon with label. Empty text falls back to a
 * default message, and icon -1 keeps the current image.
 */
package app.util4

import app.databinding.LoadingStateBinding
import app.extensions.setChildrenGone
import app.extensions.setGone
import app.extensions.setVisible
/**
 * 状态视图的状态值
 */
object AppState {
    const val EMPTY = 0
    const val LOADING = 1
    const val ERROR = 2
    const val EMPTY_RESULT = 3
}

fun LoadingStateBinding.hideStatus() = setStatus(-1)

fun LoadingStateBinding.showEmptyResult(text: String = "", icon: Int = -1) = setStatus(AppState.EMPTY_RESULT, text, icon)

fun LoadingStateBinding.showErrorWithRetry(block: () -> Unit) = setStatus(AppState.ERROR, retry = block)

fun LoadingStateBinding.showHint(text: String = "") = setStatus(AppState.EMPTY, text)

fun LoadingStateBinding.setStatus(status: Int, text: String = "", icon: Int = -1, retry: (()-> Unit)? = null) {
    if(status == -1) {
        root.setGone()
        return
    }

    root.setVisible()
    root.setChildrenGone()
    when(status) {
        AppState.EMPTY -> {
            hintText.text = text.ifEmpty { "输入关键词开始搜索" }
            hintText.setVisible()
        }
        AppState.LOADING -> {
            progressBar.setVisible()
        }
        AppState.ERROR -> {
            simpleItem.root.setVisible()
            // The listener is replaced on each call, so only the latest retry block runs, and a
            // null retry makes clicks do nothing.
            simpleItem.root.setOnClickListener { retry?.invoke() }
        }
        AppState.EMPTY_RESULT -> {
            if(icon != -1) imageText.iconImage.setImageResource(icon)
            imageText.iconLabel.text = text.ifEmpty { "搜索无果~" }
            imageText.root.setVisible()
        }
        else -> root.setGone()
    }
}
