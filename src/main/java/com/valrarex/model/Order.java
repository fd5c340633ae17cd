/*
 * Models one order as an id, a CardEntity, payable and amount totals, a list of CurriculumEntity
 * lines and a coupon. Nothing here computes payable or amount from the lines or applies the
 * coupon. Each total is stored as set, so keeping them consistent is left to the caller.
 * CurriculumEntity adds a checked flag that starts true, so every line reads as selected until a
 * caller clears it.
 */
package com.valrarex.model;

import java.util.List;

public class Order {

    private int order_id;
    /**
     * card and coupon start as null and are replaced whole through their setters.
     */
    private CardEntity card;
    /**
     * payable and amount are doubles, whereas the per-line price in CurriculumEntity is an int, so
     * adding line prices into these totals mixes the two types.
     */
    private double payable;
    private double amount;
    private List<CurriculumEntity> curriculum;

    private CouponEntity coupon;

    public CouponEntity getCoupon() {
        return coupon;
    }

    public void setCoupon(CouponEntity coupon) {
        this.coupon = coupon;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    public void setCard(CardEntity card) {
        this.card = card;
    }

    public void setCurriculum(List<CurriculumEntity> curriculum) {
        this.curriculum = curriculum;
    }

    public int getOrder_id() {
        return order_id;
    }

    public CardEntity getCard() {
        return card;
    }

    public double getPayable() {
        return payable;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setPayable(double payable) {
        this.payable = payable;
    }

    public List<CurriculumEntity> getCurriculum() {
        return curriculum;
    }


    /**
     * One line of the order: an int id, a cid string, int date, time_slot and price, plus avatar,
     * name and a float rate.
     */
    public static class CurriculumEntity {

        private int id;
        private String cid;
        private int date;
        private int time_slot;
        private int price;
        private String avatar;
        private String name;
        private float rate;

        /**
         * checked is the only boolean in these classes and starts as true, so a newly created line
         * reads as checked. A caller that wants an unchecked line must call setChecked(false).
         */
        private boolean checked =true;

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public int getId() {
            return id;
        }

        public void setId(int id){
            this.id = id;
        }

        public void setDate(int date) {
            this.date = date;
        }

        public void setTime_slot(int time_slot) {
            this.time_slot = time_slot;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setRate(float rate) {
            this.rate = rate;
        }

        public int getDate() {
            return date;
        }

        public int getTime_slot() {
            return time_slot;
        }

        public int getPrice() {
            return price;
        }

        public String getCid() {
            return cid;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getName() {
            return name;
        }

        public float getRate() {
            return rate;
        }
    }

    /**
     * Holds text, the strings hpt_total and lpt_total, and the ints hpt, lpt and total_amount.
     * Nothing here ties the int and string forms together or sums hpt and lpt into total_amount.
     */
    public static class CardEntity {

        private String text;
        private String hpt_total;
        private String lpt_total;
        private int hpt;
        private int lpt;
        private int total_amount;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setHpt_total(String hpt_total) {
            this.hpt_total = hpt_total;
        }

        public void setLpt_total(String lpt_total) {
            this.lpt_total = lpt_total;
        }

        public void setHpt(int hpt) {
            this.hpt = hpt;
        }

        public void setLpt(int lpt) {
            this.lpt = lpt;
        }

        public void setTotal_amount(int total_amount) {
            this.total_amount = total_amount;
        }

        public String getHpt_total() {
            return hpt_total;
        }

        public String getLpt_total() {
            return lpt_total;
        }

        public int getHpt() {
            return hpt;
        }

        public int getLpt() {
            return lpt;
        }

        public int getTotal_amount() {
            return total_amount;
        }
    }
}
