/*
 * Extends the base binding for PkAnchorListFragment: fills eight view fields and sends clicks on
 * five views to onViewClicked. btn_specified, tv_cancel_edit and rlRightText are looked up once
 * and serve both as a field and a click target. rlBack and iv_search only get listeners. unbind
 * clears the fields, detaches all five listeners and then calls the base unbind.
 */
package com.lormedex.feizao.live.fragment;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lormedex.feizao.base.SuperBaseFragment_ViewBinding;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sobot.chat.R;

public class PkAnchorListFragment_ViewBinding extends SuperBaseFragment_ViewBinding {
  private PkAnchorListFragment target;

  /**
   * Each clickable view is kept so unbind can remove its listener.
   */
  private View viewBtnSpecified;

  private View viewTvCancelEdit;

  private View viewRlRightText;

  private View viewRlBack;

  private View viewIvSearch;

  @UiThread
  public PkAnchorListFragment_ViewBinding(final PkAnchorListFragment target, View source) {
    super(target, source);

    this.target = target;

    // Only tvTitle resolves through the imported com.sobot.chat.R. The other ids are written with
    // their full package.
    target.mTopTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'mTopTitle'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, com.lormedex.feizao.R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, com.lormedex.feizao.R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mEtSearch = Utils.findRequiredViewAsType(source, com.lormedex.feizao.R.id.et_search, "field 'mEtSearch'", EditText.class);
    // One lookup serves both the field and the listener. castView throws if the view is not an
    // ImageButton.
    viewBtnSpecified = Utils.findRequiredView(source, com.lormedex.feizao.R.id.btn_specified, "field 'mBtnSpecified' and method 'onViewClicked'");
    target.mBtnSpecified = Utils.castView(viewBtnSpecified, com.lormedex.feizao.R.id.btn_specified, "field 'mBtnSpecified'", ImageButton.class);
    // Debouncing drops repeat taps in quick succession. The clicked view is passed on, so
    // onViewClicked can switch on its id.
    viewBtnSpecified.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    viewTvCancelEdit = Utils.findRequiredView(source, com.lormedex.feizao.R.id.tv_cancel_edit, "field 'mTvCancelEdit' and method 'onViewClicked'");
    target.mTvCancelEdit = Utils.castView(viewTvCancelEdit, com.lormedex.feizao.R.id.tv_cancel_edit, "field 'mTvCancelEdit'", ImageView.class);
    viewTvCancelEdit.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This view carries the title's right-hand text button, whose click opens PK history.
    viewRlRightText = Utils.findRequiredView(source, com.xiaolajiaozb.tv.R.id.rlRightText, "field 'mTopRightBackground' and method 'onViewClicked'");
    target.mTopRightBackground = Utils.castView(viewRlRightText, com.xiaolajiaozb.tv.R.id.rlRightText, "field 'mTopRightBackground'", RelativeLayout.class);
    viewRlRightText.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTopRightText = Utils.findRequiredViewAsType(source, com.xiaolajiaozb.tv.R.id.tvRightText, "field 'mTopRightText'", TextView.class);
    // The back button only gets a listener and fills no field.
    viewRlBack = Utils.findRequiredView(source, com.xiaolajiaozb.tv.R.id.rlBack, "method 'onViewClicked'");
    viewRlBack.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The search icon likewise only gets a listener, and its id is what reaches onViewClicked.
    viewIvSearch = Utils.findRequiredView(source, com.lormedex.feizao.R.id.iv_search, "method 'onViewClicked'");
    viewIvSearch.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PkAnchorListFragment target = this.target;
    // A second unbind throws because the target was already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopTitle = null;
    target.mRecyclerView = null;
    target.mRefreshLayout = null;
    target.mEtSearch = null;
    target.mBtnSpecified = null;
    target.mTvCancelEdit = null;
    target.mTopRightBackground = null;
    target.mTopRightText = null;

    // Each listener is detached so the views stop holding on to the fragment.
    viewBtnSpecified.setOnClickListener(null);
    viewBtnSpecified = null;
    viewTvCancelEdit.setOnClickListener(null);
    viewTvCancelEdit = null;
    viewRlRightText.setOnClickListener(null);
    viewRlRightText = null;
    viewRlBack.setOnClickListener(null);
    viewRlBack = null;
    viewIvSearch.setOnClickListener(null);
    viewIvSearch = null;

    // The base binding is released after this class's own views.
    super.unbind();
  }
}
