/*
 * Loading overlay: a layout with a progress bar and an optional message, added as this view's
 * child, which callers fade in and out and whose message they set or hide. isLoading reports the
 * last fade requested, not whether the animation has ended.
 */
package com.obrevel.smartsuite.view.common;

import android.content.Context;
import android.support.annotation.StringRes;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obrevel.smartsuite.R;
import com.obrevel.smartsuite.utils.AnimationUtils;

public class LoadingView extends LinearLayout {

  @BindView(R.id.progress_bar_container) ConstraintLayout progressBarContainer;
  @BindView(R.id.progress_bar_message) TextView progressBarMessage;
  @BindView(R.id.progress_bar) ProgressBar progressBar;

  private boolean isLoading = false;

  public LoadingView(Context context) {
    super(context);
    initView();
  }

  public LoadingView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView();
  }

  public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView();
  }

  private void initView() {
    // Inflated without a parent, then added with match-parent params, so the overlay fills this
    // layout.
    View rootView = LinearLayout.inflate(getContext(), R.layout.view_loading, null);
    LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    rootView.setLayoutParams(params);
    addView(rootView);

    // Binding must come after addView, since the bound views live inside the inflated child.
    ButterKnife.bind(this);
  }

  public void fadeInLoading() {
    this.isLoading = true;
    AnimationUtils.Fade.fadeIn(progressBarContainer);
  }

  public void fadeOutLoading() {
    this.isLoading = false;
    AnimationUtils.Fade.fadeOut(progressBarContainer);
  }

  public void hideLoadingMessage() {
    progressBarMessage.setVisibility(View.GONE);
  }

  public boolean isLoading() {
    return this.isLoading;
  }

  /**
   * Setting text also makes the message visible again after hideLoadingMessage.
   */
  public void setLoadingMessage(@StringRes int stringResId) {
    progressBarMessage.setText(stringResId);
    progressBarMessage.setVisibility(View.VISIBLE);
  }
}
