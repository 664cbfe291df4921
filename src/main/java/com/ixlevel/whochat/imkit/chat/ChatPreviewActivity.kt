package com.ixlevel.whochat.imkit.chat

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.background
import androidx.compose.material.Surface
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.ixlevel.whochat.compose.nav.MessagePreviewNavGraph
import com.ixlevel.whochat.compose.nav.MessagesPreviewDestination
import com.ixlevel.whochat.compose.theme.ComposeApplicationTheme

class ChatPreviewActivity() : ComponentActivity() {
    companion object {
        fun start(context: Context, isGroup: Boolean?, source: List<String>, msgIds: List<String>) {
            val intent = Intent(context, ChatPreviewActivity::class.java)
            // Sent as a string so that null survives. toBoolean turns only "true", in any case,
            // into true.
            intent.putExtra("isGroup", isGroup?.toString())
            // Copied into an ArrayList so that it can go in as an extra and be read back with
            // getStringArrayListExtra.
            intent.putExtra("source", java.util.ArrayList(source))
            intent.putExtra("ids", java.util.ArrayList(msgIds))
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Edge-to-edge is set up before super.onCreate, so the decor view draws behind the system
        // bars from the start.
        enableEdgeToEdge()
        WindowCompat.setDecorFitsSystemWindows(window, false)

        super.onCreate(savedInstanceState)
        // Returns insets unconsumed, leaving them for the Compose content to handle.
        ViewCompat.setOnApplyWindowInsetsListener(window.decorView) {
                _: View, insets: WindowInsetsCompat ->
            insets
        }

        val msgIds = intent.getStringArrayListExtra("ids")
        // Without message ids there is nothing to preview, so the activity closes.
        if (msgIds == null) {
            finish()
            return
        }
        val isGroup = intent.getStringExtra("isGroup")?.toBoolean()
        // May be null; it is passed on as is.
        val source = intent.getStringArrayListExtra("source")

        setContent {
            ComposeApplicationTheme {
                Surface(modifier = Modifier.background(Color.White)) {
                    val systemUiController = rememberSystemUiController()
                    // Runs after every successful composition, reapplying a white status bar with
                    // dark icons.
                    SideEffect {
                        systemUiController.setStatusBarColor(
                            Color.White,
                            true
                        )
                    }
                    MessagePreviewNavGraph(
                        startDestination = MessagesPreviewDestination.navigateTo(
                            isGroup = isGroup,
                            source = source,
                            msgIds = msgIds
                        ),
                        isGroup = isGroup,
                        source = source,
                        ids = msgIds
                    )

                }
            }
        }
    }


}
