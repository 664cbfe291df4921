/*
 * Hosts a search box and its result panel in a vertical layout. Each edit of the bound EditText
 * cancels the running search and clears the results. Non-empty text then starts a coroutine on the
 * view scope. That coroutine shows the loading state, waits for the plugin's search and hands the
 * result to the controller. Set searchResultController and searchPlugin before the user types, or
 * the null-safe calls silently skip that work.
 */
package com.ixlevel.whochat.ui.view.search

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import androidx.core.view.children
import com.ixlevel.whochat.imlib.util.viewScope
import app.search.SearchPlugin
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class SearchLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(
    context, attrs, defStyle
) {
    var searchResultController: SearchResultController? = null
    var searchPlugin: SearchPlugin? = null
    /**
     * Holds only the latest search, so the next edit can cancel it.
     */
    private var searchJob: Job? = null

    init {
        Log.d("zzz", "childCount:${children.count()}")
        orientation = VERTICAL
    }

    override fun addView(child: View?) {
        Log.d("zzz", "addView:${childCount}")
        super.addView(child)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        Log.d("zzz", "onLayout:${childCount}")
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // With the result panel added, take the full size offered by the parent.
        if (childCount > 1) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            // The measured size comes straight from the spec sizes whatever the mode, so an
            // AT_MOST spec of 1080 by 1920 gives exactly 1080 by 1920.
            setMeasuredDimension(
                MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec)
            )
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    fun setEditText(editText: EditText) {
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(editable: Editable?) {
                // Cancelling first keeps an earlier, slower search from writing its results over
                // those for the new text.
                searchJob?.cancel()
                searchResultController?.clearResults()
                editable?.let {
                    // Empty text only clears: no search runs, and the panel that clearResults
                    // removed stays gone.
                    if (it.isNotEmpty()) {
                        // Dispatchers.Main keeps the controller's view calls on the UI thread,
                        // while the search itself switches to IO.
                        searchJob = viewScope.launch(Dispatchers.Main) {
                            searchResultController?.showEmptyState()
                            // A null searchPlugin yields a null result, and that null is still
                            // passed to showResults.
                            val result = searchPlugin?.executeSearch(
                                it.toString()
                            )
                            searchResultController?.showResults(result)
                        }
                    }
                }
            }
        })
    }
}
