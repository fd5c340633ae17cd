/*
 * Shows theory questions one at a time for two courses, ids 1 and 4, each in a new CourseFragment.
 * A segment control switches course, and horizontal swipes step forward or back. The selected
 * course and the current question number for each course are kept in fields and written to
 * LocalStorage, so a later launch resumes where the user left off. Navigation is gated by
 * actionAble: each swipe or segment change clears it and shows a progress bar, and only an
 * ActionAbleEvent re-enables input and reveals the content. CourseEvent reports whether a next
 * question exists.
 */
package com.valrarex.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.valrarex.R;
import com.valrarex.app.Config;
import com.valrarex.data.LocalStorage;
import com.valrarex.event.ActionAbleEvent;
import com.valrarex.event.CourseEvent;
import com.valrarex.fragment.CourseFragment;
import com.valrarex.utils.Tip;
import com.valrarex.view.MyAppTitle;
import com.valrarex.view.SegmentControl;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LessonActivity extends BaseActivity implements GestureDetector.OnGestureListener{

    @Bind(R.id.segment_control)           SegmentControl segment_control_horizon;
    @Bind(R.id.app_title)           MyAppTitle mMyAppTitle;
    @Bind(R.id.slide_tip_layout)           RelativeLayout slide_tip_layout;
    @Bind(R.id.progress_bar)           RelativeLayout progress_bar;
    @Bind(R.id.container)           FrameLayout  container;



    /**
     * Receives every touch from dispatchTouchEvent and reports swipes to onFling.
     */
    private GestureDetector mGestureDetector;
    /**
     * Minimum horizontal travel in pixels for a fling to count as a swipe, compared with the X
     * difference between the down and up events.
     */
    private int verticalMinDistance = 280;
    /**
     * Latest question fragment and its arguments, both replaced on every showQuestion call.
     */
    private Fragment cf;
    private Bundle bundle;

    /**
     * Whether a next question exists, as last reported by CourseEvent. It starts true, so the
     * first forward swipe is allowed before any event arrives.
     */
    private boolean hasMore = true;

    /**
     * True while swipes and segment taps are accepted. It goes false when one of them starts
     * loading a question, and back to true on ActionAbleEvent or when a swipe is blocked at either
     * end.
     */
    private boolean actionAble= true;


    /**
     * 1-based question positions for course 1 and course 4, tracked separately so switching course
     * returns to where that course was left.
     */
    private int currentOneId;
    private int currentFourId;
    private int courseId;  //1 科目一  4科目四


    @Override
    public int getContentViewID() {
        return R.layout.fragment_lesson;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Config.PAINT = true;
        EventBus.getDefault().register(this);
        // Uses the single-argument constructor, with this activity as the gesture listener.
        mGestureDetector = new GestureDetector(this);
        setMyAppTitle();

        // This is the same first-run flag HomeActivity reads and clears. When it is set, this
        // shows the swipe tip at 85% opacity, clears the flag, and starts both courses at question
        // 1, opening course 1.
        if (LocalStorage.isFirstRun()) {
            slide_tip_layout.setVisibility(View.VISIBLE);
            slide_tip_layout.setAlpha(0.85f);
            LocalStorage.setFirstRun(false);

            courseId = 1;

            currentOneId = 1;
            currentFourId = 1;

            showQuestion(courseId,1,1);

        }  else {
            // Otherwise the saved course and positions are restored. Course 1 selects segment 0;
            // any other stored course selects segment 1 and opens at the course-4 position with
            // the stored id. For example, stored course 4 and position 12 give showQuestion(4, 12,
            // 1).
            currentOneId = LocalStorage.getCurrentOneId();
            currentFourId = LocalStorage.getCurrentFourId();

            courseId = LocalStorage.getCourseId();
            if (courseId == 1) {
                segment_control_horizon.setSelectedIndex(0);
                showQuestion(courseId,currentOneId,1);
            } else {
                segment_control_horizon.setSelectedIndex(1);
                showQuestion(courseId,currentFourId,1);
            }

            slide_tip_layout.setVisibility(View.GONE);
        }

        // Index 0 maps to course 1 and index 1 to course 4. A tap is ignored while a question is
        // still loading.
        segment_control_horizon.setOnSegmentControlClickListener(new SegmentControl.OnSegmentControlClickListener() {
            @Override
            public void onSegmentControlClick(int index) {
                    switch (index) {
                        case 0:
                            if (actionAble) {
                                actionAble =false;

                                courseId = 1;
                                LocalStorage.setCourseId(courseId);

                                showQuestion(courseId,currentOneId,1);
                            }
                            break;
                        case 1:
                            if (actionAble) {
                                actionAble =false;

                                courseId = 4;
                                LocalStorage.setCourseId(courseId);

                                showQuestion(courseId,currentFourId,1);}
                            break;
                        default:
                            break;
                    }
                }

        });

    }

    /**
     * Builds a CourseFragment with courseId, position p and num as arguments and hands it to
     * replaceFragment. It then hides the container behind the progress bar until an
     * ActionAbleEvent swaps them back. Every caller passes num as 1.
     */
    private void showQuestion(int courseId,int p, int num) {
        cf = new CourseFragment();
        bundle = new Bundle();
        bundle.putInt("courseId", courseId);
        bundle.putInt("p", p);
        bundle.putInt("num", num);

        cf.setArguments(bundle);

        replaceFragment(cf);

        progress_bar.setVisibility(View.VISIBLE);
        container.setVisibility(View.GONE);
    }

    /**
     * Dismisses the swipe tip on the first tap.
     */
    @OnClick(R.id.slide_tip_layout)
    public void slide_tip_layout(){
        slide_tip_layout.setVisibility(View.GONE);
    }

    /**
     * The gesture callbacks other than onFling return false or do nothing.
     */
    @Override
    public boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {

    }

    /**
     * A right-to-left swipe, where the down X exceeds the up X by more than 280 pixels with
     * nonzero X velocity, goes to the next question; a left-to-right swipe goes back. For example,
     * down at 600 and up at 250 gives 350, so course 1 moves from question 5 to 6 and saves 6. At
     * the end (hasMore false) or at question 1, a tip is shown and actionAble stays true. Returns
     * false, so the touch is not consumed here.
     */
    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        if (actionAble) {
            if ((motionEvent.getX() - motionEvent1.getX()) > verticalMinDistance && Math.abs(v) > 0){
                if (courseId == 1) {
                    if (hasMore ) {
                        currentOneId++;

                        showQuestion(courseId,currentOneId,1);

                        // The new position is saved as soon as it is requested, before the
                        // fragment signals that it has loaded.
                        LocalStorage.setCurrentOneId(currentOneId);

                        actionAble =false;
                    } else {
                        Tip.show("当前已经是最后一题");
                        actionAble =true;
                    }
                } else if (courseId == 4) {
                   if   (hasMore ) {
                       currentFourId++;

                       showQuestion(courseId,currentFourId,1);

                       LocalStorage.setCurrentFourId(currentFourId);

                       actionAble =false;
                   } else {
                       Tip.show("当前已经是最后一题");
                       actionAble =true;
                   }
                }

            }else if ((motionEvent1.getX() - motionEvent.getX()) > verticalMinDistance && Math.abs(v) > 0){
                // Backward swipe: position 1 is the floor for either course, so a swipe there only
                // shows a tip.
                if (courseId == 1) {
                    if(currentOneId ==1){
                        Tip.show("当前已经是第一题");
                        actionAble =true;
                    } else {
                        currentOneId--;

                        showQuestion(courseId,currentOneId,1);

                        LocalStorage.setCurrentOneId(currentOneId);

                        actionAble =false;
                    }
                } else if (courseId == 4) {
                    if(currentFourId ==1){
                        Tip.show("当前已经是第一题");
                        actionAble =true;
                    } else {
                        currentFourId--;

                        showQuestion(courseId,currentFourId,1);

                        LocalStorage.setCurrentFourId(currentFourId);

                        actionAble =false;
                    }
                }

            }
        }
        return false;
    }


    /**
     * Stores the latest CourseEvent's flag; onFling reads it for forward swipes in either course.
     */
    @Subscribe
    public void onEvent(CourseEvent event) {
       hasMore = event.getMore();
    }

    /**
     * Ends the loading state started by showQuestion: input is re-enabled, and the progress bar
     * gives way to the question container.
     */
    @Subscribe
    public void onEvent(ActionAbleEvent event) {
        actionAble = true;
        progress_bar.setVisibility(View.GONE);
        container.setVisibility(View.VISIBLE);
    }

    /**
     * Every touch reaches the gesture detector first, so swipes are seen even over child views
     * that handle the touch themselves. The detector's result is ignored, and normal dispatch
     * always follows.
     */
    @Override public boolean dispatchTouchEvent(MotionEvent ev) {
        mGestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Sets up a transparent title bar with the theory-study title in black and a back arrow whose
     * click finishes the activity.
     */
    private void setMyAppTitle() {
        mMyAppTitle.initViewsVisible(true, false, true,false, true);
        mMyAppTitle.setLeftButton(R.drawable.arrow_back_black,null);
        mMyAppTitle . setRightButtonTitleOrImage(true,"",0);
        mMyAppTitle.setAppTitleBackground(R.color.transparent);
        mMyAppTitle.setAppTitle(getResources().getString(R.string.theory_study));
        mMyAppTitle.setAppTitleColor(getResources().getColor(R.color.black));
        mMyAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                finish();
            }

        });
    }

    /**
     * Unregisters from EventBus, pairing with the register in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
