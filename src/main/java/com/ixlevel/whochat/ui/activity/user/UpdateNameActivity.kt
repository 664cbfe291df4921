/*
 * Edits the display name of either a user or a group. start passes the target id, the current name
 * and a group flag as intent extras. initView reads them, fills the text field cut to the length
 * limit, and adds a watcher that keeps the counter and the save item's colour in step with the
 * text. The save item calls saveName, which submits the new name through the view model and, on
 * success, updates the IM center before closing.
 */
package com.ixlevel.whochat.ui.activity.user

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import ui.base.BindingActivity
import com.ixlevel.whochat.data.network.dto.UserHeadImageParam
import com.ixlevel.whochat.databinding.ActivityUpdateNameBinding
import com.ixlevel.whochat.imkit.IMCenter
import com.ixlevel.whochat.ui.view.toast.OcegToast
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import theme.ThemeColors

class UpdateNameActivity :
    BindingActivity<ActivityUpdateNameBinding>(ActivityUpdateNameBinding::inflate) {

    companion object {
        /**
         * type is stored under the "isGroup" key, and initView reads the same three keys, so
         * renaming a key here without changing it there breaks the hand-off.
         */
        fun start(context: Context, id: String, name: String, type: Boolean) {
            val intent = Intent(context, UpdateNameActivity::class.java)
            intent.putExtra("id", id)
            intent.putExtra("name", name)
            intent.putExtra("isGroup", type)
            context.startActivity(intent)
        }
    }

    private val viewModel by viewModel<UserInfoViewModel>()
    private var nameView: TextView? = null
    /**
     * Holds the character limit: 20 for groups, 16 otherwise, set in initView before any text is
     * shown.
     */
    private var maxLenght = 16
    private lateinit var id: String
    private lateinit var name: String
    /**
     * Serves as the baseline for an unchanged name, and both the watcher and saveName compare the
     * field against it.
     */
    private var originalName = ""
    private var isGroup = false

    override fun setupListeners() {
    }

    override fun initView() {
        intent.getStringExtra("id")?.let { id = it }
        intent.getStringExtra("name")?.let { name = it }
        isGroup = intent.getBooleanExtra("isGroup", false)
        maxLenght = if (isGroup) 20 else 16
        originalName = name

        binding.toolbar.setNavigationOnClickListener {
            finish()
        }
        binding.toolbar.setTitle(if (isGroup) "修改群名称" else "修改姓名")
        binding.toolbar.addTextItem(
            "保存",
            {
                (it as TextView).setTextColor(resources.getColor(ThemeColors.inactive))
                // The first lambda gets the created item view, and keeping it lets the watcher
                // switch its colour between inactive and active.
                nameView = it
            },
            {
                saveName()
            }
        )
        // A stored name longer than the limit is cut, so a 25-character group name shows only its
        // first 20 characters.
        if (originalName.length > maxLenght) {
            binding.etName.setText(originalName.take(maxLenght))
        } else {
            binding.etName.setText(originalName)
        }
        // The counter appears at start only when a name was passed, so a 5-character user name
        // reads "5/16".
        if (originalName.isNotEmpty()) {
            binding.tvCount.visibility = View.VISIBLE
            binding.tvCount.setText("${binding.etName.length()}/${maxLenght}")
        }
        binding.etName.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(name: Editable?) {
                val text = name?.toString()
                if (text.isNullOrEmpty()) {
                    binding.tvCount.setText("")
                    binding.tvCount.visibility = View.GONE
                    nameView?.setTextColor(resources.getColor(ThemeColors.inactive))
                } else {
                    nameView?.setTextColor(resources.getColor(ThemeColors.active))
                    binding.tvCount.visibility = View.VISIBLE
                    // Calling setText inside afterTextChanged runs this watcher again with the cut
                    // text, which then takes the else branch. Pasting 18 characters into a user
                    // name leaves 16 characters and "16/16".
                    if (text.length > maxLenght) {
                        binding.etName.setText(text.take(maxLenght))
                        binding.tvCount.setText("${maxLenght}/${maxLenght}")
                    } else {
                        binding.tvCount.setText("${text.length}/${maxLenght}")
                    }
                    // An unchanged name leaves the save button inactive
                    if (binding.etName.text.toString() == originalName) {
                        nameView?.setTextColor(resources.getColor(ThemeColors.inactive))
                    }
                }
            }

            override fun beforeTextChanged(p0: CharSequence?,
                                           p1: Int,
                                           p2: Int,
                                           p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?,
                                       p1: Int,
                                       p2: Int,
                                       p3: Int) {
            }

        })
    }

    private fun saveName() {
        val nowName = binding.etName.text.toString()
        // Empty or unchanged text returns without a request, the same cases in which the watcher
        // shows the item as inactive.
        if (binding.etName.text.isNullOrEmpty() || nowName == originalName) {
            return
        }
        // The request runs in lifecycleScope, so it is cancelled if the activity is destroyed
        // before it returns.
        lifecycleScope.launch {
            val isSuccess = viewModel.uploadUserHeadImage(
                UserHeadImageParam(
                    id,
                    "",
                    "",
                    "",
                    nowName
                )
            )
            // On failure no message is shown and the screen stays open for another try.
            if (isSuccess) {
                OcegToast.showToast(message = "保存成功")
                val iMCenter = IMCenter.getInstance()
                // A group is refreshed from the IM center by id, while a user's saved info is
                // given the new name directly.
                if (isGroup) {
                    iMCenter.updateGroupInfo(id)
                } else {
                    iMCenter.userInfoManager.saveUserInfo(id, nowName)
                }
                finish()
            }
        }
    }
}
