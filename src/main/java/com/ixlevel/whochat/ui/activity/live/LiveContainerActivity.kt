package com.ixlevel.whochat.ui.activity.live

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.NavHostFragment
import com.ixlevel.whochat.R

/**
 * The live screens' host on live_nav: the guide (start a broadcast or pick a running one), the
 * live room and its end. A stream handed in (a live shared in chat) opens straight in the room;
 * the intent's extras are the start destination's arguments.
 */
class LiveContainerActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_live_container)
        val navController = (supportFragmentManager.findFragmentById(R.id.live_nav_host) as NavHostFragment).navController
        val graph = navController.navInflater.inflate(R.xml.live_nav)
        if (intent.getStringExtra("stream") != null) graph.setStartDestination(R.id.liveFragment)
        navController.setGraph(graph, intent.extras)
    }

    companion object {
        /**
         * liveType 0 is the anchor's own stream, 1 a viewer's; from 1 takes up a stream that is
         * already running instead of showing the start screen.
         */
        fun start(activity: Activity, liveType: Int, anchorId: String?, app: String?, stream: String?, from: Int? = null) {
            activity.startActivity(Intent(activity, LiveContainerActivity::class.java).apply {
                putExtra("key_live_type", liveType)
                putExtra("anchorId", anchorId)
                putExtra("app", app)
                putExtra("stream", stream)
                from?.let { putExtra("key_live_from", it) }
            })
        }
    }
}
