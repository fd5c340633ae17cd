/*
 * Maps one lesson order: its status, creation time and id, plus a single lessonList object holding
 * the lesson's date and times, course, coach, school, wayAddress, reservation info, students and
 * phone. lessonList is one object, not a list; only studentInfo inside it is a list. The nested
 * types are small, each holding only a name or a short text.
 */
package com.valrarex.bean;

import java.util.List;

/**
 * One lesson order.
 */
public class OrderDetailBean extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /** numeric */
        private String status;
        private String createdTime;
        private String lessonOrderId;
        /**
         * A single object, although the type is named like a list.
         */
        private LessonListBean lessonList;

        public String getStatus() {
            return status;
        }

        public String getCreatedTime() {
            return createdTime;
        }

        public String getLessonOrderId() {
            return lessonOrderId;
        }

        public LessonListBean getLessonList() {
            return lessonList;
        }

        public static class LessonListBean {
            private String date;
            private String startTime;
            private String endTime;
            private String course;
            private String name;
            /**
             * Only the school's name is mapped.
             */
            private SchoolBean school;
            /**
             * Holds only address_name, an underscore key, while the other fields here are
             * camelCase.
             */
            private WayAddressBean wayAddress;
            /**
             * Distinct from lessonOrderId on the outer object.
             */
            private String lessonOrderSn;
            /**
             * The coach's id, as text.
             */
            private String teacherId;
            private String headImg;
            /** numeric */
            private String reserveType;
            private String reserveInfo;
            /**
             * Its own type, separate from the SuccessPackageBean student info that
             * MatchingCoachData uses.
             */
            private List<StudentInfoBean> studentInfo;
            private String phone;

            public String getDate() {
                return date;
            }

            public String getStartTime() {
                return startTime;
            }

            public String getEndTime() {
                return endTime;
            }

            public String getCourse() {
                return course;
            }

            public String getName() {
                return name;
            }

            public SchoolBean getSchool() {
                return school;
            }

            public WayAddressBean getWayAddress() {
                return wayAddress;
            }

            public String getLessonOrderSn() {
                return lessonOrderSn;
            }

            public String getTeacherId() {
                return teacherId;
            }

            public String getHeadImg() {
                return headImg;
            }

            public String getReserveType() {
                return reserveType;
            }

            public String getReserveInfo() {
                return reserveInfo;
            }

            public List<StudentInfoBean> getStudentInfo() {
                return studentInfo;
            }

            public String getPhone() {
                return phone;
            }

            public static class SchoolBean {
                private String name;

                public String getName() {
                    return name;
                }
            }

            public static class WayAddressBean {
                private String address_name;

                public String getAddress_name() {
                    return address_name;
                }
            }

            /**
             * Name and img text of one student on the lesson.
             */
            public static class StudentInfoBean {
                private String name;
                private String img;

                public String getName() {
                    return name;
                }

                public String getImg() {
                    return img;
                }
            }
        }
    }
}
