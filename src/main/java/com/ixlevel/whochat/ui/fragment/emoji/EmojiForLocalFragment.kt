/*
 * Shows two six-column emoji grids, a recent one above a full one, both filled from
 * EmojiViewModel's LiveData and refreshed by observers. Tapping an emoji inserts it at the cursor
 * of the EditText given through setInputEdit and appends the entry to the view model's recent
 * list, which is saved in onPause. setInputEdit and setEventListener should be called before
 * setupViews runs, because monitorInput reads inputEdit once there. The text watcher attached then
 * is kept in fields so onDestroyView can detach it from the external EditText.
 */
package com.ixlevel.whochat.ui.fragment.emoji

import util.DensityUtils
import android.content.res.Resources
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.FragmentEmojiForLocalBinding
import com.ixlevel.whochat.imkit.keyboard.model.EmojiEntry
import app.emoji.EmojiAdapter
import app.extensions.setGone
import app.extensions.setVisible
import com.ixlevel.whochat.imlib.util.clickFlow
import com.ixlevel.whochat.imlib.util.throttleFirst
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import listener.OnEmojiClickListener
import event.EmojiEventListener

import org.koin.android.ext.android.inject
import ui.base.BindingFragment

class EmojiForLocalFragment: BindingFragment<FragmentEmojiForLocalBinding>(FragmentEmojiForLocalBinding::inflate) {

    companion object {

        /**
         * Sends a DEL key-down then key-up straight to the EditText, so it deletes like a pressed
         * delete key; a null editText does nothing.
         */
        fun sendBackspace(editText: EditText?, icon: View) {
            if (editText != null) {
                var keyEventDown = KeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_DEL)
                var keyEventUp = KeyEvent(KeyEvent.ACTION_UP,KeyEvent.KEYCODE_DEL)
                editText.onKeyDown(KeyEvent.KEYCODE_DEL, keyEventDown)
                editText.onKeyUp(KeyEvent.KEYCODE_DEL, keyEventUp)
            }
        }
    }

    private val viewModel by inject<EmojiViewModel>()
    private var emojiAdapter : EmojiAdapter ?= null
    private var recentAdapter : EmojiAdapter ?= null
    private var inputEdit : EditText ?= null
    private var eventListener: EmojiEventListener? = null
    private var inputWatcher: TextWatcher? = null
    private var watchedEdit: EditText? = null

    fun setInputEdit(inputEdit: EditText?): EmojiForLocalFragment {
        this.inputEdit = inputEdit
        return this
    }

    fun setEventListener(eventListner: EmojiEventListener): EmojiForLocalFragment {
        this.eventListener = eventListner
        return this
    }

    // type 0 is the full emoji grid, type 1 the recent one
    private fun getRecyclerView(type : Int): RecyclerView {
        return if(type == 0) {
            binding.rvAll
        } else {
            binding.rvRecent
        }
    }

    private fun bindAllEmojis(adapter : EmojiAdapter) {
        // Takes whatever the LiveData holds now, possibly null; the emojiLiveData observer fills
        // the grid when data arrives.
        adapter.data = viewModel.emojiLiveData.value
        adapter.notifyDataSetChanged()
    }

    private fun bindRecentEmojis(adapter : EmojiAdapter) {

        // The cast requires recentContainer to sit inside a LinearLayout.
        val containerLp = binding.recentContainer.layoutParams as LinearLayout.LayoutParams
        val list = viewModel.recentLiveData.value

        val recycler = binding.rvRecent
        val recentText = binding.tvRecent
        // With no recent emojis the section is hidden and its top margin dropped to 0.
        if(list == null || list.isEmpty()) {

            recycler.setGone()
            recentText.setGone()
            containerLp.topMargin = 0
        } else {

            recycler.setVisible()
            recentText.setVisible()
            // Converts 16dp to pixels with the system metrics, e.g. 48px at density 3.
            val topMargin = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                16f,
                Resources.getSystem().displayMetrics).toInt()

            containerLp.topMargin = topMargin
            adapter.data = viewModel.recentLiveData.value
            adapter.notifyDataSetChanged()
        }
    }


    private fun setupGrid(type : Int) {
        val recycler = getRecyclerView(type)

        val context = recycler.context
        // Cell height is (screen width − 94dp) / 6, e.g. 1080px at density 3: (1080 − 282) / 6 =
        // 133px.
        val width = DensityUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 94)
        val layoutHeight = width / 6

        val adapter = EmojiAdapter(context, layoutHeight)
        adapter.setListener(object : OnEmojiClickListener {
            override fun onItemClick(view: View, pos: Int) {
                // pos indexes this adapter's current data, so taps in the recent grid also append
                // to the recent list.
                val emojiItem = adapter.data!![pos]
                val emojiCharacter = emojiItem.getEmoji()
                val editText = inputEdit
                if (editText != null) {
                    val editable = editText.text
                    editable?.insert(editText.selectionStart, emojiCharacter)
                }
                // The recent grid is not rebound here; it only changes when recentLiveData emits.
                val list = viewModel.recentEmojis
                list.add(emojiItem)
            }
        })
        recycler.adapter = adapter
        // Keeps each adapter so the observers in setupListeners can rebind it.
        if(type == 1) this.recentAdapter = adapter else this.emojiAdapter = adapter
        recycler.layoutManager = GridLayoutManager(context, 6)
        bindAdapterData(adapter, type)
    }

    private fun monitorInput(editText: EditText?) {
        binding.backspace.setOnClickListener {
            sendBackspace(editText, it)
        }
        // throttleFirst drops rapid repeat taps, and the collection is cancelled with the view
        // lifecycle scope.
        binding.sendBg.clickFlow().throttleFirst().onEach {
            withContext(Dispatchers.Main) {
                eventListener?.onSendClick()
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Send button and icon look selected only while the input holds text.
                if (s != null && s.isNotEmpty()) {
                    binding.sendBg.isSelected = true
                    binding.sendIcon.isSelected = true
                } else {
                    binding.sendBg.isSelected = false
                    binding.sendIcon.isSelected = false
                }

            }

        }
        // Storing the watcher and its EditText lets onDestroyView remove it; otherwise the outside
        // EditText would keep calling into a destroyed binding.
        editText?.addTextChangedListener(watcher)
        inputWatcher = watcher
        watchedEdit = editText
    }

    override fun onDestroyView() {
        // Detaches before super so the binding is still valid if the watcher fires meanwhile.
        inputWatcher?.let { watchedEdit?.removeTextChangedListener(it) }
        inputWatcher = null
        watchedEdit = null
        super.onDestroyView()
    }


    private fun bindAdapterData(adapter: EmojiAdapter, type: Int) {
        if(type == 1) {
            bindRecentEmojis(adapter)
        } else {
            bindAllEmojis(adapter)
        }
    }
    override fun onPause() {
        super.onPause()
        // Saves the recent list whenever the fragment leaves the foreground.
        viewModel.putRecentData()
    }

    override fun setupViews() {
        // Recent grid is built first, then the full grid; both need the binding ready.
        setupGrid(1)
        setupGrid(0)
        monitorInput(inputEdit)
    }

    override fun setupListeners() {
        val listener = Observer<List<EmojiEntry>?> {
            emojiAdapter?.data = it
            emojiAdapter?.notifyDataSetChanged()
        }
        viewModel.emojiLiveData.observe(viewLifecycleOwner, listener)

        val recentListener = Observer<List<EmojiEntry>?> {
            // Empty or null emissions are ignored, so the section is hidden only by the initial
            // bind.
            if(it == null || it.isEmpty()) {
                return@Observer
            }
            if(recentAdapter != null)
                bindRecentEmojis(recentAdapter!!)
        }

        viewModel.recentLiveData.observe(viewLifecycleOwner, recentListener)
        // Loads only after the observer is registered, so the result reaches recentListener.
        viewModel.loadRecentData()
    }
}
