/*
 * Plays a Lottie animation at launch and, when it ends, opens the main screen or the login screen,
 * depending on whether the view model reports a logged-in user. Before the layout is inflated,
 * onCreate reads any push payload from the launching intent into pushIntent. The animation-end
 * callback later forwards that payload to the main screen together with a deep-link url.
 * Navigation happens only in the animator listener, which is attached after the content view is
 * set and removed in onDestroy.
 */
package com.ixlevel.whochat.ui.activity.splash

import android.animation.Animator
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import ui.base.ConfiguredActivity
import com.ixlevel.whochat.data.items.PushData
import com.ixlevel.whochat.data.items.PushIntent
import app.databinding.LottieBinding
import com.ixlevel.whochat.network.http.moshi
import com.ixlevel.whochat.ui.activity.login.LoginActivity
import com.ixlevel.whochat.ui.activity.main.MainActivity
import org.koin.androidx.viewmodel.ext.android.viewModel
import push.PushHelper
import app.socket.SocketLog
import com.ixlevel.whochat.ui.activity.splash.SplashViewModel
import app.util4.SystemBarsUtils

@SuppressLint("CustomSplashScreen")
class SplashActivity : ConfiguredActivity() {
    private lateinit var binding: LottieBinding

    private var pushIntent: PushIntent? = null

    private val viewModel by viewModel<SplashViewModel>()

    private val delays = arrayOf<Long>(360, 480, 600, 720, 840, 1320, 1480, 1640)
    /**
     * Only the end callback does anything; the start, cancel and repeat callbacks are left empty.
     */
    private val animatorListener = object : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {
        }

        override fun onAnimationEnd(animation: Animator) {
            Log.d("zzz", "SplashActivity  onAnimationEnd")
            val data = this@SplashActivity.intent?.data

            // This is null when the launching intent has no data or no url parameter, and it is
            // still put as shareLink in that case.
            val url = data?.getQueryParameter("url")

            val intent: Intent
            if (viewModel.isUserLogin()) {
                intent = Intent(this@SplashActivity, MainActivity::class.java).apply {
                    pushIntent?.let {
                        this.putExtra("pushIntent", it)
                    }
                    this.putExtra("shareLink", url)
                }
            } else {
                // A user who is not logged in goes to login without the push or share data.
                intent = Intent(this@SplashActivity, LoginActivity::class.java)

            }
            startActivity(intent)
            // Finishing removes the splash from the back stack, so pressing back from the next
            // screen does not return to it.
            finish()
        }

        override fun onAnimationCancel(animation: Animator) {

        }

        override fun onAnimationRepeat(animation: Animator) {
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SocketLog.logDebug("SplashActivity---onCreate")
        SystemBarsUtils.setEdgeToEdge(window, true) // 绘制在下方
        val windowInsetsController =
            WindowInsetsControllerCompat(window, window.decorView)// NavigationBar隐藏
        windowInsetsController.hide(WindowInsetsCompat.Type.navigationBars())
        windowInsetsController.systemBarsBehavior =
            WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE

        parsePushIntent()
        binding = LottieBinding.inflate(layoutInflater)
        setContentView(binding.root)
        PushHelper.init(application)
        binding.lottieView.addAnimatorListener(animatorListener)
    }

    override fun onDestroy() {
        super.onDestroy()
        binding.lottieView.removeAllAnimatorListeners()
    }
    private fun parsePushIntent() {
        val taskId = intent.getStringExtra("gttask")
        val msgId = intent.getStringExtra("gtaction")
        val payload = intent.getStringExtra("payload")

        if (payload != null) {
            // Malformed JSON throws inside runCatching and yields null, so a bad payload just
            // leaves pushIntent unset. Missing task or action ids become empty strings.
            val pushData = runCatching {
                moshi().adapter(PushData::class.java).fromJson(payload)
            }.getOrNull()
            val sid = pushData?.sid
            if (sid != null) {
                this.pushIntent = PushIntent(taskId.orEmpty(), msgId.orEmpty(), sid)
            }
        }
    }


}
