/*
 * Opens a contact directory tree in a nav-hosted fragment, starting at the node given by an id
 * path. The path, structure id and root flag travel as intent extras and are forwarded as start
 * arguments to the tree fragment.
 */
package com.ixlevel.whochat.imkit.contact

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import ui.base.BindingActivity
import com.ixlevel.whochat.databinding.ActivityContactTreeBinding
import res.NavigationIds
import app.res2.ResourceIds

/**
 * 通讯录目录树页面：按 absoluteIdPath 在导航图中打开目录节点。
 */
class ContactTreeActivity : BindingActivity<ActivityContactTreeBinding>(ActivityContactTreeBinding::inflate) {

    private lateinit var absoluteIdPath: String
    private var structureId = ""

    override fun setupViews() {
        // The extras use the same keys that start writes.
        intent.getStringExtra("absoluteIdPath")?.let { absoluteIdPath = it }
        intent.getStringExtra("structureId")?.let { structureId = it }
        // Without an absoluteIdPath there is no node to open, so the activity closes before
        // touching navigation.
        if (!::absoluteIdPath.isInitialized) {
            finish()
            return
        }
        val navController = binding.fragmentContainer.getFragment<Fragment>().findNavController()
        val graph = navController.navInflater.inflate(NavigationIds.contactTree)
        // The start destination is forced to the tree fragment here, in code, before the graph is
        // attached.
        graph.setStartDestination(ResourceIds.contactTreeFragment)
        navController.setGraph(graph, Bundle().apply {
            putString("absoluteIdPath", absoluteIdPath)
            // isStartRoot defaults to true when the extra is absent; structureId falls back to an
            // empty string.
            putBoolean("isStartRoot", intent.getBooleanExtra("isStartRoot", true))
            putString("structureId", structureId)
        })
    }

    override fun setupListeners() {}

    companion object {
        fun start(context: Context, idPath: String, structureId: String, isStartRoot: Boolean) {
            val intent = Intent(context, ContactTreeActivity::class.java)
            intent.putExtra("absoluteIdPath", idPath)
            intent.putExtra("isStartRoot", isStartRoot)
            intent.putExtra("structureId", structureId)
            context.startActivity(intent)
        }
    }
}
