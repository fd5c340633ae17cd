/*
 * Maps one coach's details reply: profile fields, car and licence data, a collect flag and the
 * schools where he trains, each with an address and coordinates. Every scalar arrives as a String,
 * so star, distance, age and pass rate must be parsed by whoever uses them.
 */
package com.valrarex.bean;

import java.util.List;

/**
 * One coach's details with his training grounds.
 */
public class CoachDetailBean extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Text form; parse it before comparing it or drawing stars.
         */
        private String star;
        private String name;
        private String teacherAge;
        private String distance;
        private String age;
        private String passRate;
        private String carType;
        private String carNumber;
        private String headImg;
        /**
         * Stays null unless the reply fills it, so check it before iterating.
         */
        private List<SchoolsBean> schools;
        private String licenseType;
        /**
         * A String flag, not a boolean, so callers compare its text.
         */
        private String hasCollect;

        public String getStar() {
            return star;
        }

        public String getName() {
            return name;
        }

        public String getTeacherAge() {
            return teacherAge;
        }

        public String getDistance() {
            return distance;
        }

        public String getAge() {
            return age;
        }

        public String getPassRate() {
            return passRate;
        }

        public String getCarType() {
            return carType;
        }

        public String getCarNumber() {
            return carNumber;
        }

        public String getHeadImg() {
            return headImg;
        }

        public List<SchoolsBean> getSchools() {
            return schools;
        }

        public String getLicenseType() {
            return licenseType;
        }

        public String getHasCollect() {
            return hasCollect;
        }

        /**
         * One training ground of the coach, with a name, an image, an address and a position.
         */
        public static class SchoolsBean {
            private String name;
            private String imageUrl;
            private String address;
            /**
             * Latitude and longitude are kept as text; parse them to double before placing a point
             * on a map.
             */
            private String lat;
            private String lng;

            public String getName() {
                return name;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public String getAddress() {
                return address;
            }

            public String getLat() {
                return lat;
            }

            public String getLng() {
                return lng;
            }
        }
    }
}
