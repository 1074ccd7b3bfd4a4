/*
 * Binds online anchors into rows with avatar, nickname and an invite button. The button opens a
 * PkAffirmDialog that offers the durations given through setDurations. Confirming writes the
 * chosen time into the anchor and passes the anchor to selectListener. setAnchors swaps the whole
 * list and redraws every row.
 */
package com.lormedex.feizao.live.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gj.basemodule.image.ImageLoader;
import com.lormedex.feizao.R;
import com.lormedex.feizao.live.fragment.PkAnchorListFragment;
import com.lormedex.feizao.live.model.OnlineAnchor;
import com.lormedex.feizao.live.pk.widget.PkAffirmDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 正在直播、可邀请 pk 的主播
 */
public class PkPlayingRoomAdapter extends RecyclerView.Adapter<PkPlayingRoomAdapter.ViewHolder> {

    private Context context;
    private List<OnlineAnchor> anchors = new ArrayList<>();
    /**
     * Passed as the dialog's time options. It stays null until setDurations is called.
     */
    private int[] durations;
    private PkAnchorListFragment.OnAnchorClickListener selectListener;

    public PkPlayingRoomAdapter(Context context) {
        this.context = context;
    }

    public void setAnchors(List<OnlineAnchor> anchors) {
        // The list is kept by reference. A null list is tolerated by getItemCount.
        this.anchors = anchors;
        notifyDataSetChanged();
    }

    public void setDurations(int[] durations) {
        this.durations = durations;
    }

    public void setSelectListener(PkAnchorListFragment.OnAnchorClickListener listener) {
        this.selectListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_pk_anchor, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        OnlineAnchor anchor = anchors.get(position);
        holder.tvNickname.setText(anchor.nickName);
        // The default avatar drawable is passed for both of ImageLoader's fallback arguments.
        ImageLoader.getInstance().load(context, holder.ivAvatar, anchor.headPic,
                R.drawable.bg_user_default, R.drawable.bg_user_default);
        // 选择 pk 时长后发出邀请
        holder.btnInvite.setOnClickListener(v -> {
            PkAffirmDialog dialog = new PkAffirmDialog(context);
            dialog.setPkMessage(anchor.nickName)
                    .setNegativeListener(view -> {
                        // The selected duration is stored on the OnlineAnchor object itself, so
                        // the list entry carries it to the listener and afterwards.
                        anchor.time = dialog.getSelectedTime();
                        if (selectListener != null) {
                            selectListener.onAnchorClick(anchor);
                        }
                        // The dialog is dismissed even when no selectListener is set.
                        dialog.dismiss();
                    })
                    .setTimeOptions(durations)
                    .show();
        });
    }

    @Override
    public int getItemCount() {
        return anchors == null ? 0 : anchors.size();
    }

    /**
     * Caches the three views looked up once from item_pk_anchor.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivAvatar;
        TextView tvNickname;
        TextView btnInvite;

        ViewHolder(View root) {
            super(root);
            ivAvatar = root.findViewById(R.id.iv_avatar);
            tvNickname = root.findViewById(R.id.tv_nickname);
            btnInvite = root.findViewById(R.id.btn_invite);
        }
    }
}
