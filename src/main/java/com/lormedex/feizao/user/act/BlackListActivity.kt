/*
 * Shows a paged list of Person entries with pull-to-refresh and load-more, and lets the user take
 * a person off the blacklist. The loading layout's data callback and pull-to-refresh call
 * getBlackList(true), and load-more calls getBlackList(false). Each result is merged into items,
 * pushed to the adapter through setItems, and advances pager. Removing a row first calls UserApi,
 * then the RongCloud blacklist, and only then drops the row at its position. Both request chains
 * are disposed automatically at ON_DESTROY.
 */
package com.lormedex.feizao.user.act

import android.arch.lifecycle.Lifecycle
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.RelativeLayout
import android.widget.TextView
import com.lormedex.feizao.R
import com.lormedex.feizao.base.BaseFragmentActivity
import com.lormedex.feizao.social.model.http.Person
import com.lormedex.feizao.ui.widget.SuperLoadingLayout
import com.lormedex.feizao.user.api.UserApi
import com.lormedex.feizao.user.itembinder.PersonItemBinder
import com.gj.rong.RongCloudDelegate
import com.sytadex.lib.network.ApiObserver
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.functions.Consumer
import io.rong.imlib.RongIMClient
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter
import tv.zenlemex.core.network.response.NetworkResponse
import tv.zenlemex.core.util.AppUtils

class BlackListActivity : BaseFragmentActivity() {

    private lateinit var adapter: MultiTypeAdapter
    /**
     * Stays null until the first successful load, so a null value means nothing has been shown
     * yet.
     */
    private var items: Items? = null
    /**
     * Holds the next page index for load-more. It changes only after a success, so a failed
     * load-more retries the same page.
     */
    private var pager: Int = 0

    override fun getLayoutId() = R.layout.activity_black_list

    override fun initViews() {
        findViewById<TextView>(R.id.tvTitle).text = getString(R.string.me_setting_black_list)
        adapter = MultiTypeAdapter()
        // The binder's callback passes the person's uid and its adapter position. Both are
        // captured here and used after two asynchronous calls finish.
        adapter.register(Person::class.java,
                PersonItemBinder(this) { uid, pos ->
                    UserApi.getInstance().removeBlacklistUser(uid)
                            .`as`(AutoDispose.autoDisposable<NetworkResponse<Any>>(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                            .subscribe(object : ApiObserver<NetworkResponse<Any>>() {
                                override fun onNext(response: NetworkResponse<Any>) {
                                    // The RongCloud blacklist entry is removed only after the
                                    // server request emits a response.
                                    removeFromBlacklist(uid, pos)
                                }
                            })
                })
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshlayout: com.scwang.smartrefresh.layout.api.RefreshLayout?) {
                getBlackList(true)
            }
        })
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshlayout: com.scwang.smartrefresh.layout.api.RefreshLayout?) {
                getBlackList(false)
            }
        })
    }

    private fun removeFromBlacklist(uid: String, pos: Int) {
        RongCloudDelegate.getInstance().removeFromBlacklist2(uid, object : RongIMClient.OperationCallback() {
            override fun onSuccess() {
                // 刷新列表
                AppUtils.showToastRes(R.string.person_remove_black_success)
                // Uses the position captured at click time to drop the row, and animates only that
                // row instead of redrawing the whole list.
                adapter.items.removeAt(pos)
                adapter.notifyItemRemoved(pos)
            }

            override fun onError(errorCode: RongIMClient.ErrorCode?) {
                AppUtils.showToastRes(R.string.person_remove_black_fail)
            }
        })
    }

    override fun initListeners() {
        findViewById<RelativeLayout>(R.id.rlBack).setOnClickListener { finish() }
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The first load starts from this callback rather than directly in initData.
        findViewById<SuperLoadingLayout>(R.id.loadingPager).setOnDataLoadListener(object : SuperLoadingLayout.DataLoadListener {
            override fun onLoadData() {
                getBlackList(true)
            }
        })
    }

    private fun getBlackList(isRefresh: Boolean) {
        // A refresh always restarts at page 0, while load-more asks for pager. For example, after
        // pages 0 and 1 have loaded, pager is 2, so load-more requests page 2.
        val page = if (isRefresh) 0 else pager
        UserApi.getInstance()
                .fetchRecommendPersons(page)
                .doOnError(Consumer<Throwable> {
                    // The error state is shown only when nothing is on screen (items is null or
                    // empty). Otherwise the loaded rows stay and only the refresh or load-more
                    // indicator is stopped.
                    if (items != null) {
                        if (items!!.isEmpty()) {
                            findViewById<SuperLoadingLayout>(R.id.loadingPager).setState(SuperLoadingLayout.STATE_ERROR)
                        }
                    } else {
                        findViewById<SuperLoadingLayout>(R.id.loadingPager).setState(SuperLoadingLayout.STATE_ERROR)
                    }
                    if (isRefresh) {
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                    } else {
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                    }
                })
                .`as`(AutoDispose.autoDisposable<List<Person>>(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(object : ApiObserver<List<Person>>() {
                    override fun onNext(t: List<Person>) {
                        val list: Items

                        // The page == 0 check also covers load-more before any success, when pager
                        // is still 0. That prevents dereferencing a null items at the copy below.
                        if (isRefresh || page == 0) {
                            list = Items()
                        } else {
                            // Copies the rows already loaded into a new Items so the new page is
                            // appended after them.
                            list = Items(items!!)
                        }
                        list.addAll(t)

                        // For example, a successful page 0 sets pager to 1 for the next load-more.
                        pager = page + 1

                        items = list

                        setItems(items!!)

                        if (isRefresh) {
                            // The empty or content state is decided only on refresh, and load-more
                            // leaves the current state alone.
                            findViewById<SuperLoadingLayout>(R.id.loadingPager).setState(if (items!!.size == 0) SuperLoadingLayout.STATE_EMPTY else SuperLoadingLayout.STATE_CONTENT)
                            if (items!!.size == 0) {
                                findViewById<TextView>(R.id.tvEmpty).text = AppUtils.getString(R.string.me_black_list_no_data)
                            }
                            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                        } else {
                            // The argument 0 ends the load-more animation with no delay.
                            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore(0)
                        }
                    }
                })
    }

    /**
     * Replaces the adapter's whole list and redraws every row.
     */
    private fun setItems(items: Items) {
        adapter.items = items
        adapter.notifyDataSetChanged()
    }

    companion object {
        @JvmStatic
        fun actionStart(context: Context) {
            context.startActivity(Intent(context, BlackListActivity::class.java))
        }
    }
}
