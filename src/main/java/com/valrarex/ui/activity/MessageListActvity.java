/*
 * Shows the user's notification list. The activity supplies the list base class with a layout, a
 * title, a MessageListAdapter and a loadDatas method that fetches notifications for the current
 * user's uid. Tapping an item does nothing.
 */
package com.valrarex.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.valrarex.R;
import com.valrarex.base.BaseListAdapter;
import com.valrarex.base.BaseListFragmentActivity;
import com.valrarex.entity.MessageEntity;
import com.valrarex.protocol.GetNotificationsTask;
import com.valrarex.ui.adapter.MessageListAdapter;
import com.valrarex.utils.UserManager;
import com.framework.base.AppException;

import java.util.ArrayList;

/**
 * MessageListActvity
 * 消息中心
 */
public class MessageListActvity extends BaseListFragmentActivity<MessageEntity> {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackBackground(R.drawable.img_sample_back);
        // Shows the loading view as soon as the screen is created, before any data is available.
        showLoadingView();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    protected int findLayoutId() {
        return R.layout.activity_list_message;
    }

    @Override
    protected String initTitle() {
        return "消息";
    }

    @Override
    protected BaseListAdapter<MessageEntity> createAdapter() {
        return new MessageListAdapter(this);
    }

    @Override
    protected ArrayList<MessageEntity> loadDatas() {
        try {
            GetNotificationsTask.CommonResponse res = new GetNotificationsTask().request(UserManager.getInstance().getUID());
            if (res != null && res.isOk()) {
                if (res.isStatusOk()) {
                    return res.list;
                }
                return new ArrayList<MessageEntity>();
            }
        } catch (AppException e) {
            e.printStackTrace();
        }
        return null;
    }
}
