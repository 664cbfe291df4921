/*
 * Builds the Compose navigation graph for previewing forwarded chat messages. It has two
 * destinations: a message list and a photo pager. The message destination gets its data in one of
 * two ways. If the "init" argument is not 1, it uses the isGroup, source and ids parameters. If it
 * is 1, it reads the values from the nav arguments, where source and msgIds are JSON string lists
 * decoded with Moshi. In both cases the view model fetches once per entry. The screen's callbacks
 * then push nested previews, start ImagePreviewActivity, or open file messages according to their
 * download status.
 */
package com.ixlevel.whochat.compose.nav

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.garbetra.imcore.enums.FileStatus
import com.garbetra.imcore.message.model.FileMessage
import com.squareup.moshi.Moshi
import com.ixlevel.whochat.compose.ui.chat.MessagesPreviewRoute
import com.ixlevel.whochat.compose.vm.ChatPreviewViewModel
import com.ixlevel.whochat.imkit.activity.ImagePreviewActivity
import app.permission2.FileOpener
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject
import com.squareup.moshi.Types

@Composable
fun MessagePreviewNavGraph(
    modifier: Modifier = Modifier,
    startDestination: String,
    controller: NavHostController = rememberNavController(),
    isGroup: Boolean?,
    source: ArrayList<String>?,
    ids: ArrayList<String>) {
    val context = LocalContext.current
    NavHost(
        navController = controller,
        startDestination = startDestination,
        modifier = modifier
            .fillMaxSize()
            .background(Color.White),
    ) {
        composable(
            route = MessagesPreviewDestination.routePattern,
            arguments = MessagesPreviewDestination.arguments
        ) { entry ->
            val viewModel = koinViewModel<ChatPreviewViewModel>()
            val moshi = koinInject<Moshi>()
            // A missing "init" key reads as 0, and null arguments compare as null, so both cases
            // choose the parameter-driven branch.
            val isInit = entry.arguments?.getInt("init") == 1
            if(!isInit) {
                // The rememberSaveable calculation runs only when no saved value exists for this
                // entry. The fetches therefore happen once and are not repeated on recomposition
                // or after state is restored. The key string is just the value that gets saved.
                rememberSaveable {
                    val key = "$isGroup/$source/$ids"
                    viewModel.fetchMessages(ids,isGroup)
                    viewModel.fetchTitle(isGroup,source)
                    key
                }
            }else {
                // getBoolean returns false when the key is absent, so gr is null only when the
                // arguments bundle itself is null.
                val gr = remember { entry.arguments?.getBoolean("isGroup") }
                // Malformed or missing JSON yields an empty list, so the fetch calls always
                // receive a non-null list.
                val s = remember { entry.arguments?.getString("source")?.parseSourceList(moshi) ?: arrayListOf() }
                val msgIds = remember { entry.arguments?.getString("msgIds")?.parseSourceList(moshi) ?: arrayListOf() }

                rememberSaveable {
                    val key = "$gr/$s/$msgIds"
                    viewModel.fetchMessages(msgIds,gr)
                    viewModel.fetchTitle(gr,s)
                    key
                }
            }
            // The close icon is shown only for entries opened with init=1.
            MessagesPreviewRoute(
                chatPreviewViewModel = viewModel,
                showCloseIcon = isInit,
                onBackClick = {
                    if (!controller.popBackStack()) {
                        (context as? Activity)?.finish()
                    }
                },
                onCloseClick = { (context as? Activity)?.finish() },
                toMessagePreViewScreen = { gr, s, msgIds ->
                    controller.navigate(MessagesPreviewDestination.navigateTo(gr,s,msgIds))
                },
                toPhotoPreViewScreen = { p, imgUrls ->
                    ImagePreviewActivity.start(context, p, imgUrls)
                },
                toFilePreviewScreen = { content ->
                    val fileMessage = content as? FileMessage ?: return@MessagesPreviewRoute
                    when(fileMessage.status) {
                        // Files that are not downloaded yet, or are still downloading, go to the
                        // file-message preview. Downloaded files open by their stored URI, with an
                        // empty name when none is set. Any other status, or a missing URI, does
                        // nothing.
                        FileStatus.UN_DOWNLOAD,
                        FileStatus.DOWNLOADING ->
                            FileOpener.openFileMessagePreview(context,fileMessage)
                        FileStatus.DOWNLOAD_SUCCESS -> {
                            fileMessage.fileUri?.let { FileOpener.openFileUri(context,fileMessage.name ?: "",it) }
                        }
                        else -> {}
                    }
                }
            )
        }
        composable(
            route = PhotoPreviewPagerDestination.routePattern,
            arguments = PhotoPreviewPagerDestination.arguments
        ) { entry ->
            ChatNavGraphContent(entry)
        }
    }
}

/**
 * Delegates to parseJsonList, so both names parse the same way.
 */
fun String.parseSourceList(moshi:Moshi): ArrayList<String> {
    return parseJsonList(moshi)
}

fun String.parseJsonList(moshi: Moshi): ArrayList<String> {
    // The adapter is lenient and accepts non-strict JSON. Any exception, or JSON null, leads to an
    // empty list. For example, ["1","2"] gives [1, 2], while text that is not an array throws and
    // gives [].
    val list = try {
        val adapter = moshi.adapter<List<String>>(
            Types.newParameterizedType(List::class.java, String::class.java)
        )
        adapter.lenient().fromJson(this)
    } catch ( _: Exception) {
        null
    }
    // The result is copied into a new ArrayList because callers need an ArrayList and the adapter
    // returns a plain List.
    return if (list != null) ArrayList(list) else arrayListOf()
}
