/*
 * A mutable row for a matched coach, filled through setters. It reuses SuccessPackageBean's school
 * and student types, so a change to those types changes what these rows hold. Most fields are
 * strings; uid and star are ints.
 */
package com.valrarex.bean;

import java.util.List;

/**
 * One matched-coach row (built by MatchingCoachFragment, shown by MatchingAdapter).
 */
public class MatchingCoachData {
    /**
     * Has a setter but no getter, so nothing in this class reads it back.
     */
    private int uid;
    private String name;
    private String date;
    private String dateType;
    private String time;
    private String imageUrl;
    private String year;
    /**
     * The coach's schools, typed from SuccessPackageBean rather than CoachDetailBean.
     */
    private List<SuccessPackageBean.DataBean.SchoolsBean> list;
    /**
     * An int here, while the reply beans carry star as a String.
     */
    private int star;
    private String teacherId;
    private String money;
    /**
     * A String, like OrderDetailBean's reserveType and unlike ConfirmPayBean's int.
     */
    private String reserveType;
    private String reserveInfo;
    /**
     * Student entries, typed from SuccessPackageBean.
     */
    private List<SuccessPackageBean.DataBean.StudentInfoBean> studentInfo;

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDateType() {
        return dateType;
    }

    public void setDateType(String dateType) {
        this.dateType = dateType;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public List<SuccessPackageBean.DataBean.SchoolsBean> getList() {
        return list;
    }

    /**
     * Stores the list it is given without copying it, so later changes to that list show in this
     * row.
     */
    public void setList(List<SuccessPackageBean.DataBean.SchoolsBean> list) {
        this.list = list;
    }

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getReserveType() {
        return reserveType;
    }

    public void setReserveType(String reserveType) {
        this.reserveType = reserveType;
    }

    public String getReserveInfo() {
        return reserveInfo;
    }

    public void setReserveInfo(String reserveInfo) {
        this.reserveInfo = reserveInfo;
    }

    public List<SuccessPackageBean.DataBean.StudentInfoBean> getStudentInfo() {
        return studentInfo;
    }

    /**
     * Keeps the given list itself, so changes made to it afterwards are seen here.
     */
    public void setStudentInfo(List<SuccessPackageBean.DataBean.StudentInfoBean> studentInfo) {
        this.studentInfo = studentInfo;
    }
}
