/*
 * Renders Notification rows in which a phone number can be tapped and an optional entry view opens
 * a screen chosen by the notification type. render first writes the content into contentTV, making
 * the first run of eleven digits a tappable span that dials it. It then uses the type to show or
 * hide the entry and to set its icon and caption. The type is kept in messageType so that the
 * entry's click handler, wired by the view binder, can pick the destination later; since render
 * sets it every time, it always matches the last notification rendered into the holder.
 */
package com.valrarex.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.valrarex.R;
import com.valrarex.activity.FragmentHostingActivity;
import com.valrarex.activity.WalletActivity;
import com.valrarex.model.Notification;
import com.dradetro.reusable.utils.AppUtils;
import com.dradetro.reusable.widget.BaseListAdapter;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 消息列表
 */
public class MessageListAdapter extends BaseListAdapter<Notification> {

    private Context context;

    public MessageListAdapter(Context context, List<Notification> data) {
        super(data);
        this.context = context;
    }

    @Override
    public BaseListAdapter<Notification>.ViewHolder getViewHolder(View convertView) {
        return new MessageHolder(convertView);
    }

    @Override
    public int getLayout() {
        return R.layout.item_message;
    }


    class MessageHolder extends BaseListAdapter<Notification>.ViewHolder {
        @Bind(R.id.title)
        TextView titleTV;
        @Bind(R.id.content)
        TextView contentTV;
        @Bind(R.id.icon)
        ImageView iconIV;
        @Bind(R.id.message_entry)
        View messageEntry;

        public MessageHolder(View itemView) {
            super(itemView);
        }

        private int messageType;

        @Override
        public void render(Notification notification) {
            String content = notification.getContent();
            findPhoneNumber(content);

            messageType = notification.getType();
            // Only types 1, 3, 4 and 5 show the entry. Any other type hides it, and messageEntry
            // does nothing for it, so the two switches must list the same cases.
            switch (messageType) {
                case 1:
                    messageEntry.setVisibility(View.VISIBLE);
                    iconIV.setImageResource(R.drawable.icon_message_record);
                    titleTV.setText("查看我的课程");
                    break;
                case 3:
                    messageEntry.setVisibility(View.VISIBLE);
                    iconIV.setImageResource(R.drawable.icon_message_wallet);
                    titleTV.setText("查看我的钱包");

                    break;
                case 4:
                    messageEntry.setVisibility(View.VISIBLE);
                    iconIV.setImageResource(R.drawable.icon_message_bill);
                    titleTV.setText("查看账单");
                    break;
                case 5:
                    messageEntry.setVisibility(View.VISIBLE);
                    iconIV.setImageResource(R.drawable.icon_message_discount);
                    titleTV.setText("查看我的优惠券");
                    break;
                default:
                    messageEntry.setVisibility(View.GONE);
                    break;
            }
        }

        @OnClick(R.id.message_entry)
        public void messageEntry() {
            // Each case opens the destination that matches the caption render set for the same
            // type: type 3 launches WalletActivity directly, and the others go through
            // FragmentHostingActivity with a numeric code.
            switch (messageType) {
                case 1:
                    FragmentHostingActivity.startFragment(context, 106);
                    break;
                case 3:
                    context.startActivity(new Intent(context, WalletActivity.class));
                    break;
                case 4:
                    FragmentHostingActivity.startFragment(context, 115);
                    break;
                case 5:
                    FragmentHostingActivity.startFragment(context, 121);
                    break;
                default:
                    break;
            }
        }

        /**
         * Only the first eleven-digit run is linked. With content abc12345678901xyz, find matches
         * 12345678901, indexOf returns 3, and the span covers characters 3 to 14. A longer digit
         * run also matches, and only its first eleven digits are linked.
         */
        private void findPhoneNumber(String content) {
            Pattern pattern = Pattern.compile("\\d{11}");
            Matcher matcher = pattern.matcher(content);
            if (matcher.find()) {
                final String phone = matcher.group();
                // indexOf gives the same position as the match start, because an earlier copy of
                // these digits would itself have been found first.
                int startIndex = content.indexOf(phone);
                SpannableString spannableString = new SpannableString(content);
                ClickableSpan clickableSpan = new ClickableSpan() {

                    @Override
                    public void onClick(View widget) {
                        AppUtils.dial(context, phone);
                    }
                };

                // SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing over text inserted at
                // either edge.
                spannableString.setSpan(clickableSpan, startIndex, startIndex + phone.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                contentTV.setText(spannableString);
                // Without LinkMovementMethod, the TextView would not pass taps on to the
                // ClickableSpan.
                contentTV.setMovementMethod(LinkMovementMethod.getInstance());

            } else {
                // Setting plain text here also replaces any span left from an earlier notification
                // rendered into this holder.
                contentTV.setText(content);
            }
        }
    }
}
