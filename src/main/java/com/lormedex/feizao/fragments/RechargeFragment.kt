/*
 * Inflates the recharge layout and fills its RecyclerView with a vertical list from a new
 * RechargeAdapter. The fragment keeps no state other than that view, and newInstance only calls
 * the empty constructor.
 */
package com.lormedex.feizao.fragments

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lormedex.feizao.R
import com.lormedex.feizao.adapters.RechargeAdapter

/**
 * 充值Fragment.
 */

class RechargeFragment constructor() : Fragment(){


    private lateinit var recyclerView: RecyclerView

    companion object{
        fun newInstance(): RechargeFragment{
            return RechargeFragment()
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.fragment_recharge,container,false)
        // The cast fails if the layout's recyclerView_pay view is not a RecyclerView.
        recyclerView = v.findViewById(R.id.recyclerView_pay) as RecyclerView
        recyclerView.setLayoutManager(LinearLayoutManager(activity))
        recyclerView.setAdapter(RechargeAdapter())
        return v
    }
}
