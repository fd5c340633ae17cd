/*
 * Shows the user's invitation rewards and lets them share an invite link. onViewCreated creates
 * the three share clients and requests the invite page. On success the stats fill the TextViews,
 * and the url, title and content are kept for the share methods. The invite button reveals the
 * share panel and sets menuIsShowing, which dismissMenu and onBackPressed read so that Back first
 * hides the panel and only then finishes the activity. Each share also reports a platform code and
 * the current user's ID through UMPlatformCount.
 */
package com.valrarex.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.valrarex.R;
import com.valrarex.activity.FragmentHostingActivity;
import com.valrarex.data.API;
import com.valrarex.data.GsonResponseHandler;
import com.valrarex.data.LocalStorage;
import com.valrarex.data.QQ;
import com.valrarex.data.UMPlatformCount;
import com.valrarex.data.WeiBo;
import com.valrarex.data.wechat.WeChat;
import com.valrarex.model.Invite;
import com.dradetro.reusable.BaseApplication;

/**
 *
 * 邀请有奖界面
 */

public class InviteFragment extends ProgressFragment {


    //分享内容
    private String url;
    /**
     * Like url and content, title stays null until getInviteInfo succeeds, and all three are
     * passed unchanged to every share call.
     */
    private String title;
    private String content;

    //三方应用分享接口
    private WeChat weChat;
    private QQ qq;
    private WeiBo weiBo;

    @Bind(R.id.total_amount)
    TextView totalAmountTV;
    @Bind(R.id.invite_count)
    TextView inviteCountTV;
    @Bind(R.id.amount)
    TextView amountTV;
    @Bind(R.id.ratio)
    TextView ratioTV;
    @Bind(R.id.big_ratio)
    TextView bigRatioTV;
    @Bind(R.id.all_amount)
    TextView allAmountTV;
    @Bind(R.id.share_item)
    View shareItem;

    /**
     * True while shareItem is visible; invite sets it, and dismissMenu and onBackPressed clear it.
     */
    private boolean menuIsShowing = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Paired with the onBackPressed override below, which closes the share panel before
        // leaving.
        setWantToDoSomethingWhenBackPressed(true);
    }

    @Override
    public int getFragmentLayoutID() {
        return R.layout.fragment_invite;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_rule, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_rules) {
            FragmentHostingActivity.startFragment(getActivity(), 137);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setToolbarTitle("邀请有奖");
        weChat = new WeChat(getActivity());
        qq = new QQ(getActivity());
        weiBo = new WeiBo(BaseApplication.getContext(), getActivity());

        getInviteInfo();
    }

    private void getInviteInfo() {
        API.getInvitePage(new GsonResponseHandler<Invite>(Invite.class) {
            @Override
            public void succeed(Invite invite) {
                // Progress is dismissed only here; on failure setEmptyText receives the error
                // instead.
                dismissProgress();

                totalAmountTV.setText(invite.getTotal_commission());
                inviteCountTV.setText(invite.getInvite_num());
                amountTV.setText(invite.getCommission());
                ratioTV.setText(invite.getRatio());
                // The same ratio is shown twice, raw in ratioTV and with a percent sign in
                // bigRatioTV, e.g. "10" and "10%".
                bigRatioTV.setText(invite.getRatio() + "%");
                allAmountTV.setText("累计已发放奖励" + invite.getAll_commission() + "元");


                // Stored for the share handlers, which read these fields only when tapped.
                url = invite.getUrl();
                title = invite.getTitle();
                content = invite.getContent();

            }

            @Override
            public void failed(String error) {
                setEmptyText(error);
            }
        });
    }




    /**
     * 邀请分享
     */
    @OnClick(R.id.do_invite)
    public void invite() {
        menuIsShowing = true;
        shareItem.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.open_wallet)
    public void openWallet() {
        // Closes the hosting activity rather than opening a new screen.
        getActivity().finish();
    }





    //三方分享

    @OnClick(R.id.share_we_chat)
    public void weChatShare() {
        // The last flag picks the destination: false here and true in friendGroupShare, with the
        // same link, title and content.
        weChat.shareMediaLink(url, title, content, false);
        // The second argument is the platform code counted by UMPlatformCount: 3 for both WeChat
        // shares, 2 for QQ and 1 for Weibo.
        UMPlatformCount.commit2UM(getActivity(), 3,
                LocalStorage.getCurrentUser().getId());
    }

    @OnClick(R.id.share_friend_group)
    public void friendGroupShare() {
        weChat.shareMediaLink(url, title, content, true);
        UMPlatformCount.commit2UM(getActivity(), 3,
                LocalStorage.getCurrentUser().getId());
    }

    @OnClick(R.id.share_qq)
    public void qqShare() {
        qq.share(url, title, content, "http://fastdfs.jpush.cn:8080/push01/M00/00/95/cR8RZFaq50uAd5R-AAAtKY-bd4s346.png");
        UMPlatformCount.commit2UM(getActivity(), 2,
                LocalStorage.getCurrentUser().getId());
    }

    @OnClick(R.id.share_weibo)
    public void weiboShare() {
        // Weibo gets a single text built from content, a fixed joiner and the url; title is not
        // included.
        weiBo.sendMultiMessage(content + "，点击查看详情：" + url);
        UMPlatformCount.commit2UM(getActivity(), 1,
                LocalStorage.getCurrentUser().getId());
    }

    @OnClick(R.id.dismiss_menu)
    public void dismissMenu() {
        // The guard makes repeated taps on the dismiss area harmless.
        if (menuIsShowing) {
            shareItem.setVisibility(View.GONE);
            menuIsShowing = false;
        }
    }

    @Override
    public void onBackPressed() {
        // Back with the panel open only hides it; a second Back finishes the activity.
        if (menuIsShowing) {
            shareItem.setVisibility(View.GONE);
            menuIsShowing = false;
        } else {
            getActivity().finish();
        }
    }
}
