/*
 * Carries one page of theory questions and a flag telling whether more pages follow. Each question
 * has a type, its text, exactly four answer slots, the correct answer, an explanation and an
 * optional image address, all as strings.
 */
package com.valrarex.bean;

import java.util.List;

/**
 * A page of theory questions.
 */
public class StudyCourseOneBean extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Holds the questions of this page in the order received, or null if the key is missing.
         */
        private List<CourseListBean> courseList;
        /** "0" = last page */
        private String hasMore;

        public List<CourseListBean> getCourseList() {
            return courseList;
        }

        public String getHasMore() {
            return hasMore;
        }

        /**
         * The answers sit in four fixed fields rather than a list, so a fifth choice has nowhere
         * to go. correctAnswer is plain text and is not checked against the answers here.
         */
        public static class CourseListBean {
            private String questionType;
            private String question;
            private String answer1;
            private String answer2;
            private String answer3;
            private String answer4;
            private String correctAnswer;
            private String explain;
            private String imageUrl;

            public String getQuestionType() {
                return questionType;
            }

            public String getQuestion() {
                return question;
            }

            public String getAnswer1() {
                return answer1;
            }

            public String getAnswer2() {
                return answer2;
            }

            public String getAnswer3() {
                return answer3;
            }

            public String getAnswer4() {
                return answer4;
            }

            public String getCorrectAnswer() {
                return correctAnswer;
            }

            public String getExplain() {
                return explain;
            }

            public String getImageUrl() {
                return imageUrl;
            }
        }
    }
}
