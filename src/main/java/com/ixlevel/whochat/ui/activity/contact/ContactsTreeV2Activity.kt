/*
 * Hosts a browsable contact tree, showing one ContactsNodeFragment at a time in a single
 * container. The node from the "arg_node" extra becomes the base fragment, outside the back stack.
 * Each later showNode pushes an entry named by its nodeId. Back presses pop those entries or
 * finish the activity.
 */
package com.ixlevel.whochat.ui.activity.contact

import android.util.Log
import androidx.activity.OnBackPressedCallback
import ui.base.BindingActivity
import com.ixlevel.whochat.data.items.ContactsNodeBean
import com.ixlevel.whochat.databinding.ActivityContactsTreeV2Binding
import com.ixlevel.whochat.ui.fragment.contact.ContactsNodeFragment
import app.res2.ResourceIds

/**
 * 联系人树界面，用于承载联系人树的Fragment
 */
class ContactsTreeV2Activity : BindingActivity<ActivityContactsTreeV2Binding>(ActivityContactsTreeV2Binding::inflate) {


    /**
     * Enabled from creation, it handles every back press for this activity.
     */
    val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            Log.d("zzz", "supportFragmentManager.backStackEntryCount:${supportFragmentManager.backStackEntryCount}.")
            // The base node is not on the back stack. With one entry, the root plus one opened
            // node, back finishes the activity instead of returning to the root.
            if (supportFragmentManager.backStackEntryCount > 1) {
                supportFragmentManager.popBackStack()
            } else {
                finish()
            }
        }
    }
    override fun setupViews() {
        //添加物理返回键事件监听
        onBackPressedDispatcher.addCallback(backPressedCallback)

        // Without this extra, the container stays empty.
        val node: ContactsNodeBean? = intent.getParcelableExtra("arg_node")
        if (node != null) {
            showNode(node, false)
        }
    }

    override fun setupListeners() {
    }

    /**
     * 跨节点跳转
     */
    fun showNode(node: ContactsNodeBean, needAddToBackStack: Boolean = true){
        val transaction = supportFragmentManager.beginTransaction()
        val fragment =ContactsNodeFragment.newInstance(node)
        // Replace keeps exactly one node fragment in the container.
        transaction.replace(ResourceIds.fragmentContainer, fragment)
        if (needAddToBackStack) {
            transaction.addToBackStack(node.nodeId)
        }
        // The commit is asynchronous, so the fragment appears after the current call returns.
        transaction.commit()
    }
}
