/*
 * Describes the week offered for booking package lessons. dateArr lists the days,
 * dataList.timeList holds the slots of one day, and the other fields carry the booking window, the
 * limits and the lessons left. All counts and limits are kept as text and must be parsed by the
 * caller. The nested ItemBean pairs a named day with a lighter slot type of its own, and no field
 * of DataBean refers to it. There are no setters, so only reflection can fill the fields.
 */
package com.valrarex.bean;

import java.util.List;

/**
 * The week of package slots: days, limits, lessons left and the slots of one day.
 */
public class OrderListPackageBean extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * lessonNum, the three limits and the other counts are separate strings, and nothing here
     * checks one against another.
     */
    public static class DataBean {
        private List<DateArrBean> dateArr;
        private String appStartTime;
        private String appEndTime;
        private String advanceMsg;
        private String maxReserverInfo;
        /** numeric */
        private String dayLimit;
        /** numeric */
        private String weekendLimit;
        /** numeric */
        private String weekLimit;
        /** numeric */
        private String lessonNum;
        /** numeric */
        private String lessonNormalNum;
        /** numeric */
        private String lessonWeekNum;
        /** numeric */
        private String lessonCommonNum;
        /**
         * Wraps the slot list, which is reached through getDataList().getTimeList(); check each
         * step for null.
         */
        private DataListBean dataList;

        public List<DateArrBean> getDateArr() {
            return dateArr;
        }

        public String getAppStartTime() {
            return appStartTime;
        }

        public String getAppEndTime() {
            return appEndTime;
        }

        public String getAdvanceMsg() {
            return advanceMsg;
        }

        public String getMaxReserverInfo() {
            return maxReserverInfo;
        }

        public String getDayLimit() {
            return dayLimit;
        }

        public String getWeekendLimit() {
            return weekendLimit;
        }

        public String getWeekLimit() {
            return weekLimit;
        }

        public String getLessonNum() {
            return lessonNum;
        }

        public String getLessonNormalNum() {
            return lessonNormalNum;
        }

        public String getLessonWeekNum() {
            return lessonWeekNum;
        }

        public String getLessonCommonNum() {
            return lessonCommonNum;
        }

        public DataListBean getDataList() {
            return dataList;
        }

        public static class DateArrBean {
            private String week;
            private String date;
            private String weekNum;

            public String getWeek() {
                return week;
            }

            public String getDate() {
                return date;
            }

            public String getWeekNum() {
                return weekNum;
            }
        }

        public static class DataListBean {
            private List<TimeListBean> timeList;

            public List<TimeListBean> getTimeList() {
                return timeList;
            }

            /**
             * One bookable slot. date2 and start/end pin down the exact time in fixed formats, so
             * joining date2 and start, for example date2 plus "08:30", gives a key that sorts in
             * time order. price, status and surplus are text and need parsing.
             */
            public static class TimeListBean {
                private String date;
                private String timeField;
                /** numeric, 0 = Sunday, 6 = Saturday */
                private String weekNum;
                /** yyyyMMdd */
                private String date2;
                /** HH:mm */
                private String start;
                /** HH:mm */
                private String end;
                /** numeric */
                private String price;
                /** 0-3 */
                private String status;
                /** numeric */
                private String surplus;

                public String getDate() {
                    return date;
                }

                public String getTimeField() {
                    return timeField;
                }

                public String getWeekNum() {
                    return weekNum;
                }

                public String getDate2() {
                    return date2;
                }

                public String getStart() {
                    return start;
                }

                public String getEnd() {
                    return end;
                }

                public String getPrice() {
                    return price;
                }

                public String getStatus() {
                    return status;
                }

                public String getSurplus() {
                    return surplus;
                }
            }
        }

        /**
         * Pairs a named day with its own slot list. Its TimeListBean is a different class from
         * DataListBean.TimeListBean even though both have the same simple name, so an import can
         * bring in only one and the other must be written qualified.
         */
        public static class ItemBean {
            private String name;
            private String date;
            private List<TimeListBean> timeList;

            public String getName() {
                return name;
            }

            public String getDate() {
                return date;
            }

            public List<TimeListBean> getTimeList() {
                return timeList;
            }

            /**
             * Carries only status, price and surplus. surplus may be the text "false", so test for
             * that before parsing it, because Integer.parseInt("false") throws
             * NumberFormatException.
             */
            public static class TimeListBean {
                private String status;
                private String price;
                /** numeric or "false" */
                private String surplus;

                public String getStatus() {
                    return status;
                }

                public String getPrice() {
                    return price;
                }

                public String getSurplus() {
                    return surplus;
                }
            }
        }
    }
}
