/*
 * Shows one chat session as a Compose screen. onCreate reads the chat type and session id from the
 * launching intent, then builds a top bar with a back icon and a title taken from the view model's
 * inputText, followed by a LazyColumn of the view model's messages. Only after the content is set
 * does it ask the view model to fetch messages for the session. If either intent extra is missing,
 * the activity finishes before any content is set or any fetch starts.
 */
package com.ixlevel.whochat.imkit.chat.v2

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.Surface
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.res2.ColorRes
import app.res2.DrawableIds
import app.socket.SocketLog
import com.ixlevel.whochat.compose.theme.ComposeApplicationTheme
import com.ixlevel.whochat.compose.ui.TopAppBar
import com.ixlevel.whochat.compose.ui.chat.MessageItem
import com.ixlevel.whochat.store.UserInfo
import org.koin.androidx.viewmodel.ext.android.viewModel

class ChatComposeActivity : ComponentActivity() {

    companion object

    /**
     * Read once when the activity instance is created, and passed as both userId and currentUserId
     * to fetchMessages.
     */
    val currentUserId = UserInfo.uid
    /**
     * Assigned in onCreate before setContent and the fetch, so every later read sees a value;
     * reading it earlier would throw UninitializedPropertyAccessException.
     */
    lateinit var chatType: String
    lateinit var sessionId: String

    /**
     * The Koin delegate resolves the view model lazily on first access, scoped to this activity.
     */
    private val viewModel: ChatComposeViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // finish() alone does not stop onCreate, so the return is needed to skip setContent and
        // fetchMessages when the "t" extra is absent.
        chatType = intent.getStringExtra("t") ?: run {
            finish()
            return
        }

        // Same early exit as above, for a missing "sid" extra.
        sessionId = intent.getStringExtra("sid") ?: run {
            finish()
            return
        }
        setContent {
            ComposeApplicationTheme() {
                Surface(
                    modifier = Modifier
                ) {
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                        modifier = Modifier.fillMaxSize()
                    ) {
                        TopAppBar(
                            elevation = true,
                            leftContent = {
                                Row(
                                    verticalAlignment = Alignment.Top,
                                    horizontalArrangement = Arrangement.Start,
                                    modifier = Modifier.padding(start = 16.dp)
                                ) {
                                    Image(
                                        painter = painterResource(id = DrawableIds.ic_back),
                                        contentDescription = null,
                                        modifier = Modifier
                                            .size(28.dp)
                                            .clickable {
                                                // Tapping the back icon closes this screen.
                                                finish()
                                            })

                                }

                            },
                            content = {
                                Text(
                                    text = viewModel.inputText.value,
                                    color = colorResource(id = ColorRes.title_text),
                                    fontSize = 17.sp
                                )
                            }

                        )
                        // Runs on every composition of this Column, so it logs the message count
                        // each time the content is recomposed.
                        SocketLog.logDebug("size: ${viewModel.messages.size}")
                        LazyColumn() {
                            // Keying by uuid keeps each row's composed state with its message when
                            // items are inserted or shift position. Compose rejects duplicate
                            // keys, so every message in the list needs a distinct uuid.
                            itemsIndexed(viewModel.messages, key = { _, item ->
                                item.getMessage().uuid
                            }) { index, item ->
                                MessageItem(
                                    index,
                                    item,
                                    viewModel.messages,
                                    { _, _, _ ->

                                    }, { _, _ ->

                                    }, {

                                    }
                                )
                            }
                        }
                    }
                }

            }
        }

        // Start fetching messages
        viewModel.fetchMessages(
            userId = currentUserId,
            sessionId = sessionId,
            currentUserId = currentUserId,
            chatType = chatType
        )
    }
}
