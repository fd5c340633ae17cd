/*
 * Binds InviteFragment's layout. bind looks up six required TextViews and the share_item container
 * and stores them on the target. It then attaches debounced click listeners that forward seven
 * buttons to invite, openWallet, the four share methods and dismissMenu. Every lookup uses
 * findRequiredView, so a layout lacking any of these IDs fails while binding rather than later.
 * unbind nulls the seven stored references but leaves the listeners on their views.
 */
package com.valrarex.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valrarex.R;

public class InviteFragment$$ViewBinder<T extends com.valrarex.fragment.InviteFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.total_amount, "field 'totalAmountTV'");
    target.totalAmountTV = (TextView) finder.castView(view, R.id.total_amount, "field 'totalAmountTV'");
    view = (View) finder.findRequiredView(source, R.id.invite_count, "field 'inviteCountTV'");
    target.inviteCountTV = (TextView) finder.castView(view, R.id.invite_count, "field 'inviteCountTV'");
    view = (View) finder.findRequiredView(source, R.id.amount, "field 'amountTV'");
    target.amountTV = (TextView) finder.castView(view, R.id.amount, "field 'amountTV'");
    view = (View) finder.findRequiredView(source, R.id.ratio, "field 'ratioTV'");
    target.ratioTV = (TextView) finder.castView(view, R.id.ratio, "field 'ratioTV'");
    view = (View) finder.findRequiredView(source, R.id.big_ratio, "field 'bigRatioTV'");
    target.bigRatioTV = (TextView) finder.castView(view, R.id.big_ratio, "field 'bigRatioTV'");
    view = (View) finder.findRequiredView(source, R.id.all_amount, "field 'allAmountTV'");
    target.allAmountTV = (TextView) finder.castView(view, R.id.all_amount, "field 'allAmountTV'");
    // shareItem is stored as a plain View, so no castView step is needed.
    view = (View) finder.findRequiredView(source, R.id.share_item, "field 'shareItem'");
    target.shareItem = view;
    // From here on, views are looked up only to receive listeners; the variable is reused and none
    // of these views are kept on the target.
    view = (View) finder.findRequiredView(source, R.id.do_invite, "method 'invite'");
    // ButterKnife's debouncing listener ignores further clicks until the current one has been
    // handled, so a fast double tap calls invite once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.invite();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.open_wallet, "method 'openWallet'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.openWallet();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.share_we_chat, "method 'weChatShare'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.weChatShare();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.share_friend_group, "method 'friendGroupShare'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.friendGroupShare();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.share_qq, "method 'qqShare'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.qqShare();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.share_weibo, "method 'weiboShare'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.weiboShare();
      }
    });
    // dismissMenu hides the share panel and does nothing when it is already hidden.
    view = (View) finder.findRequiredView(source, R.id.dismiss_menu, "method 'dismissMenu'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.dismissMenu();
      }
    });
  }

  /**
   * Only field references are cleared; the listeners set in bind still hold the target.
   */
  @Override public void unbind(T target) {
    target.totalAmountTV = null;
    target.inviteCountTV = null;
    target.amountTV = null;
    target.ratioTV = null;
    target.bigRatioTV = null;
    target.allAmountTV = null;
    target.shareItem = null;
  }
}
