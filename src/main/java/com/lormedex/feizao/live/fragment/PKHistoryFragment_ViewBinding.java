/*
 * Extends the base binding for PKHistoryFragment: binds the title and the recycler view, and
 * routes back-button clicks to onBackClick. unbind clears the two fields, detaches the click
 * listener and then lets the base binding clean up.
 */
package com.lormedex.feizao.live.fragment;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lormedex.feizao.base.SuperBaseFragment_ViewBinding;
import com.sobot.chat.R;

public class PKHistoryFragment_ViewBinding extends SuperBaseFragment_ViewBinding {
  private PKHistoryFragment target;

  /**
   * Kept so unbind can detach the listener it sets.
   */
  private View viewRlBack;

  @UiThread
  public PKHistoryFragment_ViewBinding(final PKHistoryFragment target, View source) {
    super(target, source);

    this.target = target;

    // R here is the imported com.sobot.chat.R. The recycler id is written with its full package.
    target.mTopTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'mTopTitle'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, com.lormedex.feizao.R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    viewRlBack = Utils.findRequiredView(source, com.xiaolajiaozb.tv.R.id.rlBack, "method 'onBackClick'");
    // The debouncing listener drops rapid repeat taps, so onBackClick runs once per burst.
    viewRlBack.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
  }

  @Override
  public void unbind() {
    PKHistoryFragment target = this.target;
    // A second unbind throws because the target was nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopTitle = null;
    target.mRecyclerView = null;

    // Removing the listener stops the view from holding on to the fragment.
    viewRlBack.setOnClickListener(null);
    viewRlBack = null;

    // The base binding is released last, after this class's own fields.
    super.unbind();
  }
}
