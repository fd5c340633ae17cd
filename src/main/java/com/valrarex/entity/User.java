/*
 * A serializable user bean that Gson fills from JSON. Several fields come from snake_case keys
 * through annotations, and three addresses nest AreaEntity objects. Beyond getters and setters,
 * isMan reads the sex code and the static pareseUser turns a JSON string into a User, swallowing
 * parse errors. Any field the JSON lacks keeps its Java default: 0, false or null.
 */
package com.valrarex.entity;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/** A student or a coach as the server sends it (login, around, coach detail, comments). */
public class User implements Serializable {

	/**
	 * Kept fixed so that stored instances stay readable after field changes. The nested AreaEntity
	 * and EvaluationEntity are Serializable too, which Java serialization of a User needs once
	 * they are set.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * uid and id are read from separate keys and nothing here ties them together, so code must use
	 * whichever one its JSON fills.
	 */
	private int uid;
	private int id;
	private String name;
	private String mobile;
	/**
	 * Read from avatar, not headicon; the JSON key must stay avatar whatever the field is renamed
	 * to.
	 */
	@SerializedName("avatar")
	private String headicon;
	/**
	 * rate is a float, so a JSON number such as 4.5 maps directly.
	 */
	private float rate;
	/**
	 * class_hour is kept as text and never parsed into a number here.
	 */
	@SerializedName("class_hour")
	private String classHour;
	private double latitude;
	private double longitude;
	@SerializedName("license_type")
	private String licenseType;
	private int course;
	private int sex;
	private int papers;
	private String idcard;
	private String number;
	private String address;
	private String serial;
	private String assess;
	private int status;
	private int age;
	/**
	 * selfCar is a boolean read from self_car; if the key is absent it stays false.
	 */
	@SerializedName("self_car")
	private boolean selfCar;
	@SerializedName("car_photo")
	private String carPhoto;
	@SerializedName("car_brand")
	private String carBrand;
	@SerializedName("car_color")
	private String carColor;
	@SerializedName("car_number")
	private String carNumber;
	/**
	 * reviews reuses EvaluationEntity, so each item's keys are tag_name, number and tag_id; the
	 * list is null when the JSON lacks it.
	 */
	private List<EvaluationEntity> reviews;
	private String distance;
	/**
	 * create_time is held in a long, so values beyond the int range, such as millisecond
	 * timestamps, fit.
	 */
	@SerializedName("create_time")
	private long createTime;
	/**
	 * The three addresses are separate nested objects, each null when its key is missing, so
	 * callers must null-check them before reading.
	 */
	@SerializedName("default_area")
	private AreaEntity defaultArea;
	@SerializedName("house_area")
	private AreaEntity houseArea;
	@SerializedName("company_area")
	private AreaEntity companyArea;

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

	public String getHeadicon() {
		return headicon;
	}

	public void setHeadicon(String headicon) {
		this.headicon = headicon;
	}

	public float getRate() {
		return rate;
	}

	public void setRate(float rate) {
		this.rate = rate;
	}

	public String getClassHour() {
		return classHour;
	}

	public void setClassHour(String classHour) {
		this.classHour = classHour;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getLicenseType() {
		return licenseType;
	}

	public void setLicenseType(String licenseType) {
		this.licenseType = licenseType;
	}

	public int getCourse() {
		return course;
	}

	public void setCourse(int course) {
		this.course = course;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public int getPapers() {
		return papers;
	}

	public void setPapers(int papers) {
		this.papers = papers;
	}

	public String getIdcard() {
		return idcard;
	}

	public void setIdcard(String idcard) {
		this.idcard = idcard;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getSerial() {
		return serial;
	}

	public void setSerial(String serial) {
		this.serial = serial;
	}

	public String getAssess() {
		return assess;
	}

	public void setAssess(String assess) {
		this.assess = assess;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public boolean isSelfCar() {
		return selfCar;
	}

	public void setSelfCar(boolean selfCar) {
		this.selfCar = selfCar;
	}

	public String getCarPhoto() {
		return carPhoto;
	}

	public void setCarPhoto(String carPhoto) {
		this.carPhoto = carPhoto;
	}

	public String getCarBrand() {
		return carBrand;
	}

	public void setCarBrand(String carBrand) {
		this.carBrand = carBrand;
	}

	public String getCarColor() {
		return carColor;
	}

	public void setCarColor(String carColor) {
		this.carColor = carColor;
	}

	public String getCarNumber() {
		return carNumber;
	}

	public void setCarNumber(String carNumber) {
		this.carNumber = carNumber;
	}

	public List<EvaluationEntity> getReviews() {
		return reviews;
	}

	public void setReviews(List<EvaluationEntity> reviews) {
		this.reviews = reviews;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public AreaEntity getDefaultArea() {
		return defaultArea;
	}

	public void setDefaultArea(AreaEntity defaultArea) {
		this.defaultArea = defaultArea;
	}

	public AreaEntity getHouseArea() {
		return houseArea;
	}

	public void setHouseArea(AreaEntity houseArea) {
		this.houseArea = houseArea;
	}

	public AreaEntity getCompanyArea() {
		return companyArea;
	}

	public void setCompanyArea(AreaEntity companyArea) {
		this.companyArea = companyArea;
	}

	/**
	 * Only the code 1 counts as man. Every other value returns false, including a sex left at 0
	 * because the key was missing.
	 */
	public boolean isMan() {
		return sex == 1;
	}

	/** null when the text is not a user */
	public static User pareseUser(String json) {
		try {
			// Makes a fresh Gson on each call. JsonSyntaxException and other runtime failures
			// become null, and Gson also returns null for null input.
			return new Gson().fromJson(json, User.class);
		} catch (RuntimeException e) {
			return null;
		}
	}

}
