/*
 * Shows a week of bookable time slots fetched from a server, in one of three modes chosen by the
 * "type" intent extra, and polls for it again every five seconds while nothing is picked. onCreate
 * sets up a horizontal list and either a course spinner or, in mode 3, an immediate request. Each
 * successful response becomes seven columns behind a new adapter, and that load schedules the next
 * refresh. Selection events from the event bus flip nothingHasSelected, which halts polling and
 * enables the confirm button. The shared handler and the destroyed flag keep timers and late
 * successful responses from acting after the screen goes away.
 */
package com.valrarex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.valrarex.R;
import com.valrarex.adapter.TimeTableAdapter;
import com.valrarex.data.API;
import com.valrarex.data.JsonResponseHandler;
import com.valrarex.data.LocalStorage;
import com.valrarex.utils.Provider;
import com.valrarex.event.ShowMenuEvent;
import com.valrarex.model.Column;
import com.valrarex.model.DiscountTimeColumn;
import com.valrarex.model.TimeColumn;
import com.valrarex.model.User;
import com.loopj.android.http.RequestParams;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;
import com.dradetro.reusable.ui.ToolbarActivity;
import com.dradetro.reusable.utils.DateUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @des 时间表容器
 */
public class TimeTableActivity extends ToolbarActivity {
    /**
     * Delay in milliseconds between polls: 5 * 1000 = 5000, so the table is requested again five
     * seconds after each load.
     */
    private static final int REFRESH_DURATION = 5 * 1000;
    private EventBus bus = EventBus.getDefault();
    private User currentUser;
    private TimeTableAdapter adapter;
    private List<Column> columnList = new ArrayList<>();

    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;
    @Bind(R.id.spinner)
    Spinner spinner;
    @Bind(R.id.progress_view)
    View progressView;
    @Bind(R.id.progress_bar)
    ProgressBar progressBar;
    @Bind(R.id.empty_text)
    TextView emptyTV;
    @Bind(R.id.button)
    TextView mainButton;

    private int type;

    /**
     * While true, polling runs, successful responses replace the table, and confirm does nothing.
     */
    private boolean nothingHasSelected = true;
    /**
     * Sent as the course parameter in modes 1 and 2; the spinner sets 2 for position 0 and 3 for
     * any other position.
     */
    private int courseType = 2; //默认查询科目二, 3则代表科目三

    /**
     * Lets a first or user-triggered load show the progress overlay while keeping timer refreshes
     * silent; startRefreshingTimeTable clears it and stopRefreshingTimeTable sets it.
     */
    private boolean shouldShowProgress = true;

    /**
     * Set in onDestroy so a success response arriving later leaves the views alone.
     */
    private boolean destroyed = false;

    @Override
    public void initToolbar(ActionBar toolbar) {
        setNavigationBackEnabled(toolbar);
        // The title depends on type as stored by onIntentFetched; any value other than 1, 2 or 3
        // sets no title. Mode 3 hides the spinner because it queries by coach, not by course.
        switch (type) {
            case 1: toolbar.setTitle("快速预约"); break;
            case 2: toolbar.setTitle("每日秒杀"); break;
            case 3: spinner.setVisibility(View.GONE); toolbar.setTitle("选择时间");break;
        }
    }

    @Override
    public void onIntentFetched(Intent intent) {
        // A missing extra falls back to 1, the quick booking mode.
        type = intent.getIntExtra("type", 1);
    }

    @Override
    public int getContentViewID() {
        return R.layout.fragment_time_table;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bus.register(this);
        currentUser = LocalStorage.getCurrentUser();
        initRecyclerView();
        setupSpinner();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // With a slot already picked, polling stays off so the chosen table is not replaced.
        if (nothingHasSelected)
            startRefreshingTimeTable();
    }

    @Override
    protected void onPause() {
        // Cancels any pending refresh before the activity pauses.
        stopRefreshingTimeTable();
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        bus.unregister(this);
        destroyed = true;
        stopRefreshingTimeTable();
        super.onDestroy();
    }

    private void initRecyclerView() {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        // The seven columns keep their own views: a holder's slot state is never reset on rebinding.
        recyclerView.setItemViewCacheSize(7);
    }

    private void setupSpinner() {
        // Mode 3 has no course to choose, so it loads at once; the other modes request from the
        // spinner's selection callback.
        if (type == 3) {
            doRequest();
        } else {
            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(this,  R.layout.item_drop_down, new String[]{"科目二", "科目三"});
            spinner.setAdapter(spinnerArrayAdapter);
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (position == 0) //科目二
                        courseType = 2;
                    else //科目三
                        courseType = 3;

                    // The chosen course is written to the current user and saved through
                    // LocalStorage.
                    currentUser.setCourse(courseType);
                    LocalStorage.saveCurrentUser(currentUser);
                    // The new table starts with nothing selected: the old course's pick no longer counts.
                    onEvent(new ShowMenuEvent());
                    // Cancels any pending refresh and sets shouldShowProgress again, so the
                    // request below shows the overlay.
                    stopRefreshingTimeTable();
                    doRequest();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
    }

    private void doRequest() {
        showProgress();
        getTimeTable();
    }

    /**
     * Timer-driven refreshes run after startRefreshingTimeTable cleared the flag, so they update
     * without the overlay.
     */
    private void showProgress() {
        if (shouldShowProgress)
            progressView.setVisibility(View.VISIBLE);
    }

    private void getTimeTable() {
        String api;
        RequestParams requestParams = new RequestParams();

        if (type == 3) { //选择时间
            api = "https://cms.school.example/v2/index.php?s=/Home/Student/coach_booking";
            // Mode 3 asks by the id of the coach held in LocalStorage and sends no city or course.
            requestParams.put("cid", LocalStorage.getCurrentCoach().getUid()); //教练的id
        } else {
            // Type 1 uses the booking endpoint; type 2 or any other value uses the seckill one.
            api = type == 1 ? "https://cms.school.example/v2/index.php?s=/Home/Student/booking"
                    : "https://cms.school.example/v2/index.php?s=/Home/Student/seckill";
            requestParams.put("city", currentUser.getCity());
            requestParams.put("course", courseType);
        }

        API.getTimeTable(api, requestParams, new JsonResponseHandler() {

            @Override
            public void succeed(JSONObject json) {
                // Drops the response once the screen is gone or a slot has been picked, so a
                // refresh cannot wipe the user's choice. No new refresh is scheduled here; polling
                // restarts only when startRefreshingTimeTable is called again.
                if (destroyed || !nothingHasSelected)
                    return;
                try {
                    JSONArray dataArray = json.getJSONArray("data");
                    List<JSONObject> jsonObjects = new ArrayList<>();
                    // Copies each element of "data" in order, so data[0] becomes jsonObjects[0].
                    for (int i = 0; i < dataArray.length(); i++) {
                        jsonObjects.add(dataArray.getJSONObject(i));
                    }
                    setupTimeTable(jsonObjects);
                } catch (JSONException e) {
                    // A malformed body takes the same empty-state path as a reported failure.
                    failed("请求到的数据出错");
                    e.printStackTrace();
                }

            }

            @Override
            public void failed(String errorString) {
                showEmpty(errorString);
            }
        });
    }

    private void setupTimeTable(List<JSONObject> jsonObjects) {
        // Cleared first so each refresh replaces the shared list instead of appending to it.
        columnList.clear();
        List<String> weekList = DateUtils.getThisWeek();
        // Builds exactly seven columns, pairing entry i with day i of DateUtils.getThisWeek(); for
        // example, entry 0 gets the first day's name. The response needs at least seven entries,
        // and any beyond index 6 are ignored.
        for (int i = 0; i < 7; i++) {
            JSONObject jsonObject = jsonObjects.get(i);
            // Types 1 and 3 parse into TimeColumn; type 2, or any other value, parses into
            // DiscountTimeColumn.
            if (type == 1 || type == 3) { //快速预约与选择时间与秒杀的Column不同
                TimeColumn timeColumn = Provider.provideGson().fromJson(jsonObject.toString(), TimeColumn.class);
                timeColumn.setDateName(weekList.get(i));
                columnList.add(timeColumn);
            } else {
                DiscountTimeColumn discountTimeColumn = Provider.provideGson().fromJson(jsonObject.toString(), DiscountTimeColumn.class);
                discountTimeColumn.setDateName(weekList.get(i));
                columnList.add(discountTimeColumn);
            }
        }

        setupRecyclerView(columnList);
    }

    private void setupRecyclerView(List<Column> columnList) {
        // Each load builds a fresh adapter over the same columnList instance.
        adapter = new TimeTableAdapter(columnList, type);
        recyclerView.setAdapter(adapter);
        progressView.setVisibility(View.GONE);

        // Chains the polling: load, wait 5 s, doRequest, load again. A failed request does not
        // reschedule, so the chain stops there.
        startRefreshingTimeTable();
    }

    private Handler handler = new Handler();

    /**
     * Posted on the shared handler; each run starts one request, and its success schedules the
     * next run.
     */
    Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            Logger.d("Refreshing");
            doRequest();
        }
    };

    private void startRefreshingTimeTable() {
        shouldShowProgress = false;
        // Removing first keeps at most one refresh pending, however often this is called.
        handler.removeCallbacks(refreshTask);
        handler.postDelayed(refreshTask, REFRESH_DURATION);
    }

    private void stopRefreshingTimeTable() {
        // Reset so that the next request after stopping shows the overlay again.
        shouldShowProgress = true;
        handler.removeCallbacks(refreshTask);
    }


    @SuppressWarnings("unused")
    public void onEvent(ShowMenuEvent showMenuEvent) {
        // Type 1 means a slot was picked, so the button is styled active and polling stops. Any
        // other type styles it inactive and resumes polling.
        if (showMenuEvent.getType() == 1) {
            nothingHasSelected = false;
            mainButton.setTextColor(getResources().getColor(R.color.big_button_text));
            mainButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_main_button));
            stopRefreshingTimeTable();
        } else {
            nothingHasSelected = true;
            mainButton.setTextColor(getResources().getColor(R.color.text_secondary));
            mainButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_message_item_pressed));
            startRefreshingTimeTable();
        }
    }

    @OnClick(R.id.button)
    public void confirm() {
        if (!nothingHasSelected) {
            Bundle bundle = new Bundle();
            // Passes fragment_id 104 and the current mode on to FragmentHostingActivity.
            bundle.putInt("fragment_id", 104);
            bundle.putInt("type", type);
            FragmentHostingActivity.startFragment(TimeTableActivity.this, bundle);
        }
    }

    private void showEmpty(String string) {
        // Hides only the progress bar, not progressView, and shows the message in emptyTV.
        progressBar.setVisibility(View.GONE);
        emptyTV.setText(string);
    }
}
