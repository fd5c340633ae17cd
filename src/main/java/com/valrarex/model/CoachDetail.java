/*
 * Holds one coach's profile as a tree of plain mutable objects: the top-level class carries
 * identity, contact, location and status values, and three nested static classes hang off it for
 * tags, comments and the coach's car. No method computes or checks anything. Each setter stores
 * its argument as given and each getter returns the stored reference, so callers fill the object
 * field by field and may read it in any order. Unset object fields read back as null and the int
 * age as 0, except two CarEntity strings that start out empty.
 */
package com.valrarex.model;

import java.util.List;

/**
 * Nearly every scalar is typed String, numeric-looking ones such as rate, longitude, latitude and
 * class_hour included, so any arithmetic or comparison needs parsing by the caller. age is the
 * only primitive at this level.
 */
public class CoachDetail {

    private String id;
    /**
     * id and uid are separate fields with separate setters, and nothing here relates one to the
     * other.
     */
    private String uid;
    private String serial;
    private String name;
    private String mobile;
    private String idcard;
    private String sex;
    private String avatar;
    private String status;
    /**
     * info_status and status are independent strings; neither is derived from the other.
     */
    private String info_status;
    private String device_number;
    private String course;
    private String assess;
    private String city;
    private String license_type;
    private String work_times;
    private String self_area;
    private String area_id;
    private String self_car;
    /**
     * self_car and car_id are independent of the nested car object. Setting car does not update
     * car_id, and CarEntity carries its own id, uid, city and license_type, which can differ from
     * the values held here.
     */
    private String car_id;
    private String rate;
    private String class_hour;
    private String longitude;
    private String latitude;
    private String invite;
    private String orderlist;
    private String create_time;
    private String update_time;
    /**
     * Reads 0 when never set, which a reader cannot tell apart from an explicit age of 0.
     */
    private int age;
    /**
     * The three nested objects start as null and are assigned whole through their setters, so a
     * caller reading tags, comment or car must handle null before going deeper.
     */
    private TagsEntity tags;
    private CommentEntity comment;
    private CarEntity car;

    public void setId(String id) {
        this.id = id;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setInfo_status(String info_status) {
        this.info_status = info_status;
    }

    public void setDevice_number(String device_number) {
        this.device_number = device_number;
    }

    public void setCourse(String course) {
        this.course = course;
    }

    public void setAssess(String assess) {
        this.assess = assess;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setLicense_type(String license_type) {
        this.license_type = license_type;
    }

    public void setWork_times(String work_times) {
        this.work_times = work_times;
    }

    public void setSelf_area(String self_area) {
        this.self_area = self_area;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public void setSelf_car(String self_car) {
        this.self_car = self_car;
    }

    public void setCar_id(String car_id) {
        this.car_id = car_id;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public void setClass_hour(String class_hour) {
        this.class_hour = class_hour;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setInvite(String invite) {
        this.invite = invite;
    }

    public void setOrderlist(String orderlist) {
        this.orderlist = orderlist;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setTags(TagsEntity tags) {
        this.tags = tags;
    }

    public void setComment(CommentEntity comment) {
        this.comment = comment;
    }

    public void setCar(CarEntity car) {
        this.car = car;
    }

    public String getId() {
        return id;
    }

    public String getUid() {
        return uid;
    }

    public String getSerial() {
        return serial;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getIdcard() {
        return idcard;
    }

    public String getSex() {
        return sex;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getStatus() {
        return status;
    }

    public String getInfo_status() {
        return info_status;
    }

    public String getDevice_number() {
        return device_number;
    }

    public String getCourse() {
        return course;
    }

    public String getAssess() {
        return assess;
    }

    public String getCity() {
        return city;
    }

    public String getLicense_type() {
        return license_type;
    }

    public String getWork_times() {
        return work_times;
    }

    public String getSelf_area() {
        return self_area;
    }

    public String getArea_id() {
        return area_id;
    }

    public String getSelf_car() {
        return self_car;
    }

    public String getCar_id() {
        return car_id;
    }

    public String getRate() {
        return rate;
    }

    public String getClass_hour() {
        return class_hour;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getInvite() {
        return invite;
    }

    public String getOrderlist() {
        return orderlist;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public int getAge() {
        return age;
    }

    /**
     * Returns the held reference itself, so edits made to the returned TagsEntity also change this
     * coach's data.
     */
    public TagsEntity getTags() {
        return tags;
    }

    public CommentEntity getComment() {
        return comment;
    }

    public CarEntity getCar() {
        return car;
    }

    /**
     * Pairs the string namber with a list of TagListEntity items. The two are set separately, and
     * nothing here keeps them consistent.
     */
    public static class TagsEntity {

        private String namber;
        private List<TagListEntity> tag_list;

        public void setNamber(String namber) {
            this.namber = namber;
        }

        public void setTag_list(List<TagListEntity> tag_list) {
            this.tag_list = tag_list;
        }

        public String getNamber() {
            return namber;
        }

        /**
         * Returns the stored list without copying, or null if setTag_list was never called, so an
         * empty list and a missing one are distinct states.
         */
        public List<TagListEntity> getTag_list() {
            return tag_list;
        }

        /**
         * Each tag entry repeats a uid alongside its own id and tag_id, and stores number as a
         * String like the rest of this model.
         */
        public static class TagListEntity {

            private String id;
            private String uid;
            private String group;
            private String tag_id;
            private String tag_name;
            private String number;

            public void setId(String id) {
                this.id = id;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public void setGroup(String group) {
                this.group = group;
            }

            public void setTag_id(String tag_id) {
                this.tag_id = tag_id;
            }

            public void setTag_name(String tag_name) {
                this.tag_name = tag_name;
            }

            public void setNumber(String number) {
                this.number = number;
            }

            public String getId() {
                return id;
            }

            public String getUid() {
                return uid;
            }

            public String getGroup() {
                return group;
            }

            public String getTag_id() {
                return tag_id;
            }

            public String getTag_name() {
                return tag_name;
            }

            public String getNumber() {
                return number;
            }
        }
    }

    /**
     * Bundles a list of top-level Comment objects with the string namber and the int total_page.
     * total_page reads 0 until setTotal_page is called, and comment_list reads null until set.
     */
    public static class CommentEntity {

        private String namber;
        private List<Comment> comment_list;
        private int total_page;

        public int getTotal_page() {
            return total_page;
        }

        public void setTotal_page(int total_page) {
            this.total_page = total_page;
        }

        public void setNamber(String namber) {
            this.namber = namber;
        }

        public void setComment_list(List<Comment> comment_list) {
            this.comment_list = comment_list;
        }

        public String getNamber() {
            return namber;
        }

        public List<Comment> getComment_list() {
            return comment_list;
        }
    }

    /**
     * Unlike every other String field in these classes, brand and car_number are initialised to an
     * empty string, so getBrand and getCar_number return "" rather than null on a freshly built
     * car.
     */
    public static class CarEntity {

        private String id;
        private String uid;
        private String brand="";
        private String model;
        private String unit;
        private String color;
        private String image;
        private String car_number="";
        private String license_type;
        private String city;
        private String status;

        public void setId(String id) {
            this.id = id;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        /**
         * Stores the argument as is, so passing null replaces the empty-string default, and
         * getBrand then returns null.
         */
        public void setBrand(String brand) {
            this.brand = brand;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setCar_number(String car_number) {
            this.car_number = car_number;
        }

        public void setLicense_type(String license_type) {
            this.license_type = license_type;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getId() {
            return id;
        }

        public String getUnit() {
            return unit;
        }

        public String getUid() {
            return uid;
        }

        public String getBrand() {
            return brand;
        }

        public String getModel() {
            return model;
        }

        public String getColor() {
            return color;
        }

        public String getImage() {
            return image;
        }

        public String getCar_number() {
            return car_number;
        }

        public String getLicense_type() {
            return license_type;
        }

        public String getCity() {
            return city;
        }

        public String getStatus() {
            return status;
        }
    }
}
