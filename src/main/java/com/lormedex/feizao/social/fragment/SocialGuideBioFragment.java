/*
 * Guide step where the user enters a personal bio. Next saves it through the presenter only when
 * the trimmed text is non-blank, and otherwise shows a hint. Skip and showLoading() both close
 * this page and open the personality-tag page. The presenter arrives through onResult and reports
 * failures through showText. isValid() lets the presenter check that the fragment is still
 * attached.
 */
package com.lormedex.feizao.social.fragment;

import android.arch.lifecycle.LifecycleOwner;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lormedex.feizao.R;
import com.lormedex.feizao.base.BaseMvpFragment;
import com.lormedex.feizao.common.Utils;
import com.lormedex.feizao.social.activity.SocialGuideChooseTagsActivity;
import com.lormedex.feizao.social.contract.TextInputContract;

/**
 * 设置个人简历页面
 */
public class SocialGuideBioFragment extends BaseMvpFragment implements TextInputContract.TextInputView {

    @BindView(R.id.tv_network_error)
    TextView mTvNetworkError;

    @BindView(R.id.et_bio)
    EditText mEtBio;

    @BindView(R.id.tv_bio_hint)
    TextView mTvBioHint;

    private TextInputContract.TextInputPresenter presenter;

    public static SocialGuideBioFragment newInstance() {
        return new SocialGuideBioFragment();
    }

    @Override
    public void onResult(TextInputContract.TextInputPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_social_guide_bio;
    }

    @Override
    protected void initViews() {
        mEtBio.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The hint is only hidden here, never shown again. It becomes visible only through
                // onClickNext when the input is blank.
                if (!TextUtils.isEmpty(getBio().trim())) {
                    //如果不为空，则隐藏hint提示
                    mTvBioHint.setVisibility(View.INVISIBLE);
                }
            }
        });

        mEtBio.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returns true only for actual Enter key events. Editor actions that arrive with a
                // null event, such as soft-keyboard action buttons, are reported as not handled.
                return (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER);
            }
        });
    }

    @Override
    protected void onFirstVisible() {

    }

    private String getBio() {
        return mEtBio.getText().toString();
    }

    @OnClick(R.id.btn_commit)
    public void onClickNext() {
        // isFastDoubleClick stops a quick double tap from calling saveText twice.
        if (!Utils.isFastDoubleClick()) {
            String bio = getBio();
            // Whitespace-only input counts as empty. Non-blank input is passed to the presenter
            // untrimmed.
            if (TextUtils.isEmpty(bio.trim())) {
                mTvBioHint.setVisibility(View.VISIBLE);
            } else {
                presenter.saveText(bio);
            }
        }
    }

    @OnClick(R.id.tv_skip)
    public void onClickSkip() {
        // Skip reuses showLoading(), which navigates rather than showing progress.
        showLoading();
    }

    @Override
    public void showText(String message) {
        // The presenter's message is shown inline on the page rather than as a toast.
        mTvNetworkError.setVisibility(View.VISIBLE);
        mTvNetworkError.setText(message);
    }

    /**
     * This navigates rather than showing progress. finish() only schedules the close, so activity
     * can still start the next page afterwards.
     */
    @Override
    public void showLoading() {
        activity.finish();

        SocialGuideChooseTagsActivity.startNonTagPage(activity);
    }

    @Override
    public boolean isValid() {
        // Tied to attachment, so the presenter can ignore results that arrive after the fragment
        // has been removed.
        return isAdded();
    }
}
