/*
 * Renders a read-only list of chat messages, held by a ChatPreviewViewModel, under a top bar with
 * a back button and an optional close button. MessagesPreviewRoute lays out the bar and a
 * LazyColumn, and hands each row to MessageItem together with the whole list. MessageItem needs
 * that list to compare a message with the one before it and to gather every image URL. It draws
 * the time separator or spacing, the avatar and the sender name, then passes the bubble to
 * MessageContent, which picks a layout from the runtime type of the message content. Navigation
 * leaves this screen only through the three callbacks passed down from the route, and images and
 * emojis load through Coil requests built during composition.
 */
package com.ixlevel.whochat.compose.ui.chat

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import avatar.AvatarInfo
import coil.compose.rememberAsyncImagePainter
import coil.disk.DiskCache
import coil.request.CachePolicy
import coil.request.ImageRequest
import com.garbetra.base.model.UserInfo
import com.garbetra.imcore.message.model.AudioMessage
import com.garbetra.imcore.message.model.FileMessage
import com.garbetra.imcore.message.model.ForwardMessage
import com.garbetra.imcore.message.model.IMessageContent
import com.garbetra.imcore.message.model.ImageMessage
import com.garbetra.imcore.message.model.RemoteEmojiMessage
import com.garbetra.imcore.message.model.TextMessage
import com.ixlevel.whochat.compose.ui.TopAppBar
import com.ixlevel.whochat.compose.vm.ChatPreviewViewModel
import com.ixlevel.whochat.imkit.IMCenter
import com.ixlevel.whochat.imkit.widget.view.AvatarImageView
import com.ixlevel.whochat.ui.fragment.emoji.EmojiViewModel
import app.socket.SocketLog
import chat.ui.model.MessageUiModel
import org.koin.androidx.compose.koinViewModel
import app.res2.ColorRes
import app.res2.DrawableIds

/**
 * Screen root. It reads title and messageList from the view model during composition, so changes
 * to those state holders recompose the bar and the list. The three navigation callbacks are passed
 * through unchanged to every row.
 */
@Composable
fun MessagesPreviewRoute(
    chatPreviewViewModel: ChatPreviewViewModel,
    showCloseIcon: Boolean = false,
    onBackClick: () -> Unit,
    onCloseClick: () -> Unit,
    toMessagePreViewScreen: (isGroup: Boolean?, source: List<String>, msgIds: List<String>) -> Unit,  //进入详情
    toPhotoPreViewScreen: (index: Int, urlList: MutableList<String>) -> Unit,  //进入图片预览页面
    toFilePreviewScreen: (content: IMessageContent) -> Unit
) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The back icon is always shown. The close icon is added only when showCloseIcon is true,
        // 10dp to its right.
        TopAppBar(
            navigationIcon = {
                Row(modifier = Modifier.padding(start = 16.dp)) {
                    Image(
                        painterResource(id = DrawableIds.back),
                        contentDescription = null,
                        modifier = Modifier
                            .size(28.dp)
                            .clickable(onClick = onBackClick)
                    )
                    if (showCloseIcon) {
                        Image(
                            painterResource(id = DrawableIds.close),
                            contentDescription = null,
                            modifier = Modifier
                                .padding(start = 10.dp)
                                .size(28.dp)
                                .clickable(onClick = onCloseClick)
                        )
                    }
                }
            },
            title = {
                Text(
                    text = chatPreviewViewModel.title.value,
                    color = colorResource(id = ColorRes.textPrimary),
                    fontSize = 17.sp
                )
            }
        )

        // Runs on every recomposition of this column, so it can log more than once per screen.
        SocketLog.logDebug("size: ${chatPreviewViewModel.messageList.size}")
        LazyColumn {
            // Keys tie remembered per-row state, such as the loaded user info and image URL, to
            // the message rather than its position. LazyColumn requires the uuid to be
            // unique across the list.
            itemsIndexed(chatPreviewViewModel.messageList, key = { _, item ->
                item.message.uuid
            }) { index, item ->
                MessageItem(index, item, chatPreviewViewModel.messageList, toMessagePreViewScreen, toPhotoPreViewScreen, toFilePreviewScreen)
            }
        }
    }
}

/**
 * index must be the position of item inside messages, because grouping reads the previous entry
 * through messages.getOrNull(index - 1). For the first row that lookup gives null on the
 * right-hand side of each sender comparison.
 */
@Composable
fun MessageItem(
    index: Int,
    item: MessageUiModel,
    messages: List<MessageUiModel>,
    toMessagePreViewScreen: (isGroup: Boolean?, source: List<String>, msgIds: List<String>) -> Unit,  //进入详情
    toPhotoPreViewScreen: (index: Int, urlList: MutableList<String>) -> Unit,  //进入图片预览页面
    toFilePreviewScreen: (content: IMessageContent) -> Unit
) {
    Column(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // A visible time snap puts a 24dp gap and the timestamp, centred between two weighted
        // dividers, in place of the sender-based gap. It also stops the row from being grouped
        // below, so the avatar is drawn again.
        if (item.isShowTimeSnap.value) {
            Spacer(modifier = Modifier.height(24.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Divider(modifier = Modifier
                    .height(0.5.dp)
                    .weight(1f), color = colorResource(id = ColorRes.divider)
                )
                Text(text = item.timeSnap.value,
                    modifier = Modifier.padding(horizontal = 8.dp),
                    color = colorResource(id = ColorRes.textSecondary),
                    fontSize = 14.sp)
                Divider(modifier = Modifier
                    .height(0.5.dp)
                    .weight(1f), color = colorResource(id = ColorRes.divider)
                )
            }
        } else {
            // With no time snap, the gap depends on the previous sender: 8dp for the same sender,
            // 20dp otherwise. For example, senders A, A, B with no time snaps get gaps of 20, 8
            // and 20.
            if (item.message.senderUid == messages.getOrNull(index - 1)?.message?.senderUid) {
                Spacer(modifier = Modifier.height(8.dp))
            } else {
                Spacer(modifier = Modifier.height(20.dp))
            }
        }

        Row(verticalAlignment = Alignment.Top) {
            // A row is grouped only when there is no time snap and the sender matches the previous
            // row. Grouped rows get a 40dp blank the width of the avatar, so their bubbles line up
            // under the first bubble of the run.
            if (!item.isShowTimeSnap.value && item.message.senderUid == messages.getOrNull(index - 1)?.message?.senderUid) {
                Spacer(modifier = Modifier.width(40.dp))
            } else {
                // Remembered per row. Because rows are keyed by uuid, the loaded info stays with
                // its message when the list shifts.
                var userInfo by remember { mutableStateOf<UserInfo?>(null) }

                // The effect restarts when senderUid changes. The null check skips loading again
                // once info is present. If loadUserInfo returns null, userInfo stays null and no
                // avatar is loaded.
                LaunchedEffect(item.message.senderUid) {
                    if (userInfo != null) {
                        return@LaunchedEffect
                    }

                    IMCenter.getInstance().userInfoManager.loadUserInfo(item.message.senderUid)?.let { info ->
                        userInfo = info
                    }
                }

                // AvatarImageView is a classic View hosted through AndroidView. The factory
                // creates it once, and update runs again whenever the userInfo state it reads
                // changes, so the avatar loads as soon as the info arrives.
                AndroidView(
                    factory = { context -> AvatarImageView(context) },
                    modifier = Modifier.size(40.dp),
                    update = { view ->
                        userInfo?.let { userInfo ->
                            view.loadAvatar(
                                AvatarInfo(
                                    userInfo.name,
                                    userInfo.avatarBucketName,
                                    userInfo.avatarObjectKey,
                                    userInfo.phone
                                )
                            )
                        }
                    }
                )
            }


            // The sender name and the bubble sit 8dp to the right of the avatar or of the grouping
            // indent.
            Column(modifier = Modifier.padding(start = 8.dp)) {
                // Whether to show the name comes from the UI model, not from the grouping logic
                // above.
                if (item.isShowSendName.value) {
                    Text(text = item.sendName.value,
                        modifier = Modifier.padding(bottom = 4.dp),
                        color = colorResource(id = ColorRes.textSecondary),
                        fontSize = 14.sp)
                }

                // A tap on an image rebuilds the list of all image URLs in message order, leaving
                // out images whose parseUrl returns null. It then opens the preview at the tapped
                // URL's place in that list. For example, images with URLs u1, none and u2 give
                // [u1, u2], and tapping u2 passes index 1. If the same URL appears twice, indexOf
                // returns the first match.
                MessageContent(messageModel = item,
                    Modifier,
                    toMessagePreViewScreen,
                    toPhotoPreViewScreen = { item ->
                        val currentUrl = item.parseUrl()
                        val urls: MutableList<String> = mutableListOf()

                        messages.forEach { item ->
                            val messageContent = item.message.messageContent
                            // Only ImageMessage content adds to the list, so other message types
                            // never shift the index.
                            if (messageContent is ImageMessage) {
                                messageContent.parseUrl()?.let { url ->
                                    urls.add(url)
                                }
                            }
                        }

                        toPhotoPreViewScreen(urls.indexOf(currentUrl), urls)
                    },
                    toFilePreviewScreen = toFilePreviewScreen)
            }
        }
        // Extra bottom space appears only under the row the model marks as last.
        if (item.isLastItem.value) {
            Spacer(modifier = Modifier.height(20.dp))
        }
    }
}


/**
 * Picks a layout from the runtime type of the content. Null content and any type not listed fall
 * into the else branch and draw nothing. Each branch uses the smart-cast messageContent to reach
 * its type's fields.
 */
@Composable
fun MessageContent(messageModel: MessageUiModel,
                   modifier: Modifier,
                   toMessagePreViewScreen: (isGroup: Boolean?, source: List<String>, msgIds: List<String>) -> Unit,  //进入详情
                   toPhotoPreViewScreen: (item: ImageMessage) -> Unit,  //进入图片预览页面
                   toFilePreviewScreen: (content: IMessageContent) -> Unit) {
    when (val messageContent: IMessageContent? = messageModel.message.messageContent) {
        is TextMessage, is AudioMessage -> {
            // Text and audio both show the prepared messageUiContent string, not fields of the
            // content, so audio appears as a plain text bubble.
            val text = messageModel.messageUiContent.value

            // The background comes before the padding, so the coloured bubble includes the 10dp
            // inner padding. Its colour depends on isSelfMsg.
            val containerModifier = modifier
                .defaultMinSize(minHeight = 44.dp)
                .wrapContentWidth()
                .background(color = if (messageModel.isSelfMsg) colorResource(id = ColorRes.selfBubble) else colorResource(
                    id = ColorRes.otherBubble
                ), shape = RoundedCornerShape(4.dp))
                .padding(10.dp)
            Text(
                text = text,
                modifier = containerModifier,
                color = colorResource(id = ColorRes.textPrimary),
                fontSize = 17.sp
            )
        }

        is FileMessage -> {
            // The end padding comes before the border, which leaves 20dp outside the border on the
            // right. The whole bordered card is clickable and passes the FileMessage to the file
            // preview.
            val containerModifier = modifier
                .padding(end = 20.dp)
                .fillMaxWidth()
                .border(
                    border = BorderStroke(1.dp, colorResource(id = ColorRes.border)),
                    RoundedCornerShape(4.dp)
                )
                .clickable {
                    toFilePreviewScreen(messageContent)
                }
            Card(
                modifier = containerModifier,
                colors = CardDefaults.cardColors(
                    containerColor = Color.White,
                    contentColor = Color.White,
                    disabledContainerColor = Color.Gray
                )
            ) {
                Row(modifier = Modifier.padding(horizontal = 12.dp)) {
                    // The icon drawable id comes from the UI model, not from the content.
                    Image(
                        painter = painterResource(messageModel.fileSuffixResId),
                        contentDescription = null,
                        modifier = Modifier
                            .padding(vertical = 15.dp)
                            .size(40.dp)
                    )
                    Column(
                        modifier = Modifier
                            .padding(start = 12.dp)
                            .padding(vertical = 12.dp)
                    ) {
                        // A null name shows as empty text. Long names are cut with an ellipsis
                        // after two lines.
                        Text(
                            text = messageContent.name ?: "",
                            color = colorResource(id = ColorRes.textPrimary),
                            fontSize = 17.sp,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 2
                        )
                        // The size text is a preformatted string from the UI model, and null shows
                        // as empty text.
                        Text(
                            text = messageModel.fileSize ?: "",
                            modifier = Modifier.padding(top = 2.dp),
                            color = colorResource(id = ColorRes.textSecondary),
                            fontSize = 14.sp
                        )
                    }
                }
            }
        }

        is ImageMessage -> {
            // The tap passes the ImageMessage up, and MessageItem turns it into an index and a URL
            // list.
            Card(
                shape = RoundedCornerShape(4.dp),
                border = BorderStroke(1.dp, colorResource(id = ColorRes.border)),
                modifier = modifier.clickable{
                    toPhotoPreViewScreen(messageContent)
                }
            ) {
                // imageUrl starts as null, so the card stays empty until the effect below has set
                // it.
                var imageUrl by remember { mutableStateOf<Any?>(null) }
                var cacheKey by remember { mutableStateOf<String?>(null) }

                // On first composition the effect sees null and sets the URL from parseUrl. When
                // imageUrl changes the effect restarts, but the null check stops a second parse.
                // If parseUrl returns null, nothing is drawn.
                LaunchedEffect(imageUrl) {
                    if (imageUrl == null) {
                        imageUrl = messageContent.parseUrl()
                    }
                }

                DiskCache.Builder().maxSizePercent(0.25)

                // The request asks Coil to decode at fixWidth by fixHeight, with memory and disk
                // caching enabled.
                if (imageUrl != null) {
                    val request = ImageRequest.Builder(LocalContext.current)
                        .data(imageUrl)
                        .size(messageContent.fixWidth, messageContent.fixHeight)
                        .allowHardware(true)   //占用内存较小，但是不能直接操作像素
                        .memoryCacheKey(cacheKey)
                        .memoryCachePolicy(CachePolicy.ENABLED)
                        .diskCacheKey(cacheKey)
                        .diskCachePolicy(CachePolicy.ENABLED)
                        .build()

                    // With no size modifier, the Image takes the painter's intrinsic size once
                    // loading finishes.
                    Image(
                        painter = rememberAsyncImagePainter(request),
                        contentDescription = null
                    )
                }
            }
        }

        is ForwardMessage -> {
            // Same bubble look as text messages. A tap opens the forwarded conversation using the
            // content's isGroup, source and msgIds.
            val containerModifier = modifier
                .defaultMinSize(minHeight = 44.dp)
                .wrapContentWidth()
                .background(color = if (messageModel.isSelfMsg) colorResource(id = ColorRes.selfBubble) else colorResource(
                    id = ColorRes.otherBubble
                ), shape = RoundedCornerShape(4.dp))
                .padding(10.dp)
                .clickable {
                    toMessagePreViewScreen(messageContent.isGroup, messageContent.source, messageContent.msgIds)
                }
            Column(
                modifier = containerModifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Uses the forward model's title, with a fixed fallback when the model or its
                // title is null.
                Text(
                    text = messageModel.forwardUiModel?.title ?: "会话记录",
                    color = colorResource(id = ColorRes.textPrimary),
                    fontSize = 17.sp
                )

                // Builds the preview as one "name:message" line per snapshot, joined by newlines
                // with none at the end. For example, snapshots (A, "hi") and (B, "ok") give
                // "A:hi\nB:ok". The Text below shows at most four lines and ellipsizes the rest.
                val forwardMessage = StringBuilder()

                messageModel.forwardUiModel?.messageSnap?.let { snap ->
                    snap.forEachIndexed { index, messageSnap ->
                        var temp = messageSnap.name + ":"
                        forwardMessage.append(temp)

                        temp = messageSnap.message
                        forwardMessage.append(temp)

                        if (index < snap.size - 1) {
                            temp = "\n"
                            forwardMessage.append(temp)
                        }
                    }
                }

                Text(
                    text = forwardMessage.toString(),
                    modifier = Modifier.padding(top = 8.dp),
                    color = colorResource(id = ColorRes.forwardText),
                    fontSize = 15.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 4
                )
            }
        }

        is RemoteEmojiMessage -> {
            // koinViewModel resolves the EmojiViewModel through Koin for the nearest
            // ViewModelStoreOwner, so emoji rows on this screen can share one instance.
            val emoji = koinViewModel<EmojiViewModel>()

            // emojiResult holds the second value returned by getEmojisById and is what Coil loads.
            // emojiUrl becomes the cache key.
            var emojiResult by remember { mutableStateOf<Any?>(null) }
            var emojiUrl by remember { mutableStateOf<String?>(null) }

            // The effect is keyed on emojiResult, so it runs on first composition, and when a
            // result is stored it restarts and exits at the null check. Only the first entry of
            // categoryIdList is used. If the second value is null, emojiResult stays null and
            // nothing is drawn.
            LaunchedEffect(emojiResult) {
                if (emojiResult != null) return@LaunchedEffect

                val categoryId = messageContent.categoryIdList!![0]
                val result = emoji.getEmojisById(categoryId, messageContent.eid, messageContent.bucketName, messageContent.fileName)
                emojiResult = result.second

                // Only when the first value equals 1 is a cache key set. The key is bucketName
                // followed by fileName, or empty when either part is empty. For example, "b/" and
                // "x.gif" give "b/x.gif".
                if (result.first == 1) {
                    emojiUrl = if (messageContent.bucketName.isNotEmpty() && messageContent.fileName.isNotEmpty()) {
                        messageContent.bucketName + messageContent.fileName
                    } else {
                        ""
                    }
                }
            }

            // Nothing is drawn until a result is stored.
            if (emojiResult != null) {
                val request = ImageRequest.Builder(LocalContext.current)
                    .data(emojiResult)
                    .allowHardware(true)

                // Caching with custom keys is set up only for a non-empty key. Otherwise the
                // request keeps Coil's default keys.
                if (emojiUrl?.isNotEmpty() == true) {
                    request.memoryCacheKey(emojiUrl)
                        .memoryCachePolicy(CachePolicy.ENABLED)
                        .diskCacheKey(emojiUrl)
                        .diskCachePolicy(CachePolicy.ENABLED)
                }

                // The emoji is drawn at a fixed 128dp square, whatever its source size.
                Image(
                    painter = rememberAsyncImagePainter(request.build()),
                    contentDescription = null,
                    modifier = Modifier
                        .size(128.dp)
                )
            }
        }

        else -> Unit
    }
}
