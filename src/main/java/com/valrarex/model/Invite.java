/*
 * Holds title, content, ratio, several commission values, an invite count and a url, with no logic
 * beyond field accessors.
 */
package com.valrarex.model;

public class Invite {

    private String title;
    private String content;
    private String ratio;
    private String commission;
    private String total_commission;
    private String invite_num;
    /**
     * all_commission is the only int here. commission, total_commission and invite_num are
     * strings, so summing or comparing them needs parsing, and all_commission reads 0 when never
     * set.
     */
    private int all_commission;
    /**
     * Stored and returned exactly as set, with no format check.
     */
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getRatio() {
        return ratio;
    }

    public void setRatio(String ratio) {
        this.ratio = ratio;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public void setTotal_commission(String total_commission) {
        this.total_commission = total_commission;
    }

    public void setInvite_num(String invite_num) {
        this.invite_num = invite_num;
    }

    public void setAll_commission(int all_commission) {
        this.all_commission = all_commission;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCommission() {
        return commission;
    }

    public String getTotal_commission() {
        return total_commission;
    }

    public String getInvite_num() {
        return invite_num;
    }

    public int getAll_commission() {
        return all_commission;
    }

    public String getUrl() {
        return url;
    }
}
