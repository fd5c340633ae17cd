/*
 * Turns each server call into one POST. A public method picks a path under the student or common
 * prefix and builds the form parameters. post then adds uid when a user is stored and hands the
 * request to HttpClient with the response handler. Calls whose URL comes from the server go
 * through pathOf, so only the path is kept and the host of the current setting is used. Methods
 * that take ready-made RequestParams pass them through; the others build them with params, which
 * drops null values.
 */
package com.valrarex.data;

import com.dradetro.reusable.network.HttpClient;
import com.loopj.android.http.RequestParams;
import com.valrarex.model.Article;
import com.valrarex.model.BankCard;
import com.valrarex.model.CoachDetail;
import com.valrarex.model.Combo;
import com.valrarex.model.Invite;
import com.valrarex.model.MainData;
import com.valrarex.model.Order;
import com.valrarex.model.ScanResult;
import com.valrarex.model.SmsCode;
import com.valrarex.model.Tag;
import com.valrarex.model.User;
import com.valrarex.model.Version;
import com.valrarex.model.Wallet;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * The student server's calls. Every request goes to the server setting
 * (LocalStorage.getServerUrl()) and carries the stored user's uid.
 */
public class API {

    /**
     * Both prefixes are appended to the server setting by plain concatenation with no slash added,
     * so that setting must end in a slash for the URL to be valid.
     */
    private static final String STUDENT = "v2/index.php?s=/Home/Student/";
    private static final String COMMON = "v2/index.php?s=/Home/Common/";

    /** The same path and query on the server of the server setting. */
    public static String rebase(String url) {
        return LocalStorage.getServerUrl() + pathOf(url);
    }

    private static String pathOf(String url) {
        int host = url.indexOf("://");
        return host < 0 ? url : url.substring(url.indexOf('/', host + 3) + 1);
    }

    private static void post(String url, RequestParams params, JsonResponseHandler handler) {
        // The user is looked up on every call, so a login or logout between calls takes effect on
        // the next request. With no stored user, the request goes out without uid.
        User user = LocalStorage.getCurrentUser();
        if (user != null) {
            // RequestParams.put replaces a uid the caller already set, so the stored user's uid
            // wins.
            params.put("uid", user.getUid());
        }
        HttpClient.post(LocalStorage.getServerUrl() + url, params, handler);
    }

    private static void student(String action, RequestParams params, JsonResponseHandler handler) {
        post(STUDENT + action, params, handler);
    }

    /**
     * Takes alternating keys and values; for example, params("p", 2, "q", null) yields only p=2.
     * An odd count throws ArrayIndexOutOfBoundsException at pairs[i + 1], and a non-String key
     * throws ClassCastException.
     */
    private static RequestParams params(Object... pairs) {
        RequestParams params = new RequestParams();
        for (int i = 0; i < pairs.length; i += 2) {
            // Null values are skipped rather than sent as the text "null", so an unset field is
            // simply not posted.
            if (pairs[i + 1] != null) {
                // String.valueOf sets the text form: an int 3 becomes "3", a double 31.5 becomes
                // "31.5", and a double of 10 million or more uses exponent form, such as "1.0E7".
                params.put((String) pairs[i], String.valueOf(pairs[i + 1]));
            }
        }
        return params;
    }

    // ---- home
    public static void getCurrentCity(double latitude, double longitude, GsonResponseHandler<MainData> handler) {
        student("get_city", params("latitude", latitude, "longitude", longitude), handler);
    }

    public static void checkNewVersion(int versionCode, GsonResponseHandler<Version> handler) {
        post(COMMON + "check_version", params("version_code", versionCode), handler);
    }

    public static void getBanner(JsonResponseHandler handler) {
        student("banner", params(), handler);
    }

    public static void getNotifications(int page, JsonResponseHandler handler) {
        student("get_notifications", params("p", page), handler);
    }

    public static void getArticle(int id, GsonResponseHandler<Article> handler) {
        post(COMMON + "get_article", params("id", id), handler);
    }

    public static void getCityList(JsonResponseHandler handler) {
        post(COMMON + "city_list", params(), handler);
    }

    public static void feedback(RequestParams params, JsonResponseHandler handler) {
        student("feedback", params, handler);
    }

    public static void logout(JsonResponseHandler handler) {
        student("logout", params(), handler);
    }

    // ---- coaches
    public static void getCoachList(RequestParams params, JsonResponseHandler handler) {
        student("around", params, handler);
    }

    public static void getCoachDetail(RequestParams params, GsonResponseHandler<CoachDetail> handler) {
        student("coach_detail", params, handler);
    }

    public static void getCoachComment(RequestParams params, GsonResponseHandler<CoachDetail.CommentEntity> handler) {
        student("coach_comment", params, handler);
    }

    public static void getCoachTags(int coachId, JsonResponseHandler handler) {
        student("get_tags", params("cid", coachId), handler);
    }

    public static void addTag(String tagName, GsonResponseHandler<Tag> handler) {
        student("add_tag", params("tag_name", tagName), handler);
    }

    public static void addCoachComment(RequestParams params, JsonResponseHandler handler) {
        student("add_comment", params, handler);
    }

    // ---- lessons and orders
    public static void getTimeTable(String url, RequestParams params, JsonResponseHandler handler) {
        // The URL comes from the caller, and only its path and query are kept, so whatever host it
        // names is replaced by the server setting.
        post(pathOf(url), params, handler);
    }

    public static void generateOrder(String url, String json, GsonResponseHandler<Order> handler) {
        // The whole order is sent as one JSON string in the data field, and a null json leaves
        // data out entirely.
        post(pathOf(url), params("data", json), handler);
    }

    public static void reloadOrder(String url, RequestParams params, GsonResponseHandler<Order> handler) {
        post(pathOf(url), params, handler);
    }

    public static void checkBeforePay(int orderId, double amount, JsonResponseHandler handler) {
        // amount goes through String.valueOf, so 100 arrives as "100.0", not "100".
        student("check_pay", params("order_id", orderId, "amount", amount), handler);
    }

    public static void pay(RequestParams params, JsonResponseHandler handler) {
        student("pay", params, handler);
    }

    public static void cancelOrder(int orderId, JsonResponseHandler handler) {
        student("cancel_order", params("order_id", orderId), handler);
    }

    public static void getCourseList(JsonResponseHandler handler) {
        student("my_course", params(), handler);
    }

    public static void getCouponList(JsonResponseHandler handler) {
        student("coupon_list", params(), handler);
    }

    public static void dropClass(int courseId, JsonResponseHandler handler) {
        student("return_course", params("cid", courseId), handler);
    }

    // ---- packages
    public static void getDiscountPackage(JsonResponseHandler handler) {
        student("package_list", params(), handler);
    }

    public static void getPackageInfo(String id, GsonResponseHandler<Combo> handler) {
        student("package_order", params("id", id), handler);
    }

    public static void commitPackagePay(RequestParams params, JsonResponseHandler handler) {
        student("package_pay", params, handler);
    }

    // ---- wallet
    public static void getWallet(GsonResponseHandler<Wallet> handler) {
        student("wallet", params(), handler);
    }

    public static void generateQrCode(JsonResponseHandler handler) {
        student("pay_code", params(), handler);
    }

    public static void getScanResult(String code, GsonResponseHandler<ScanResult> handler) {
        student("scan", params("code", code), handler);
    }

    public static void buyGoods(RequestParams params, JsonResponseHandler handler) {
        student("buy_goods", params, handler);
    }

    public static void deposit(RequestParams params, JsonResponseHandler handler) {
        student("recharge", params, handler);
    }

    public static void getBill(JsonResponseHandler handler) {
        student("bill", params(), handler);
    }

    public static void getBankList(JsonResponseHandler handler) {
        student("bank_card_list", params(), handler);
    }

    public static void withdraw(RequestParams params, JsonResponseHandler handler) {
        student("withdraw", params, handler);
    }

    public static void validateBankCard(RequestParams params, JsonResponseHandler handler) {
        student("validate_bank_card", params, handler);
    }

    public static void bindCreditCard(BankCard card, JsonResponseHandler handler) {
        // params omits any null card field, so the server sees that field as missing rather than
        // empty.
        student("bank_card", params("bank", card.getBank(), "card_number", card.getCard_number(),
                "mobile", card.getMobile(), "name", card.getName(), "idcard", card.getIdcard()), handler);
    }

    public static void commitBuyInsurance(RequestParams params, JsonResponseHandler handler) {
        student("insurance", params, handler);
    }

    public static void getInvitePage(GsonResponseHandler<Invite> handler) {
        student("invite", params(), handler);
    }

    // ---- profile
    public static void getSmsCode(String mobile, GsonResponseHandler<SmsCode> handler) {
        post(COMMON + "get_sms_code", params("mobile", mobile), handler);
    }

    public static void changePhoneNumber(RequestParams params, JsonResponseHandler handler) {
        student("set_mobile", params, handler);
    }

    public static void validateUserName(RequestParams params, JsonResponseHandler handler) {
        student("real_name", params, handler);
    }

    public static void saveAddress(RequestParams params, JsonResponseHandler handler) {
        student("add_address", params, handler);
    }

    public static void saveAvatar(File avatar, JsonResponseHandler handler) {
        // Built directly because a File value cannot go through params, which turns every value
        // into text.
        RequestParams params = new RequestParams();
        // RequestParams.put with a File throws FileNotFoundException when the file is absent. The
        // handler then gets a failure message and no request is sent.
        try {
            params.put("file", avatar);
        } catch (FileNotFoundException e) {
            handler.failed("头像文件不存在");
            return;
        }
        student("set_avatar", params, handler);
    }

    public static void saveProfile(User user, JsonResponseHandler handler) {
        // Sex, licence type, city and course go through String.valueOf, and null ones are left
        // out, so only the fields that are set are posted.
        student("set_profile", params("name", user.getName(), "sex", user.getSex(),
                "license_type", user.getLicense_type(), "city", user.getCity(), "course", user.getCourse()), handler);
    }
}
