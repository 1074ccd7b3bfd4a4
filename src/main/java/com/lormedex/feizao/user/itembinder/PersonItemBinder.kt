/*
 * Binds one blacklisted person per row: the nickname, plus an avatar with a default image for
 * loading and failure. The holder keeps the bound person, and its click listeners are set once per
 * holder. They therefore act on whichever person the holder shows when tapped.
 */
package com.lormedex.feizao.user.itembinder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.lormedex.feizao.R
import com.lormedex.feizao.android.util.NavigationUtils
import com.lormedex.feizao.social.model.http.Person
import com.gj.basemodule.image.ImageLoader
import me.drakeet.multitype.ItemViewBinder

/**
 * 黑名单列表item binder：点击行打开个人主页，点击移除按钮时把uid和位置交给onRemove
 */
class PersonItemBinder(private val context: Context, private val onRemove: (String, Int) -> Unit)
    : ItemViewBinder<Person, PersonItemBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup)
            = ViewHolder(inflater.inflate(R.layout.item_black_list, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, person: Person) {
        // The person is stored on the holder so that the listeners made in init read the current
        // person, not the one bound when the holder was created.
        holder.person = person
        holder.itemView.findViewById<TextView>(R.id.tvNickname).text = person.nickname
        ImageLoader.getInstance().load(context, holder.itemView.findViewById<ImageView>(R.id.ivAvatar), person.headPic,
                R.drawable.bg_user_default, R.drawable.bg_user_default)
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        lateinit var person: Person

        init {
            view.setOnClickListener { NavigationUtils.openUserProfile(context, person.uid, -1) }
            // adapterPosition is read at tap time, so it reflects the row's current place. It can
            // be NO_POSITION (-1) while the layout is changing.
            view.findViewById<TextView>(R.id.tvRemove).setOnClickListener { onRemove(person.uid, adapterPosition) }
        }
    }
}
