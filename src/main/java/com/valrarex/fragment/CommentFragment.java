/*
 * Screen for rating the coach of the course stored in LocalStorage: the user picks a star rating,
 * toggles tags and writes text, then submits. Tags for the course's coach are fetched into
 * tagList, and renderTagGroup rebuilds the displayed strings in tags from it. The display is
 * capped by maxCount and always ends in an add-tag entry. Tag clicks are mapped back to tagList by
 * their index in tags; selected tag ids collect in tagIds and are sent comma-joined with the
 * rating and text. A successful submit closes the activity and posts a CommentSucceedEvent
 * carrying the rating.
 */
package com.valrarex.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.valrarex.R;
import com.valrarex.data.API;
import com.valrarex.data.GsonResponseHandler;
import com.valrarex.data.JsonResponseHandler;
import com.valrarex.data.LocalStorage;
import com.valrarex.utils.Provider;
import com.valrarex.event.CommentSucceedEvent;
import com.valrarex.model.Course;
import com.valrarex.model.Tag;
import com.loopj.android.http.RequestParams;
import com.dradetro.reusable.utils.DialogUtils;
import com.dradetro.reusable.utils.ImageUtils;
import com.dradetro.reusable.utils.InputUtils;
import com.valrarex.utils.Tip;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import me.gujun.android.taggroup.TagGroup;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentFragment extends ProgressFragment {

    @Bind(R.id.name) TextView nameTV;
    @Bind(R.id.date) TextView dateTV;
    @Bind(R.id.info) TextView infoTV;
    @Bind(R.id.avatar) ImageView avatarIV;
    @Bind(R.id.big_rating_bar) RatingBar ratingBar;
    @Bind(R.id.tag_group) TagGroup tagGroup;
    @Bind(R.id.rating_text) TextView ratingTV;
    @Bind(R.id.comment) EditText commentET;
    @Bind(R.id.toggle_tag) TextView toggleTV;

    /**
     * Read once in onViewCreated; supplies the coach id for the tag lookup and the ids and display
     * text for the page.
     */
    private Course course; // 评价的课程
    /**
     * Tag objects in server order plus any the user adds; index i here matches index i in tags.
     */
    private ArrayList<Tag> tagList = new ArrayList<>();
    /**
     * Display strings shown in the tag group, rebuilt on every render; its last entry is always
     * the add-tag label.
     */
    private List<String> tags = new ArrayList<>();
    /**
     * Ids of the tags the user has selected, each at most once, in selection order.
     */
    private List<String> tagIds = new ArrayList<>();
    /**
     * Starts at 5 and follows the rating bar; sent as "rate".
     */
    private float userRating = 5;
    private static final int MAX_SIZE = 200;
    private static final int MIN_SIZE = 5;
    /**
     * Cap on how many tags renderTagGroup shows; rendering counts it down, so callers set it again
     * before each render.
     */
    private int maxCount = MIN_SIZE;
    /**
     * Whether all tags are shown (MAX_SIZE) or only the first few (MIN_SIZE).
     */
    private boolean isExpanding = false; //是否已展开

    @Override
    public int getFragmentLayoutID() {
        return R.layout.fragment_comment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setToolbarTitle("评价教练");
        // course must be set before getCoachTags and renderPage, which both read it.
        course = LocalStorage.getSelectedCourse(); // 获得评价的课程
        initTagGroup();
        setupRatingBar();
        getCoachTags();
        renderPage();
    }

    // 初始化评分器
    private void setupRatingBar() {
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                userRating = rating;
                // The float rating is truncated for the label, so 3.5 reads as 3 and gets the
                // label for 3.
                ratingTV.setText(getTextFromRating((int) userRating));
            }
        });
    }

    // 根据评分获得文字
    private String getTextFromRating(int rating) {
        String text;
        switch (rating) {
            case 1:
                text = "糟糕";
                break;
            case 2:
                text = "较差";
                break;
            case 3:
                text = "一般";
                break;
            case 4:
                text = "很好";
                break;
            case 5:
                text = "满意";
                break;
            // Ratings outside 1 to 5, such as 0, get an empty label.
            default:
                text = "";
                break;
        }
        return text;
    }

    @OnClick(R.id.toggle_tag)
    public void toggleTag() {
        // Switches between the MAX_SIZE and MIN_SIZE caps and re-renders; the label names the
        // action the next tap will do.
        if (!isExpanding) {
            maxCount = MAX_SIZE;
            renderTagGroup(); // 重新渲染
            toggleTV.setText("收起全部标签");
            isExpanding = true;
        } else {
            maxCount = MIN_SIZE;
            renderTagGroup();
            toggleTV.setText("展开剩余标签");
            isExpanding = false;
        }
    }

    // 首先获得教练的标签
    private void getCoachTags() {
        API.getCoachTags(course.getCoach_id(), new JsonResponseHandler() {
            @Override
            public void succeed(JSONObject jsonObject) {
                try {
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject tagObj = jsonArray.getJSONObject(i);
                        Tag tag = Provider.provideGson().fromJson(tagObj.toString(), Tag.class);
                        tagList.add(tag);
                    }
                    // Both success and a JSON parse error hide the progress view and render
                    // whatever tags were parsed, so the add-tag entry still appears.
                    dismissProgress();
                    renderTagGroup();
                } catch (JSONException e) {
                    e.printStackTrace();
                    dismissProgress();
                    renderTagGroup();
                }
            }
        });
    }

    // 初始化标签组件
    private void initTagGroup() {
        // 标签的点击事件
        tagGroup.setOnTagClickListener(new TagGroup.OnTagClickListener() {
            @Override
            public void onTagClick(String tag) {
                // Works because tags is built from tagList in the same order, so the index found
                // here points at the matching Tag.
                int position = findTagPosition(tag);
                // The last entry is the add-tag label, not a real tag, so it opens the dialog
                // instead.
                if (position == tags.size() - 1) { // 点击了最后一个添加按钮
                    addTag(); // 添加标签
                } else {
                    Tag clickedTag = tagList.get(position);
                    doPressTag(clickedTag);
                }
            }
        });
    }

    // 点击了添加标签
    private void addTag() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("添加标签");
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.view_edit_text, null);
        final EditText editText = (EditText) contentView.findViewById(R.id.edit_text);
        builder.setView(contentView);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Empty input only shows a tip; otherwise the text is sent to the server to create
                // the tag.
                if (InputUtils.isEmpty(editText)) {
                    Tip.show("请输入标签");
                } else {
                    dialog.dismiss();
                    doAddTag(InputUtils.getString(editText));
                }
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    // 调用网络接口添加标签
    private void doAddTag(String tagName) {
        API.addTag(tagName, new GsonResponseHandler<Tag>(Tag.class) {
            @Override
            public void succeed(Tag tag) {
                Tip.show("标签添加成功");
                // The new tag goes to the end of tagList, so under the collapsed cap it may fall
                // beyond the tags shown.
                tagList.add(tag);
                // maxCount is reset from isExpanding because the previous render counted it down.
                if (!isExpanding) {
                    maxCount = MIN_SIZE;
                } else {
                    maxCount = MAX_SIZE;
                }
                renderTagGroup(); // 重新渲染标签组件
            }
            @Override
            public void failed(String message) {
                Tip.show(message);
            }
        });
    }

    // 点击了标签
    private void doPressTag(Tag clickedTag) {
        String clickedTagId = clickedTag.getId();
        int used = clickedTag.getUsed();
        // Pressing toggles selection: a new id is added and its count rises by one, and a selected
        // one is removed and its count falls by one. Example: used 3 becomes 4 on the first press
        // and 3 again on the second.
        boolean result = tagIds.contains(clickedTagId);
        if (result) { // 已点击过
            tagIds.remove(clickedTagId);
            used--;
        } else {
            tagIds.add(clickedTagId);
            used++;
        }
        // The count lives on the Tag object, so the next render shows the changed number.
        clickedTag.setUsed(used);
        // 重新渲染
        if (!isExpanding) {
            maxCount = MIN_SIZE;
        } else {
            maxCount = MAX_SIZE;
        }
        renderTagGroup();
    }

    // 获得点击过的标签
    private String getClickedTagId() {
        StringBuilder stringBuilder = new StringBuilder();
        int length = tagIds.size();
        // Joins ids with commas and no trailing comma; for example "4" and "9" give "4,9", and no
        // selection gives an empty string.
        for (int i = 0; i < length; i++) {
            if (i == length - 1) {
                stringBuilder.append(tagIds.get(i));
            } else {
                stringBuilder.append(tagIds.get(i) + ",");
            }
        }
        return stringBuilder.toString();
    }

    // 找到这个文字对应标签的序号
    private int findTagPosition(String tag) {
        int i = 0;
        // Returns the index of the first exact match, or -1 if the string is not among the shown
        // tags.
        for (String string : tags) {
            if (string.equals(tag)) {
                return i;
            }
            i++;
        }
        return -1;
    }

    // 渲染标签组件
    private void renderTagGroup() {
        tags.clear();
        for (Tag tag : tagList) {
            tags.add(tag.getTag_name() + " (" + tag.getUsed() + ")");
            // The pre-decrement stops the loop after maxCount tags. Example: 8 tags with maxCount
            // 5 shows 5 tags plus the add-tag entry; with 3 tags all 3 show and maxCount is left
            // at 2.
            if (--maxCount == 0) break;
        }
        // Appended after the cap so the add-tag entry is always last and always present.
        tags.add("添加标签");
        tagGroup.setTags(tags);
    }

    // 渲染页面
    private void renderPage() {
        // 加载教练头像
        ImageUtils.loadImage(getActivity(), course.getAvatar(), avatarIV);
        // 加载文字数据
        nameTV.setText(course.getCoach());
        dateTV.setText(course.getDate_text());
        infoTV.setText(course.getThree_text());
    }

    @OnClick(R.id.submit)
    public void submit() {
        // Empty text stops submission; a rating and tags alone are not sent.
        if (InputUtils.isEmpty(commentET)) {
            Tip.show("请输入你的评价");
        } else {
            addComment();
        }
    }

    private void addComment() {
        DialogUtils.showProgressDialog(getActivity(), "正在添加您的评价...");
        RequestParams params = new RequestParams();
        params.put("from_uid", LocalStorage.getCurrentUser().getUid());
        params.put("to_uid", course.getCoach_id());
        params.put("cid", course.getId());
        params.put("content", InputUtils.getString(commentET));
        params.put("rate", userRating);
        // Selected tag ids as the comma-separated string from getClickedTagId.
        params.put("tags", getClickedTagId());
        API.addCoachComment(params, new JsonResponseHandler() {
            @Override
            public void succeed(JSONObject jsonObject) {
                DialogUtils.dismissProgressDialog();
                CommentSucceedEvent event = new CommentSucceedEvent();
                event.setRating(userRating);
                Tip.show("已成功评价");
                // The activity is finished before the event is posted; the event carries the
                // rating that was submitted.
                getActivity().finish();
                EventBus.getDefault().post(event);
            }
            @Override
            public void failed(String message) {
                DialogUtils.dismissProgressDialog();
                Tip.show(message);
            }
        });
    }
}
