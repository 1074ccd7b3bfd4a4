/*
 * Fills fan medal cells from the FansMedalBean items held in the base adapter's mDatas, with each
 * cell sized to half the parent's height. A bean with an id shows today's score and a level line;
 * one without shows two fixed strings. status then picks the icon source and extra labels, and the
 * bean whose id equals takenMedalId gets the worn mark. setMedals replaces the list.
 * setTakenMedalId, setCurrentRoomMid and setDefaultIconUrl supply the values getView compares
 * against, and only setMedals and setTakenMedalId trigger a redraw.
 */
package com.lormedex.feizao.live.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.dreamtobe.kpswitch.util.KeyboardUtil;

import com.lormedex.feizao.R;
import com.lormedex.feizao.adapters.BaseAdapter;
import com.lormedex.feizao.fansmedal.model.FansMedalBean;
import com.gj.basemodule.common.AppConfig;
import com.gj.basemodule.image.ImageLoader;

import java.text.DecimalFormat;
import java.util.List;

import tv.zenlemex.core.util.AppUtils;

public class LiveMedalsAdapter extends BaseAdapter<FansMedalBean> {
    private String currentRoomMid;//当前房间的主播Mid
    private String takenMedalId;//当前佩带的粉丝勋章Id
    private String defaultIconUrl;//默认图标
    //当前佩戴的粉丝勋章Id用FansMedalBean本来的字段id；
    public LiveMedalsAdapter(Context context) {
        super(context);
    }

    public void setDefaultIconUrl(String defaultIconUrl){
        this.defaultIconUrl = defaultIconUrl;
    }
    public void setCurrentRoomMid(String mid) {
        this.currentRoomMid = mid;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_live_medal, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The height is reset on every bind so each cell fills half of the visible parent; for
        // example, a 1200 px parent gives 600 px cells.
        ViewGroup.LayoutParams emblemParams = viewHolder.ryEmblem.getLayoutParams();
        int parentHeight = parent.getHeight();
        int childHeight = (int) (parentHeight * 0.5f);
        // Before layout the parent's height is 0. In that case the cell is half of the panel height
        // from KeyboardUtil minus 50 dp. For example, (1920 - 150) * 0.5 = 885 px when 50 dp is 150 px.
        if (childHeight <= 0){// parent has no height yet
            int screenHeight = KeyboardUtil.getValidPanelHeight(AppUtils.getContext());
            int margin =  AppUtils.dpToPx(50);
            childHeight = (int) ((screenHeight - margin) * 0.5f);
        }
        emblemParams.height = childHeight;
        viewHolder.ryEmblem.setLayoutParams(emblemParams);
        FansMedalBean fansMedalBean = mDatas.get(position);

        // The id picks the text pair; Html.fromHtml is used so the score and level parts can take
        // their own color through font tags.
        if (fansMedalBean.id != null) {
            String text = mContext.getString(R.string.live_fans_medal_today_up) + "<font color = '#ff0071'> " + fansMedalBean.dayScore + "</font>";
            long maxScore = fansMedalBean.nextLevelScore;
            String maxScoreFormat = "";
            // Scores above 10000 are shown in units of ten thousand with up to two decimals and a
            // W suffix: 123456 becomes 12.35W, 20000 becomes 2W, and 10000 itself stays 10000.
            if (maxScore > 10000) {//处理大于一万的格式
                DecimalFormat decimalFormat = new DecimalFormat("#.##");
                double maxScoreDouble = maxScore / 10000.0;
                String p = decimalFormat.format(maxScoreDouble);//format 返回的是字符串
                maxScoreFormat = p + "W";
            } else {
                maxScoreFormat = maxScore + "";
            }
            // For example, level 3, score 500 and next-level score 2000 give "LV3 500/2000", with
            // "LV3" colored.
            String textDown = "<font color = '#ff0071'>LV" + fansMedalBean.level + " </font>" + fansMedalBean.score + "/" + maxScoreFormat;
            viewHolder.tvEmblemTextUp.setText(Html.fromHtml(text));
            viewHolder.tvEmblemTextDown.setText(Html.fromHtml(textDown));
        } else {
            viewHolder.tvEmblemTextUp.setText(mContext.getString(R.string.live_fans_medal_current_room));
            viewHolder.tvEmblemTextDown.setText(mContext.getString(R.string.live_fans_medal_anchor_no));
        }
        // These three views are hidden first so a recycled cell does not keep them; the branches
        // below show only what applies.
        viewHolder.ivEmblemTakeIcon.setVisibility(View.GONE);
        viewHolder.tvEmblemName.setVisibility(View.GONE);
        viewHolder.tvCurrentRoom.setVisibility(View.GONE);
        // This branch overrides the text set above with fixed strings and the medal name, and
        // loads defaultIconUrl as the icon.
        if (fansMedalBean.status == 9) {//代表是默认勋章
            viewHolder.tvEmblemTextUp.setText(mContext.getString(R.string.live_fans_medal_current_room));
            viewHolder.tvEmblemTextDown.setText(mContext.getString(R.string.live_fans_medal_no_have));
            viewHolder.tvEmblemName.setText(fansMedalBean.medal);
            viewHolder.tvEmblemName.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().loadImage(mContext, viewHolder.ivEmblemIcon, defaultIconUrl, 0, 0);
        } else if (fansMedalBean.status == 1) {
            viewHolder.ivEmblemTakeIcon.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().loadImage(mContext, viewHolder.ivEmblemIcon, AppConfig.getInstance().usermodel_base + fansMedalBean.medalPic, 0, 0);
            if (fansMedalBean.rid != null && fansMedalBean.mid.equals(currentRoomMid)) {
                viewHolder.tvCurrentRoom.setVisibility(View.VISIBLE);
            }
        } else {
            ImageLoader.getInstance().loadImage(mContext, viewHolder.ivEmblemIcon, AppConfig.getInstance().usermodel_base + fansMedalBean.medalPic, 0, 0);
            //加载网络图片
            if (fansMedalBean.rid != null && fansMedalBean.mid.equals(currentRoomMid)) {
                viewHolder.tvCurrentRoom.setVisibility(View.VISIBLE);
            }
        }
        // The worn mark depends only on takenMedalId and is set whatever the status; a null
        // takenMedalId hides it on every cell.
        if (takenMedalId != null && takenMedalId.equals(fansMedalBean.id)) {
            viewHolder.ivEmblemTakeMark.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ivEmblemTakeMark.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public void clearData() {
        super.clearData();
    }

    /**
     * 动态展示佩戴的徽章
     */
    public void setTakenMedalId(String takenMedalId){
        // Redraws all cells so the worn mark moves to the new medal.
        this.takenMedalId = takenMedalId;
        notifyDataSetChanged();
    }

    @Override
    public void addData(List<FansMedalBean> newDatas) {
        super.addData(newDatas);
    }

    /**
     * 初始化加载勋章
     */
    public void setMedals(List<FansMedalBean> fansMedalBeans) {
        // Uses the given list as mDatas directly, replacing anything added through addData.
        this.mDatas = fansMedalBeans;
        notifyDataSetChanged();
    }

    /**
     * Holds no view itself; the cell view keeps it as its tag, and ButterKnife fills its fields in
     * the constructor.
     */
    static class ViewHolder {
        @BindView(R.id.iv_emblem_icon)
        ImageView ivEmblemIcon;
        @BindView(R.id.tv_emblem_text_up)
        TextView tvEmblemTextUp;
        @BindView(R.id.tv_emblem_text_down)
        TextView tvEmblemTextDown;
        @BindView(R.id.iv_emblem_take_mark)
        ImageView ivEmblemTakeMark;
        @BindView(R.id.iv_emblem_take_icon)
        ImageView ivEmblemTakeIcon;
        @BindView(R.id.ry_emblem)
        RelativeLayout ryEmblem;
        @BindView(R.id.tv_emblem_name)
        TextView tvEmblemName;
        @BindView(R.id.tv_current_room)
        TextView tvCurrentRoom;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
