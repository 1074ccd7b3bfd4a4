/*
 * Provides a screen that searches moderators by typed text and shows the results as a paged list
 * with loading, empty and error states. The back button, clear icon, search button, keyboard
 * action, empty-view tip and the refresh layout's pull and load-more gestures all lead into
 * search. search sends the query to UserApi.searchModerators and rebuilds items from each
 * response. updateAdapter then pushes items into the adapter. The pager and items fields carry
 * state between calls: pager is the next page to load, and items holds the rows shown so far.
 */
package com.lormedex.feizao.user.act

import android.arch.lifecycle.Lifecycle
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.TextView

import com.lormedex.feizao.R
import com.lormedex.feizao.base.BaseFragmentActivity
import com.lormedex.feizao.library.util.DeviceInfoUtil
import com.lormedex.feizao.user.api.UserApi
import com.lormedex.feizao.user.itembinder.SearchViewBinder
import com.lormedex.feizao.user.model.ModeratorBean
import com.sytadex.lib.network.ApiObserver
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

import kotlinx.android.synthetic.main.activity_search.*

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

import tv.zenlemex.core.util.AppUtils
import com.lormedex.feizao.ui.widget.SuperLoadingLayout

class SearchActivity : BaseFragmentActivity() {

    /**
     * Holds the next page to ask for on load-more and changes only after a successful response, so
     * a failed load-more retries the same page.
     */
    private var pager = 0
    private lateinit var adapter: MultiTypeAdapter
    /**
     * Stays null until the first successful response, and each response replaces it with a new
     * Items instance.
     */
    private var items: Items? = null

    companion object {

        @JvmStatic
        fun actionStart(context: Context) {
            context.startActivity(Intent(context, SearchActivity::class.java))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_search
    }

    override fun initViews() {
        refreshLayout.setEnableLoadMore(true)
        adapter = MultiTypeAdapter().apply {
            register(ModeratorBean::class.java, SearchViewBinder(this@SearchActivity))
        }
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(this)
    }

    override fun initListeners() {
        rlBack.setOnClickListener {
            finish()
        }
        refreshLayout.setOnRefreshListener(OnRefreshListener {
            search(true)
        })
        refreshLayout.setOnLoadMoreListener(OnLoadMoreListener {
            search(false)
        })
        ivClear.setOnClickListener {
            etInput.setText("")
        }
        tvSearch.setOnClickListener {
            search(true, true)
        }
        etInput.setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->
            var hasAction = false
            val value = etInput.text.toString().trim()
            if (!TextUtils.isEmpty(value)) {
                search(true, true)
                hasAction = true
            }
            hasAction
        })
        etInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // While there is text, the empty view becomes a tappable search tip. The listener
                // stays attached after the text is cleared, but search then only shows a toast
                // because the key is blank.
                if (etInput.length() > 0) {
                    ivClear.visibility = View.VISIBLE
                    tvEmpty.text = AppUtils.getFormattedString(R.string.live_search_tip)
                    tvEmpty.setOnClickListener() {
                        search(true, true)
                    }
                } else {
                    ivClear.visibility = View.GONE
                    tvEmpty.text = ""
                }
            }
        })
        // This callback sends no request; it only switches to the empty state and removes
        // tvEmpty's drawables.
        loadingPager.setOnDataLoadListener {
            // same page state as shown for an empty result
            loadingPager.setState(SuperLoadingLayout.STATE_EMPTY)
            tvEmpty.setCompoundDrawables(null, null, null, null)
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    /**
     * When isRefresh is true, page 0 is loaded and the list is replaced; when false, the next page
     * is appended. isShowLoading is true only for explicit searches, while pulls rely on the
     * refresh header.
     */
    private fun search(isRefresh: Boolean, isShowLoading: Boolean = false) {
        val searchKey = etInput.text.toString().trim()
        if (TextUtils.isEmpty(searchKey)) {
            AppUtils.showToastRes(R.string.anchor_search_text_empty)
            // The pending refresh or load-more still has to be ended, or the gesture stays
            // unfinished.
            if (isRefresh) {
                refreshLayout.finishRefresh()
            } else {
                refreshLayout.finishLoadMore()
            }
            return
        }
        DeviceInfoUtil.hideSoftInput(activity)
        if (isShowLoading) {
            // loading state
            loadingPager.setState(SuperLoadingLayout.STATE_LOADING)
        }
        // For example, once pages 0 and 1 have loaded, pager is 2, so load-more asks for page 2. A
        // refresh always asks for 0.
        val page = if (isRefresh) 0 else pager
        UserApi.getInstance()
            .searchModerators(page, searchKey)
            .doOnError { throwable ->
                // failure state only when nothing is shown yet
                if (items != null) {
                    if (items!!.isEmpty()) {
                        loadingPager.setState(SuperLoadingLayout.STATE_ERROR)
                    }
                } else {
                    loadingPager.setState(SuperLoadingLayout.STATE_ERROR)
                }
                if (isRefresh) {
                    refreshLayout.finishRefresh()
                } else {
                    refreshLayout.finishLoadMore()
                }
            }
            .`as`(AutoDispose.autoDisposable<List<ModeratorBean>>(
                AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe(object : ApiObserver<List<ModeratorBean>>() {
                override fun onNext(moderatorBeans: List<ModeratorBean>) {
                    pager = page + 1
                    items = if (isRefresh) {
                        Items()
                    } else {
                        // Load-more copies the earlier rows into a new Items and appends to it.
                        // This expects items to be non-null, which means an earlier response must
                        // have succeeded.
                        Items(items!!)
                    }
                    items!!.addAll(moderatorBeans)
                    updateAdapter()
                    // The empty and content states change only on refresh; an empty load-more page
                    // just adds nothing.
                    if (isRefresh) {
                        if (items!!.size == 0) {
                            // empty state
                            loadingPager.setState(SuperLoadingLayout.STATE_EMPTY)
                            tvEmpty.text = AppUtils.getString(R.string.anchor_search_empty)
                        } else {
                            // content state
                            loadingPager.setState(SuperLoadingLayout.STATE_CONTENT)
                        }
                        refreshLayout.finishRefresh()
                    } else {
                        refreshLayout.finishLoadMore()
                    }
                }
            })
    }


    private fun updateAdapter() {
        // Replaces the whole list and redraws every row; adapter must already be set by initViews.
        adapter.items = items!!
        adapter.notifyDataSetChanged()
    }


}
