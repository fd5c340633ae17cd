/*
 * Shows a dialog for a finished course that keeps a course id, a student id and a course number
 * for callers to read back. Tapping the tv view calls the registered OnEvaluationListener, if
 * there is one.
 */
package com.valrarex.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.valrarex.R;

public class CourseFinishDialog extends Dialog {

    private int cid;
    private String studentId;
    private int course;
    private OnEvaluationListener evaluationListener;
    public CourseFinishDialog(Context context, int cid, String studentId, int course) {
        super(context, R.style.MCTheme_Widget_Dialog);
        this.cid = cid;
        this.studentId = studentId;
        this.course = course;
        View v = getLayoutInflater().inflate(R.layout.dialog_course_finish,null);
        v.findViewById(R.id.tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(evaluationListener != null){
                    evaluationListener.evaluate();
                }
            }
        });
        setContentView(v);
        setCanceledOnTouchOutside(false);
        // Neither back nor an outside touch closes it, and the tap handler does not dismiss it
        // either; closing is left to the caller.
        setCancelable(false);
    }

    public int getCid() {
        return cid;
    }

    public String getStudentId() {
        return studentId;
    }

    public int getCourse() {
        return course;
    }

    public void setEvaluationListener(OnEvaluationListener evaluationListener) {
        this.evaluationListener = evaluationListener;
    }

    public interface OnEvaluationListener{
        void evaluate();
    }
}
