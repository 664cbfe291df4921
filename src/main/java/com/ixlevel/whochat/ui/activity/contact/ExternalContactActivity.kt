package com.ixlevel.whochat.ui.activity.contact

import com.chad.library.adapter.base.BaseQuickAdapter
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixlevel.whochat.data.network.response.ExternalMemberData
import app.databinding.ContactListBinding
import org.koin.android.ext.android.inject
import app.adapter.MemberProvider
import sorting.ContactMemberItem
import sorting.SortHelper
import ui.base.BindingActivity
import app.res2.PhoneStrings

/**
 * Activity for viewing external contacts.
 *
 * Features:
 * - Contact list with a side bar letter index
 * - Add new contact button
 * - Empty state display
 * - Toolbar with title
 */
class ExternalContactActivity : BindingActivity<ContactListBinding>(ContactListBinding::inflate) {

    private val viewModel: ExternalContactViewModel by inject()
    private lateinit var externalAdapter: MemberProvider
    private var sortHelper: SortHelper? = null

    /**
     * Sets up the toolbar and add button, observes the contacts and loads them.
     */
    override fun setupViews() {
        initToolBar()
        initAddButton()
        setupListeners()
        // The observer is registered before the fetch starts, so the first result is always
        // handled.
        loadData()
    }

    /**
     * Sets up the toolbar with title and back navigation.
     */
    private fun initToolBar() = binding.toolBar.run {
        setTitle(getString(PhoneStrings.title_external_contact))
        setBarBackgroundColor(Color.WHITE)
        setNavigationVisibility(View.VISIBLE)
        hideDivider()
        setNavigationOnClickListener { finish() }
    }

    /**
     * Sets up all view model listeners for external contact data.
     */
    override fun setupListeners() {
        // A null or empty list only switches to the empty view. The adapter keeps whatever list it
        // last had, hidden behind that view.
        viewModel.memberList.observe(this) { memberList ->
            if (memberList.isNullOrEmpty()) {
                setEmptyState(true)
            } else {
                setEmptyState(false)
                bindList(memberList)
            }
        }
    }

    /**
     * Loads external contact data from the view model.
     */
    private fun loadData() {
        viewModel.fetchExternalContacts()
    }

    /**
     * Binds the external contact list to the RecyclerView and the side bar index.
     * @param list The list of external contact members
     */
    private fun bindList(list: List<ExternalMemberData>) {
        // Each non-empty emission builds a new SortHelper. The field is then pointed at it, so the
        // scroll listener and the letter callback always use the newest one.
        val sortList = buildSortItems(list)
        val helper = SortHelper()
        sortHelper = helper
        binding.list.run {
            layoutManager = LinearLayoutManager(this@ExternalContactActivity)
            externalAdapter = MemberProvider().also { adapter ->
                adapter.setOnItemClickListener { a, v, p -> onItemClick(a, v, p) }
            }
            adapter = externalAdapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // This reads the field rather than the local helper, so listeners added by
                    // earlier emissions also follow the latest helper.
                    sortHelper?.onScrolled(recyclerView, binding.container, binding.title)
                }
            })
        }
        binding.sideBar.run {
            setType(1)
            setIndexLetters(helper.buildIndex(sortList))
            setOnLetterChangedListener { pos, letter -> onLetterChanged(pos, letter) }
        }
        // The side bar index and the adapter are both built from the same sortList. This keeps
        // letter positions aligned with the rows.
        externalAdapter.setList(sortList)
    }

    /**
     * Handles item click events from the contact list adapter.
     * Navigates to the contact detail activity.
     * @param adapter The contact list adapter
     * @param view The clicked view
     * @param position The position of the clicked item
     */
    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // This assumes every adapter item is a ContactMemberItem. buildSortItems sets member on
        // each one, so the member assertion holds for items it produced.
        val sortItem = adapter.getItem(position) as ContactMemberItem
        val data = sortItem.member!!
        ContactMemberDetailActivity.launch(
            context = this,
            spaceId = data.spaceId,
            uid = data.uid,
            name = data.name.orEmpty(),
            avatar = data.profileUrl,
            arrplyId = "",
            action = 3,
        )
    }

    /**
     * Wraps each contact member in a sort item keyed by its name.
     * @param externalMemberData The list of external contact members to sort
     * @return List of sort items
     */
    private fun buildSortItems(externalMemberData: List<ExternalMemberData>): List<ContactMemberItem> {
        val list = mutableListOf<ContactMemberItem>()
        for (data in externalMemberData) {
            // A member with a null name is keyed by an empty string. The raw name
            // is used as both pinyin and sortKey without any conversion.
            val sortItem = ContactMemberItem(
                pinyin = data.name.orEmpty()
            )
            sortItem.member = data
            sortItem.sortKey = data.name.orEmpty()
            list.add(sortItem)
        }
        return list
    }

    /**
     * Handles letter selection from the side bar for navigation.
     * @param pos The position of the selected letter
     * @param letter The selected letter string
     */
    private fun onLetterChanged(pos: Int, letter: String) {
        // sortHelper is assigned in bindList before this listener is attached, so it is non-null
        // whenever a letter callback fires.
        sortHelper!!.scrollToLetter(pos, letter, binding.list)
    }

    /**
     * Sets the empty state visibility of the contact content and empty view.
     * @param emptyState Whether to show the empty state
     */
    private fun setEmptyState(emptyState: Boolean) {
        // Exactly one of the empty view and the content layout is visible at any time.
        if (emptyState) {
            binding.emptyView.root.visibility = View.VISIBLE
            binding.group.visibility = View.GONE
        } else {
            binding.emptyView.root.visibility = View.GONE
            binding.group.visibility = View.VISIBLE
        }
    }

    /**
     * Initializes the add button to navigate to add external member screen.
     */
    private fun initAddButton() {
        binding.header.root.setOnClickListener { onAddClick(it) }
    }

    /**
     * Handles add button clicks to navigate to the add external member screen.
     * @param view The add button view
     */
    private fun onAddClick(view: View) {
        AddExternalMemberActivity.start(this)
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, ExternalContactActivity::class.java))
        }
    }
}
