/*
 * Maps one page of coaches near the user. The data object holds a teacher list and a
 * collected-teacher list of the same row type, plus a hasMore paging value. Row fields are
 * strings, so ages, stars and distances need parsing before use.
 */
package com.valrarex.bean;

import java.util.List;

/**
 * Coach list page (teachers, or collected teachers) near the user.
 */
public class CoachOrderBean extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<TeacherListBean> teacherList;
        /**
         * Same row type as teacherList.
         */
        private List<TeacherListBean> collectList;
        /** numeric */
        private String hasMore;

        public List<TeacherListBean> getTeacherList() {
            return teacherList;
        }

        public List<TeacherListBean> getCollectList() {
            return collectList;
        }

        public String getHasMore() {
            return hasMore;
        }

        public static class TeacherListBean {
            private String teacherId;
            private String name;
            /**
             * Named teacheAge, not teacherAge as in CoachDetailBean; the two are separate keys.
             */
            private String teacheAge;
            /** int value */
            private String star;
            private String distance;
            /**
             * Plain school names, not the SchoolsBean objects of CoachDetailBean.
             */
            private List<String> schoolList;
            private String headImg;
            private String licenseType;

            public String getTeacherId() {
                return teacherId;
            }

            public String getName() {
                return name;
            }

            public String getTeacheAge() {
                return teacheAge;
            }

            public String getStar() {
                return star;
            }

            public String getDistance() {
                return distance;
            }

            public List<String> getSchoolList() {
                return schoolList;
            }

            public String getHeadImg() {
                return headImg;
            }

            public String getLicenseType() {
                return licenseType;
            }
        }
    }
}
