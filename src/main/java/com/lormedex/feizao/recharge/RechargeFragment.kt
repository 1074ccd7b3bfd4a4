/*
 * Displays the recharge screen: a balance, a list of three-string rows, a link that opens an
 * external URL, and a button to the recharge record page. It is the View of RechargeContract: the
 * presenter is supplied through setPresenter and drives the screen through refreshBalance,
 * refreshList and showBottomSheet. The presenter is started and registered on the default EventBus
 * in onCreate and unregistered in onDestroy, so it can receive bus events only between those two
 * calls.
 */
package com.lormedex.feizao.recharge

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import com.lormedex.feizao.R
import com.lormedex.feizao.activities.UrlActivity
import com.lormedex.feizao.base.BaseKotlinFragment
import com.lormedex.feizao.common.Analytics.StatLogger
import com.lormedex.feizao.common.UrlConfig
import kotlinx.android.synthetic.main.fragment_recharge.*
import me.drakeet.multitype.MultiTypeAdapter
import org.greenrobot.eventbus.EventBus

class RechargeFragment : BaseKotlinFragment(), RechargeContract.View {
    /**
     * Must be set through setPresenter before onCreate, which calls start on it; otherwise the
     * lateinit read throws.
     */
    private lateinit var presenter: RechargeContract.Presenter
    private lateinit var adapter: MultiTypeAdapter

    override fun getLayoutRes(): Int {
        return R.layout.fragment_recharge
    }

    override fun initMembers() {
    }

    override fun initWidgets() {
        recyclerView_pay.layoutManager = LinearLayoutManager(activity)
        adapter = MultiTypeAdapter()
        // Each list item is a Triple of three strings, rendered by TripleItemBinder.
        adapter.register(Triple::class.java, TripleItemBinder(mActivity))
        recyclerView_pay.adapter = adapter

        tl_tmall.isClickable = true
        tl_tmall.setOnClickListener { toTmall() }

        bt_recharge_record.setOnClickListener {
            toRechargeRecord()
        }
    }

    override fun setEventsListeners() {
    }

    override fun initData(bundle: Bundle?) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatLogger.getInstance().logEvent("onNativeRechargePage")
        presenter.start()
        EventBus.getDefault().register(presenter)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(presenter)
    }

    override fun getActivityContext(): Activity {
        return mActivity
    }

    override fun refreshBalance(balance: String) {
        tv_recharge_balance.text = balance
    }

    override fun refreshList(data: List<Triple<String, String, String>>) {
        // Replaces the entire list and redraws every row.
        adapter.items = data
        adapter.notifyDataSetChanged()
    }

    override fun setPresenter(presenter: RechargeContract.Presenter) {
        this.presenter = presenter
    }

    override fun showBottomSheet() {
        val fragment = RechargeChoiceBottomSheetFragment()
        fragment.show(activity?.supportFragmentManager, "bottom")
    }

    private fun toTmall() {
        // Does nothing when the presenter returns null; the URL is fetched twice, once to test it
        // and once to parse it.
        if (presenter.getTmallUrl() != null) {
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            intent.data = Uri.parse(presenter.getTmallUrl())
            activity?.startActivity(intent)
        }
    }

    private fun toRechargeRecord() {
        val url = UrlConfig.getUrl(UrlConfig.URL_RECHARGE_RECORD)
        UrlActivity.actionStart(mActivity, url, false, 513, null, false, false, 9)
    }

    companion object {
        /**
         * Lets Java callers use RechargeFragment.newInstance() without the Companion qualifier.
         */
        @JvmStatic
        fun newInstance() = RechargeFragment()
    }
}
