/*
 * Shows one course question fetched from the server. When the view is created it reads three
 * string arrays from resources, then requests the item selected by the courseId, p and num
 * arguments. The success callback fills the question, four lettered options, the correct-answer
 * label, the explanation and an optional image from the first entry of the returned list. It also
 * hides the answer area and posts EventBus events, one of which says whether more questions
 * follow. Tapping the show-answer button reveals the answer area and hides the button.
 */
package com.valrarex.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.valrarex.R;
import com.valrarex.bean.StudyCourseOneBean;
import com.valrarex.event.ActionAbleEvent;
import com.valrarex.event.CourseEvent;
import com.valrarex.http.Api;
import com.valrarex.http.GsonResponseHandler;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CourseFragment extends BaseFragment {
    @Bind(R.id.question)
    TextView question;
    @Bind(R.id.option_one)
    TextView option_one;
    @Bind(R.id.option_two)
    TextView option_two;
    @Bind(R.id.option_three)
    TextView option_three;
    @Bind(R.id.option_four)
    TextView option_four;
    @Bind(R.id.correct_answer)
    TextView correct_answer;
    @Bind(R.id.explain)
    TextView explain;
    @Bind(R.id.question_image)
    ImageView question_image;
    @Bind(R.id.question_type)
    TextView question_type;
    @Bind(R.id.show_answer)
    Button show_answer;
    @Bind(R.id.correct_layout)
    LinearLayout correct_layout;



    /**
     * Entries from the last response; only index 0 is displayed.
     */
    private List<StudyCourseOneBean.DataBean.CourseListBean> lessonList;
    /**
     * Type labels used when courseId is 1, indexed by the question's type code minus one.
     */
    private String[] courseOneArray;
    /**
     * Type labels used for every other courseId, indexed the same way.
     */
    private String[] courseFourArray;
    /**
     * Correct-answer labels, indexed by the answer code minus one; code "3" shows element 2.
     */
    private String[] correctAnswerArray;


    @Override
    public int getFragmentLayoutID() {
        return R.layout.fragment_course;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loaded before getCourse is called, so the arrays exist by the time the response callback
        // indexes them.
        courseOneArray = getResources().getStringArray(R.array.courseOne);
        courseFourArray = getResources().getStringArray(R.array.courseFour);
        correctAnswerArray = getResources().getStringArray(R.array.correctAnswer);
        // The arguments must hold integers under courseId, p and num. get returns Object, so each
        // value is cast and unboxed, and a missing key throws NullPointerException on unboxing.
        getCourse((int)getArguments().get("courseId"),(int)getArguments().get("p"),(int)getArguments().get("num"));
    }

    /**
     * p is sent with the request and is also printed as the number before the question text; num
     * is only passed on to the request.
     */
    private void getCourse(final int courseId, final int p, int num){
        Api.getStudyCourseOne(courseId, p, num, new GsonResponseHandler<StudyCourseOneBean>(StudyCourseOneBean.class) {
            @Override
            public void succeed(StudyCourseOneBean studyCourseOneBean) {
                // Glide.with(getActivity()) below needs a host activity, so a response that
                // arrives after the fragment is detached is dropped.
                if (getActivity() == null) {
                    return;
                }
                // Posted on every successful response, before the views are filled; show_answer
                // posts the same event.
                EventBus.getDefault().post(new ActionAbleEvent());
                // Each newly loaded question starts with the answer hidden and the button offered
                // again, which undoes an earlier show_answer.
                correct_layout.setVisibility(View.GONE);
                show_answer.setVisibility(View.VISIBLE);
                lessonList = studyCourseOneBean.getData().getCourseList();
                // Type codes are 1-based. A questionType of "2" picks courseOneArray[1] when
                // courseId is 1 and courseFourArray[1] otherwise. A non-numeric code throws
                // NumberFormatException, and an empty course list throws on get(0).
                if(courseId == 1){
                    question_type.setText(courseOneArray[Integer.parseInt(lessonList.get(0).getQuestionType())-1]);
                }else{
                    question_type.setText(courseFourArray[Integer.parseInt(lessonList.get(0).getQuestionType())-1]);
                }
                // With p = 3 the text reads "3. " followed by the question.
                question.setText(p+". "+lessonList.get(0).getQuestion());
                // An empty answer leaves the option blank with no letter, so a question with fewer
                // choices shows only the filled ones. A null answer does not equal "" and is
                // printed as "A. null".
                if("".equalsIgnoreCase(lessonList.get(0).getAnswer1())){
                    option_one.setText("");
                }else {
                    option_one.setText("A. " + lessonList.get(0).getAnswer1());
                }
                if("".equalsIgnoreCase(lessonList.get(0).getAnswer2())){
                    option_two.setText("");
                }else {
                    option_two.setText("B. " + lessonList.get(0).getAnswer2());
                }
                if("".equalsIgnoreCase(lessonList.get(0).getAnswer3())){
                    option_three.setText("");
                }else {
                    option_three.setText("C. " + lessonList.get(0).getAnswer3());
                }
                if("".equalsIgnoreCase(lessonList.get(0).getAnswer4())){
                    option_four.setText("");
                }else{
                    option_four.setText("D. " + lessonList.get(0).getAnswer4());
                }
                // Uses the same 1-based lookup as the type label.
                correct_answer.setText(correctAnswerArray[Integer.parseInt(lessonList.get(0).getCorrectAnswer())-1]);
                explain.setText(lessonList.get(0).getExplain());
                // The image shows only for a non-empty URL. Glide displays blank_banner while
                // loading and again if loading fails.
                if(!"".equalsIgnoreCase(lessonList.get(0).getImageUrl())){
                    question_image.setVisibility(View.VISIBLE);
                    Glide.with(getActivity()).load(lessonList.get(0).getImageUrl()).placeholder(R.drawable.blank_banner).error(R.drawable.blank_banner).into(question_image);
                }else{
                    question_image.setVisibility(View.GONE);
                }
                // A hasMore of "0" (any case) reports no further questions. Any other value, null
                // included, reports more.
                if("0".equalsIgnoreCase(studyCourseOneBean.getData().getHasMore())){
                    EventBus.getDefault().post(new CourseEvent(false));
                }else {
                    EventBus.getDefault().post(new CourseEvent(true));
                }

            }
        }.setHttpTag(getHttpTag()));
    }

    /**
     * Called through the ViewBinder's debounced listener. It posts the same event as a successful
     * load, then swaps the button for the answer area.
     */
    @OnClick(R.id.show_answer)
    void show_answer(){
        EventBus.getDefault().post(new ActionAbleEvent());
        correct_layout.setVisibility(View.VISIBLE);
        show_answer.setVisibility(View.GONE);
    }
}
