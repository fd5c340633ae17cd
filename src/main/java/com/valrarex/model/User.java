/*
 * Holds one student's profile as the server sends it, with a few derived helpers on top. Most
 * fields are copied as-is; the int flags real_audit and insurance, and the course number, are read
 * back through helpers that map a code to a yes/no or a name. The three addresses are nested
 * AddressEntity objects, each carrying its own id and text. Every field starts at 0 or null until
 * set.
 */
package com.valrarex.model;

/**
 * A student, as the server sends it (field names are the JSON keys).
 */
public class User {

    /**
     * uid and id are separate int fields; nothing here links one to the other.
     */
    private int uid;
    private int id;
    private String name;
    private String mobile;
    private String avatar;
    private String sex;
    private String idcard;
    private String license_type;
    private int city;
    private String cityName;
    private int course;
    private double amount;
    /**
     * bind_bankcard is stored as a raw int with no helper; callers decide what each value means.
     */
    private int bind_bankcard;
    /**
     * Read through hasValidateName, which counts only the value 1 as audited.
     */
    private int real_audit;
    /**
     * Read through hasBuyInsurance, which counts only the value 1 as bought.
     */
    private int insurance;
    /**
     * The nested field names keep their spelling, because each one must match its JSON key for the
     * values to be filled.
     */
    private AddressEntity hmeAdress;
    private AddressEntity comanyAdress;
    private AddressEntity defaultAdress;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getLicense_type() {
        return license_type;
    }

    public void setLicense_type(String license_type) {
        this.license_type = license_type;
    }

    public int getCity() {
        return city;
    }

    public void setCity(int city) {
        this.city = city;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public int getCourse() {
        return course;
    }

    public void setCourse(int course) {
        this.course = course;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public int getBind_bankcard() {
        return bind_bankcard;
    }

    public void setBind_bankcard(int bind_bankcard) {
        this.bind_bankcard = bind_bankcard;
    }

    public int getReal_audit() {
        return real_audit;
    }

    public void setReal_audit(int real_audit) {
        this.real_audit = real_audit;
    }

    public int getInsurance() {
        return insurance;
    }

    public void setInsurance(int insurance) {
        this.insurance = insurance;
    }

    public AddressEntity getHmeAdress() {
        return hmeAdress;
    }

    public void setHmeAdress(AddressEntity hmeAdress) {
        this.hmeAdress = hmeAdress;
    }

    public AddressEntity getComanyAdress() {
        return comanyAdress;
    }

    public void setComanyAdress(AddressEntity comanyAdress) {
        this.comanyAdress = comanyAdress;
    }

    public AddressEntity getDefaultAdress() {
        return defaultAdress;
    }

    public void setDefaultAdress(AddressEntity defaultAdress) {
        this.defaultAdress = defaultAdress;
    }

    /** Course 2 is 科目二, course 3 科目三. */
    public String getCourseName() {
        // Only 3 selects 科目三; every other value, including the default 0 and any unknown code,
        // falls back to 科目二.
        return course == 3 ? "科目三" : "科目二";
    }

    /**
     * A strict equality test, so 0, 2 or any other code all give false.
     */
    public boolean hasValidateName() {
        return real_audit == 1;
    }

    /**
     * Like hasValidateName, only exactly 1 means insured.
     */
    public boolean hasBuyInsurance() {
        return insurance == 1;
    }

    /**
     * One stored address: the server's int id for it and the readable address text, both copied
     * as-is.
     */
    public static class AddressEntity {
        private String address;
        private int id;

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

    }
}
