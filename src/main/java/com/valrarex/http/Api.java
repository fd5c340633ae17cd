/*
 * Builds and sends the HTTP requests the app makes to its booking server. Each public static
 * method packs its arguments into a fresh loopj RequestParams and passes it, with an endpoint URL
 * and the caller's AsyncHttpResponseHandler, to HttpClient. The methods return nothing, and
 * results arrive only through that handler's callbacks. Endpoint URLs are static strings formed
 * once, when the class is first initialized, by appending a path to the server base read from
 * LocalStorage. Most requests also carry the session id through appendSID, which reads
 * LocalStorage on every call. A few methods check their input with checkParams, which throws on
 * the caller's thread before any request is sent.
 */
package com.valrarex.http;

import android.text.TextUtils;

import com.valrarex.data.LocalStorage;
import com.valrarex.utils.Utils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;

public class Api {

    /**
     * Evaluated once during class initialization. Every endpoint below that concatenates it keeps
     * the base LocalStorage returned at that moment, so a server URL saved later in the same
     * process does not reach those strings unless they are reassigned.
     */
    public static final String HTTP_URL_BASE = LocalStorage.getServerUrl();//基本URL

    public static final String HTTP_URL_BASE_TE = "http://203.0.113.10:8082/";//基本URL 测试环境

    public static final String HTTP_URL_BASE_PE = "http://nopen.coachapp.example/";//基本URL 生产环境

    public static final String HTTP_URL_BASE_TE_1 = "http://203.0.113.10:8087/";

    public static final String CUSTOM_SERVICE_NUMBER = "400-000-0000";//客服号码

    public static final String HOHOXC_URL = "www.coachapp.example";

    /**
     * Each endpoint is the base followed directly by a relative path, with no separator inserted,
     * so the base has to end with a slash for the paths to join correctly. These fields are
     * non-final, so code elsewhere can reassign them, and each method reads the current value when
     * it posts.
     */
    public static String HTTP_URL_POST_UPDATE_SID = HTTP_URL_BASE + "flushsid";//刷新SID的接口

    public static String HTTP_URL_POST_LOGIN = HTTP_URL_BASE + "login";//登录的接口

    public static String HTTP_URL_POST_SENDSMSVERIFY = HTTP_URL_BASE + "sendverifycode";//获取验证码的接口

    public static String HTTP_URL_POST_BANNER = HTTP_URL_BASE + "banners";//首页大banner的接口

    public static String HTTP_URL_POST_CITYLIST = HTTP_URL_BASE + "citys";//获取城市列表的接口

    public static String HTTP_URL_POST_COACHORDER = HTTP_URL_BASE + "reserve/teachers";//首页获取教练列表的接口

    public static String HTTP_URL_POST_COACHDETIAL = HTTP_URL_BASE + "teacher/detail";//获取教练详情的接口

    public static String HTTP_URL_POST_USERINFO = HTTP_URL_BASE + "user/info";//用户个人信息的接口

    public static String HTTP_URL_POST_COACHEVALUATE = HTTP_URL_BASE + "judgement/get";//获取教练的评价列表的接口

    public static String HTTP_URL_POST_ORDERLIST_PERIOD = HTTP_URL_BASE + "reserve/period/list";//计时预约，获取排期列表的接口

    public static String HTTP_URL_POST_ORDERLIST_PACKAGE = HTTP_URL_BASE + "reserve/package/list";//套餐预约，获取排期列表的接口

    public static String HTTP_URL_POST_CONFIRM_RESERVE_PERIOD = HTTP_URL_BASE + "reserve/period/confirmreserve";//计时预约，确认意向的接口

    public static String HTTP_URL_POST_CONFIRM_RESERVE_PACKAGE = HTTP_URL_BASE + "reserve/package/confirmreserve";//套餐预约，确认意向的接口

    public static String HTTP_URL_POST_CONFIRM_ORDER_PERIOD = HTTP_URL_BASE + "reserve/period/confirm";//计时预约，确定的接口

    public static String HTTP_URL_POST_CONFIRM_ORDER_PACKAGE = HTTP_URL_BASE + "reserve/package/confirm";//套餐预约，确定的接口

    public static String HTTP_URL_POST_CONFIRM_PAY = HTTP_URL_BASE + "reserve/period/confirmpay";//计时的确认支付的接口

    public static String HTTP_URL_POST_SUCCESSPERIOD = HTTP_URL_BASE + "reserve/period/success";//计时预约成功的接口

    public static String HTTP_URL_POST_SUCCESSPACKAGE = HTTP_URL_BASE + "reserve/package/success";//套餐预约成功的接口

    public static String HTTP_URL_POST_PACKAGELIST = HTTP_URL_BASE + "package/list";//套餐列表的接口

    public static String HTTP_URL_POST_PACKAGE_DETAIL = HTTP_URL_BASE + "class/detail";//套餐的详情的接口

    public static String HTTP_URL_POST_CLASS_MAX_COUPON = HTTP_URL_BASE + "user/classes/max_coupon";//套餐可使用的最大优惠券

    public static String HTTP_URL_POST_PAYPACKAGE = HTTP_URL_BASE + "package/pay";//买套餐的支付的接口

    public static String HTTP_URL_POST_SAVEUSERINFO = HTTP_URL_BASE + "user/info/save";//修改个人信息的接口

    public static String HTTP_URL_POST_SAVEUSERWAY = HTTP_URL_BASE + "user/way/save";//添加常用地址的接口

    public static String HTTP_URL_POST_USERWAYLIST = HTTP_URL_BASE + "user/way/list";//获取常用地址列表的接口

    public static String HTTP_URL_POST_SAVEFEEDBACK = HTTP_URL_BASE + "user/feedback";//反馈信息的接口

    public static String HTTP_URL_POST_SAVE_AVATAR = HTTP_URL_BASE + "uploadImg";//上传头像的接口

    public static String HTTP_URL_POST_ORDERLIST = HTTP_URL_BASE + "user/reserve/list";//订单列表的接口

    public static String HTTP_URL_POST_ORDERDETAIL = HTTP_URL_BASE + "user/reserve/detail";//订单详情的接口

    public static String HTTP_URL_POST_COUPONSLIST_ALL = HTTP_URL_BASE + "user/allcoupons";//计时和套餐优惠券列表的接口

    public static String HTTP_URL_POST_COUPONSLIST_1 = HTTP_URL_BASE + "user/coupons";//计时优惠券列表的接口

    public static String HTTP_URL_POST_COUPONSLIST_2 = HTTP_URL_BASE + "user/classes/coupons";//套餐优惠券列表的接口

    public static String HTTP_URL_POST_PERIODCOUPONSLIST = HTTP_URL_BASE + "user/package/coupons";//计时套餐优惠券列表的接口

    public static String HTTP_URL_POST_SCHEDULE = HTTP_URL_BASE + "user/schedule";//行程安排的接口

    public static String HTTP_URL_POST_STUDENT_COURSE1 = HTTP_URL_BASE + "course1/study";//科目一学习的接口

    public static String HTTP_URL_POST_SAVEJUDGE = HTTP_URL_BASE + "user/judge";//保存评价的接口

    public static String HTTP_URL_POST_COUPONCONVERT = HTTP_URL_BASE + "user/coupon/convert";//优惠券兑换的接口

    public static String HTTP_URL_POST_CANCELORDER = HTTP_URL_BASE + "user/reserve/cancel";//订单取消的接口

    public static String HTTP_URL_POST_CANCELORDERCONFIRM = HTTP_URL_BASE + "user/reserve/cancel/confirm";//确认取消订单的接口

    /**
     * Non-final and not derived from HTTP_URL_BASE. saveImage reads whatever value this field
     * holds at the moment it is called.
     */
    public static String SAVE_AVATAR = "";//上传图片的地址

    public static String HTTP_URL_POST_STUDENTPRO = HTTP_URL_BASE + "user/scheduleinfo";//获取学生进度的接口

    public static String HTTP_URL_POST_CHANGEORDERSTATE = HTTP_URL_BASE + "lesson/status/change";//给订单设置上课状态的接口（学员二维码扫描）

    public static String HTTP_URL_POST_PAYRESULT = HTTP_URL_BASE + "payresult";//获取支付结果的接口

    /**
     * Absolute address of the WeChat Pay unified-order service. It does not use HTTP_URL_BASE, so
     * the configured server does not affect it.
     */
    public static final String GET_PREPARE_ID = "https://api.mch.weixin.qq.com/pay/unifiedorder";//获取微信支付预定id的接口

    /**
     * This field and the next are final but built from HTTP_URL_BASE at class initialization, so
     * both notification addresses are fixed to the base that was current then.
     */
    public static final String PAY_NOTIFY_URL_WX = HTTP_URL_BASE + "reserve/wxpay";//获取微信支付异步处理地址

    public static final String PAY_NOTIFY_URL_ALI = HTTP_URL_BASE + "reserve/zfbaopay";//获取支付宝支付异步处理地址

    public static String HTTP_URL_POST_COLLECT = HTTP_URL_BASE + "collect/add";//确认收藏接口

    public static String HTTP_URL_POST_CANCLECOLLECT = HTTP_URL_BASE + "collect/cancel";//取消收藏接口

    public static String HTTP_URL_POST_COLLECTLIST = HTTP_URL_BASE + "collect/list";//收藏列表的接口

    public static String HTTP_URL_POST_REFERENCE = HTTP_URL_BASE + "confirm/reference";//确认提交推荐人的接口

    public static String HTTP_URL_POST_OEDERRESULT = HTTP_URL_BASE + "reserve/result";//订单结果的接口

    public static String HTTP_URL_POST_MYCONTRACT = HTTP_URL_BASE + "user/contract";//我的合同的接口

    public static String HTTP_URL_POST_USER_STR = HTTP_URL_BASE + "user/str";//验证用户字符串的接口

    public static String HTTP_URL_POST_VERSION = HTTP_URL_BASE + "version";//版本检查的接口

    /**
     * These document pages are absolute addresses that do not follow HTTP_URL_BASE, so changing
     * the stored server leaves them unchanged.
     */
    public static final String HTTP_URL_CANCLE_RESERVE = "http://open.coachapp.example/doc/cancle_reserve.html";//取消预约的规则的url

    public static final String HTTP_URL_PAYMENT_LIMIT = "http://open.coachapp.example/doc/payment_limit.html";//支付限额的url

    public static final String HTTP_URL_USER_PROTOCOL = "http://open.coachapp.example/doc/bm_rule.html";//报名清单的url

    public static final String HTTP_URL_USER_AGREEMENT = "http://open.coachapp.example/doc/bm_argeement110100.html";//协议手册的url

    public static final String HTTP_URL_FAQ = "http://open.coachapp.example/doc/common_problem.html";//faq的url

    public static final String HTTP_URL_ABOUT_US = "http://open.coachapp.example/doc/about_us.html";//关于我们的url

    /**
     * 更新sid的接口
     *
     * @param responseHandler
     */
    public static void updateSid(AsyncHttpResponseHandler responseHandler) {
        // Sends nothing but the sid, so the request depends entirely on the session id currently
        // held in LocalStorage.
        RequestParams params = new RequestParams();
        appendSID(params);
        HttpClient.post(HTTP_URL_POST_UPDATE_SID, params, responseHandler);
    }

    /**
     * 登录的接口
     *
     * @param phone
     * @param responseHandler
     */
    public static void doLogin(String phone, String verifyCode, AsyncHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        // Long.parseLong sends the phone as a number. A non-numeric, empty or null string throws
        // NumberFormatException here, before any request starts. Leading zeros are lost, so "0138"
        // would go out as 138.
        params.put("phone", Long.parseLong(phone));
        params.put("verifyCode", verifyCode);
        // Unlike most calls here, no sid is appended to the login request.
        HttpClient.post(HTTP_URL_POST_LOGIN, params, responseHandler);
    }

    /**
     * 发送验证码的接口
     *
     * @param phone
     * @param responseHandler
     */
    public static void getVerifyCode(String phone, AsyncHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        // The phone goes out as the raw string, with no numeric parsing and no sid, so a value
        // that doLogin would reject is still posted here.
        params.add("phone", phone);
        HttpClient.post(HTTP_URL_POST_SENDSMSVERIFY, params, responseHandler);
    }

    /**
     * 获取城市列表的接口
     *
     * @param responseHandler
     */
    public static void getCityList(AsyncHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        appendSID(params);
        HttpClient.post(HTTP_URL_POST_CITYLIST, params, responseHandler);
    }

    /**
     * 获取banner数据的接口
     *
     * @param responseHandler
     */
    public static void getBanner(String cityId, String position, AsyncHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        // The banner type is fixed at 1 and no sid is appended. cityId and position are forwarded
        // exactly as given.
        params.put("type", 1);
        params.put("cityId", cityId);
        params.put("position", position);
        HttpClient.post(HTTP_URL_POST_BANNER, params, responseHandler);
    }

    /**
     * 首页获取教练列表的接口
     *
     * @param cityId
     * @param location
     * @param page
     * @param responseHandler
     */
    public static void getCoachOrder(String cityId, String location, String page, AsyncHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        // The location string is passed through as the caller formatted it, unlike
        // reserveSuccessPeriod, which builds its own "lat,lng" text from LocalStorage.
        params.add("cityId", cityId);
        params.add("location", location);
        // The page number goes under the short key "p", the same key the evaluation and coupon
        // lists use for paging.
        params.add("p", page);
        appendSID(params);
        HttpClient.post(HTTP_URL_POST_COACHORDER, params, responseHandler);
    }

    /**
     * 获取收藏教练列表的接口
     *
     * @param location
     * @param page
     * @param responseHandler
     */
    public static void getCollectOrder(String location, String page, AsyncHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        // Uses the same location and paging keys as getCoachOrder but sends no cityId.
        params.add("location", location);
        params.add("p", page);
        appendSID(params);
        HttpClient.post(HTTP_URL_POST_COLLECTLIST, params, responseHandler);
    }

    /**
     * 获取教练详情的接口
     *
     * @param coachId
     * @param longitude
     * @param latitude
     * @param responseHandler
     */
    public static void getCoachDetail(String coachId, String longitude, String latitude, AsyncHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        // The coach id is sent under the key "teacherId". The coordinates go as separate "lng" and
        // "lat" fields rather than the single location string that other calls use.
        params.add("teacherId", coachId);
        params.add("lng", longitude);
        params.add("lat", latitude);
        appendSID(params);
        HttpClient.post(HTTP_URL_POST_COACHDETIAL, params, responseHandler);
    }

    /**
     * 获取教练评价的接口
     *
     * @param coachId
     * @param pageIndex
     * @param responseHandler
     */
    public static void getCoachEvaluate(String coachId, int pageIndex, AsyncHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        params.add("teacherId", coachId);
        // pageIndex is turned into text by string concatenation because add takes strings. The
        // page size is fixed at ten, so a list of 35 evaluations spans four pages holding 10, 10,
        // 10 and 5.
        params.add("p", pageIndex + "");
        params.add("num", "10");
        appendSID(params);
        HttpClient.post(HTTP_URL_POST_COACHEVALUATE, params, responseHandler);
    }

    /**
     * 获取用户个人信息的接口
     *
     * @param responseHandler
     */
    public static void getUserInfo(AsyncHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        appendSID(params);
        HttpClient.post(HTTP_URL_POST_USERINFO, params, responseHandler);
    }

    /**
     * 获取计时预约排期列表的接口
     *
     * @param cityId
     * @param courseId
     * @param teacherId
     * @param selectDate
     * @param weekNum
     * @param responseHandler
     */
    public static void getOrderListPeriod(int cityId, int courseId, int teacherId, String selectDate, String weekNum, AsyncHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        params.put("cityId", cityId);
        params.put("courseId", courseId);
        // A teacherId of zero or below leaves the key out entirely. For example, 7 is sent, while
        // 0 or -1 produces a request with no teacherId field.
        if (teacherId > 0) {
            params.put("teacherId", teacherId);
        }
        // TextUtils.isEmpty treats null and "" alike, so either one leaves selectDate out instead
        // of posting an empty field. weekNum below follows the same rule.
        if (!TextUtils.isEmpty(selectDate)) {
            params.put("selectDate", selectDate);
        }
        if (!TextUtils.isEmpty(weekNum)) {
            params.put("weekNum", weekNum);
        }
        appendSID(params);
        HttpClient.post(HTTP_URL_POST_ORDERLIST_PERIOD, params, responseHandler);
    }

    /**
     * 获取套餐预约排期列表的接口
     *
     * @param cityId
     * @param courseId
     * @param teacherId
     * @param selectDate
     * @param weekNum
     * @param responseHandler
     */
    public static void getOrderListPackage(int cityId, int courseId, int teacherId, String selectDate, String weekNum, AsyncHttpResponseHandler responseHandler) {
        // Same parameter rules as getOrderListPeriod, and only the endpoint differs. A change to
        // one filter needs the same change in the other.
        RequestParams params = new RequestParams();
        params.put("cityId", cityId);
        params.put("courseId", courseId);
        if (teacherId > 0) {
            params.put("teacherId", teacherId);
        }
        if (!TextUtils.isEmpty(selectDate)) {
            params.put("selectDate", selectDate);
        }
        if (!TextUtils.isEmpty(weekNum)) {
            params.put("weekNum", weekNum);
        }
        appendSID(params);
        HttpClient.post(HTTP_URL_POST_ORDERLIST_PACKAGE, params, responseHandler);
    }

    /**
     * 计时预约，确认意向的接口
     *
     * @param cityId
     * @param courseId
     * @param teacherId
     * @param orderIds
     * @param responseHandler
     */
    public static void confirmReservePeriod(int cityId, int courseId, int teacherId, String orderIds, AsyncHttpResponseHandler responseHandler) {
        // orderIds is a single string sent unchanged, so several slots must already be joined by
        // the caller into one value.
        RequestParams params = new RequestParams();
        params.put("cityId", cityId);
        params.put("courseId", courseId);
        // Same teacherId rule as the schedule lists: a non-positive id is omitted.
        if (teacherId > 0) {
            params.put("teacherId", teacherId);
        }
        params.put("orderIds", orderIds);
        appendSID(params);
        HttpClient.post(HTTP_URL_POST_CONFIRM_RESERVE_PERIOD, params, responseHandler);
    }

    /**
     * 套餐预约，确认意向的接口
     *
     * @param cityId
     * @param courseId
     * @param teacherId
     * @param orderIds
     * @param responseHandler
     */
    public static void confirmReservePackage(int cityId, int courseId, int teacherId, String orderIds, AsyncHttpResponseHandler responseHandler) {
        // Identical to confirmReservePeriod apart from the endpoint.
        RequestParams params = new RequestParams();
        params.put("cityId", cityId);
        params.put("courseId", courseId);
        if (teacherId > 0) {
            params.put("teacherId", teacherId);
        }
        params.put("orderIds", orderIds);
        appendSID(params);
        HttpClient.post(HTTP_URL_POST_CONFIRM_RESERVE_PACKAGE, params, responseHandler);
    }

    /**
     * 计时预约，确定的接口
     *
     * @param cityId
     * @param courseId
     * @param teacherId
     * @param tempOrderId
     * @param responseHandler
     */
    public static void confirmOrderPeriod(int cityId, int courseId, int teacherId, int tempOrderId, AsyncHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        params.put("cityId", cityId);
        params.put("courseId", courseId);
        if (teacherId > 0) {
            params.put("teacherId", teacherId);
        }
        // tempOrderId travels as an int here and in confirmPay, while the reserve-intent calls
        // send a string of orderIds.
        params.put("tempOrderId", tempOrderId);
        appendSID(params);
        HttpClient.post(HTTP_URL_POST_CONFIRM_ORDER_PERIOD, params, responseHandler);
    }

    /**
     * 套餐预约，确定的接口
     *
     * @param cityId
     * @param courseId
     * @param teacherId
     * @param tempOrderId
     * @param responseHandler
     */
    public static void confirmOrderPackage(int cityId, int courseId, int teacherId, int tempOrderId, AsyncHttpResponseHandler responseHandler) {
        // Mirrors confirmOrderPeriod against the package endpoint.
        RequestParams params = new RequestParams();
        params.put("cityId", cityId);
        params.put("courseId", courseId);
        if (teacherId > 0) {
            params.put("teacherId", teacherId);
        }
        params.put("tempOrderId", tempOrderId);
        appendSID(params);
        HttpClient.post(HTTP_URL_POST_CONFIRM_ORDER_PACKAGE, params, responseHandler);
    }

    /**
     * 确认支付的接口
     *
     * @param tempOrderId
     * @param couponId
     * @param payMethod
     * @param responseHandler
     */
    public static void confirmPay(int tempOrderId, String couponId, int addressId, int payMethod, boolean hasBuyPackage, AsyncHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        // couponId (a string) and addressId (an int) are sent on every call, whatever
        // hasBuyPackage is.
        params.put("tempOrderId", tempOrderId);
        params.put("couponId", couponId);
        params.put("addressId", addressId);
        // When hasBuyPackage is true, the payMethod key is absent from the request. Otherwise the
        // int code passes through Utils.getPayMethod and that result is what gets sent.
        if (!hasBuyPackage) {
            params.put("payMethod", Utils.getPayMethod(payMethod));
        }
        appendSID(params);
        HttpClient.post(HTTP_URL_POST_CONFIRM_PAY, params, responseHandler);
    }

    /**
     * 计时预约成功的接口
     *
     * @param orderId
     * @param teacherId
     * @param responseHandler
     */
    public static void reserveSuccessPeriod(String orderId, String teacherId, AsyncHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        // cityId is read from LocalStorage at call time rather than taken as a parameter.
        params.add("cityId", LocalStorage.getCityID());
        params.add("orderId", orderId);
        params.add("teacherId", teacherId);
        // Latitude comes first, so a stored location with latitude 31.2 and longitude 121.4 is
        // sent as "31.2,121.4". getUserLocation is called twice, once for each coordinate.
        params.add("location", LocalStorage.getUserLocation().getLatitude() + "," + LocalStorage.getUserLocation().getLongitude());
        appendSID(params);
        HttpClient.post(HTTP_URL_POST_SUCCESSPERIOD, params, responseHandler);
    }

    /**
     * 套餐预约成功的接口
     *
     * @param orderId
     * @param teacherId
     * @param responseHandler
     */
    public static void reserveSuccessPackage(String orderId, String teacherId, AsyncHttpResponseHandler responseHandler) {
        // Same fields and location format as reserveSuccessPeriod; only the endpoint differs.
        RequestParams params = new RequestParams();
        params.add("cityId", LocalStorage.getCityID());
        params.add("orderId", orderId);
        params.add("teacherId", teacherId);
        params.add("location", LocalStorage.getUserLocation().getLatitude() + "," + LocalStorage.getUserLocation().getLongitude());
        appendSID(params);
        HttpClient.post(HTTP_URL_POST_SUCCESSPACKAGE, params, responseHandler);
    }

    /**
     * 获取套餐列表的接口
     *
     * @param cityId
     * @param responseHandler
     */
    public static void getPackageList(int cityId, AsyncHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        // Here the city is an int supplied by the caller, not read from LocalStorage as in the
        // success calls.
        params.put("cityId", cityId);
        appendSID(params);
        HttpClient.post(HTTP_URL_POST_PACKAGELIST, params, responseHandler);
    }

    /**
     * 获取套餐详情的接口
     *
     * @param classId
     * @param responseHandler
     */
    public static void getPackageDetail(String classId, AsyncHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        params.put("classId", classId);
        appendSID(params);
        HttpClient.post(HTTP_URL_POST_PACKAGE_DETAIL, params, responseHandler);
    }

    /**
     * 套餐可以使用的最大优惠券
     *
     * @param classId
     * @param responseHandler
     */
    public static void getClassMaxCoupon(String classId, AsyncHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        params.put("classId", classId);
        appendSID(params);
        HttpClient.post(HTTP_URL_POST_CLASS_MAX_COUPON, params, responseHandler);
    }

    /**
     * 买套餐的支付的接口
     *
     * @param classId
     * @param couponId
     * @param payMethod
     * @param responseHandler
     */
    public static void payPackage(String classId, String couponId, int payMethod, AsyncHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        params.put("classId", classId);
        params.put("couponId", couponId);
        // payMethod is always translated through Utils.getPayMethod here, with no
        // hasBuyPackage-style switch like the one in confirmPay.
        params.put("payMethod", Utils.getPayMethod(payMethod));
        appendSID(params);
        HttpClient.post(HTTP_URL_POST_PAYPACKAGE, params, responseHandler);
    }

    /**
     * 修改用户个人信息的接口
     *
     * @param name
     * @param phone
     * @param idCard
     * @param sex
     * @param licenseType
     * @param responseHandler
     */
    public static void saveUserInfo(String name, String phone, String idCard, String sex, String licenseType, AsyncHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        // All five fields are posted on every save, each under its own key. The id-card value goes
        // under "IDCard" with that capitalization.
        params.put("name", name);
        params.put("phone", phone);
        params.put("IDCard", idCard);
        params.put("sex", sex);
        params.put("licenseType", licenseType);
        appendSID(params);
        HttpClient.post(HTTP_URL_POST_SAVEUSERINFO, params, responseHandler);
    }

    /**
     * 添加常用地址的接口
     *
     * @param addressId
     * @param address
     * @param lat
     * @param lng
     * @param tag
     * @param responseHandler
     */
    public static void saveUserWay(int type, String addressId, String address, String lat, String lng, String tag, AsyncHttpResponseHandler responseHandler) {
        // For type 1, the incoming addressId is replaced before the params are built, so the id
        // the caller passed is never sent. Any other type keeps it; for example, type 2 with
        // addressId "15" posts "15".
        if (type == 1) {
            addressId = "";
        }
        RequestParams params = new RequestParams();
        params.put("addressId", addressId);
        params.put("address", address);
        params.put("lat", lat);
        params.put("lng", lng);
        params.put("tag", tag);
        appendSID(params);
        HttpClient.post(HTTP_URL_POST_SAVEUSERWAY, params, responseHandler);
    }

    /**
     * 获取常用地址列表的接口
     *
     * @param responseHandler
     */
    public static void getUserWayList(AsyncHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        appendSID(params);
        HttpClient.post(HTTP_URL_POST_USERWAYLIST, params, responseHandler);
    }

    /**
     * 反馈信息的接口
     *
     * @param content
     * @param phone
     * @param responseHandler
     */
    public static void saveUserFeedback(String content, String phone, AsyncHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        // Content and contact phone are both posted as plain strings. The phone is not parsed into
        // a number as doLogin does.
        params.put("content", content);
        params.put("phone", phone);
        appendSID(params);
        HttpClient.post(HTTP_URL_POST_SAVEFEEDBACK, params, responseHandler);
    }

    /**
     * 上传头像的接口
     *
     * @param file
     * @param responseHandler
     */
    public static void saveAvatar(File file, AsyncHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        // RequestParams.put(File) can throw FileNotFoundException when it rejects the file. The
        // catch routes that into the handler's failure path with status 0 and no headers or body,
        // then returns so nothing is posted.
        try {
            params.put("pic", file);
        } catch (FileNotFoundException exception) {
            exception.printStackTrace();
            responseHandler.sendFailureMessage(0, null, null, exception);
            return;
        }
        // The fixed type "user" and the sid are added only after the file has been accepted.
        params.put("type", "user");
        appendSID(params);
        HttpClient.post(HTTP_URL_POST_SAVE_AVATAR, params, responseHandler);
    }

    /**
     * 订单列表的接口
     *
     * @param responseHandler
     */
    public static void getOrderList(AsyncHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        appendSID(params);
        HttpClient.post(HTTP_URL_POST_ORDERLIST, params, responseHandler);
    }

    /**
     * 订单详情的接口
     *
     * @param orderNO
     * @param responseHandler
     */
    public static void getOrderDetail(String orderNO, AsyncHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        // The order number is sent under "lessonOrderId", the same key that cancelOrder,
        // cancelOrderConfirm and changeOrderState use.
        params.add("lessonOrderId", orderNO);
        appendSID(params);
        HttpClient.post(HTTP_URL_POST_ORDERDETAIL, params, responseHandler);
    }

    /**
     * 计时和套餐优惠券列表获取接口
     *
     * @param pnum
     * @param status
     * @param responseHandler
     */
    public static void getCouponList(int pnum, int status, AsyncHttpResponseHandler responseHandler) {
        // checkParams throws IllegalArgumentException for a page below 1. A call with pnum 0 fails
        // on the caller's thread and the handler is never invoked, while pnum 1 passes. status is
        // sent unchanged as couponStatus.
        checkParams(pnum >= 1);
        RequestParams params = new RequestParams();
        params.put("p", pnum);
        params.put("couponStatus", status);
        appendSID(params);
        HttpClient.post(HTTP_URL_POST_COUPONSLIST_ALL, params, responseHandler);
    }

    /**
     * 计时优惠券列表获取接口
     *
     * @param pnum
     * @param status
     * @param responseHandler
     */
    public static void getCouponList_1(int pnum, int status, AsyncHttpResponseHandler responseHandler) {
        // Same page check and fields as getCouponList, sent to the timed-coupon endpoint.
        checkParams(pnum >= 1);
        RequestParams params = new RequestParams();
        params.put("p", pnum);
        params.put("couponStatus", status);
        appendSID(params);
        HttpClient.post(HTTP_URL_POST_COUPONSLIST_1, params, responseHandler);
    }

    /**
     * 套餐优惠券列表获取接口
     *
     * @param classId
     * @param pnum
     * @param status
     * @param responseHandler
     */
    public static void getCouponList_2(String classId, int pnum, int status, AsyncHttpResponseHandler responseHandler) {
        // Adds classId to the shared paging fields. The page check still runs before any params
        // are created.
        checkParams(pnum >= 1);
        RequestParams params = new RequestParams();
        params.put("classId", classId);
        params.put("p", pnum);
        params.put("couponStatus", status);
        appendSID(params);
        HttpClient.post(HTTP_URL_POST_COUPONSLIST_2, params, responseHandler);
    }

    /**
     * 计时套餐优惠券列表获取接口
     *
     * @param pnum            页数
     * @param status          优惠券的状态
     * @param responseHandler
     */
    public static void getPeriodCouponsList(int pnum, int status, AsyncHttpResponseHandler responseHandler) {
        // Same page rule as the other coupon lists: pnum must be at least 1 or an exception is
        // thrown before sending.
        checkParams(pnum >= 1);
        RequestParams params = new RequestParams();
        params.put("p", pnum);
        params.put("couponStatus", status);
        appendSID(params);
        HttpClient.post(HTTP_URL_POST_PERIODCOUPONSLIST, params, responseHandler);
    }

    /**
     * 行程安排的接口
     *
     * @param responseHandler
     */
    public static void getSchedule(AsyncHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        appendSID(params);
        HttpClient.post(HTTP_URL_POST_SCHEDULE, params, responseHandler);
    }

    /**
     * 科目一学习的接口
     *
     * @param courseId
     * @param pageNum
     * @param pageCount
     * @param responseHandler
     */
    public static void getStudyCourseOne(int courseId, int pageNum, int pageCount, AsyncHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();

        // No sid is appended to this request. Unlike getCoachEvaluate, the page size comes from
        // pageCount rather than a fixed ten.
        params.put("courseId", courseId);
        params.put("p", pageNum);
        params.put("num", pageCount);
        HttpClient.post(HTTP_URL_POST_STUDENT_COURSE1, params, responseHandler);
    }

    /**
     * 保存评价的接口
     *
     * @param teacherId
     * @param star
     * @param content
     * @param responseHandler
     */
    public static void getSaveJudge(String teacherId, String star, String content, AsyncHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        // The star rating is passed as a string and is not range-checked here, so any validation
        // must happen before this call.
        params.put("teacherId", teacherId);
        params.put("star", star);
        params.put("content", content);
        appendSID(params);
        HttpClient.post(HTTP_URL_POST_SAVEJUDGE, params, responseHandler);
    }

    /**
     * 优惠券兑换的接口
     *
     * @param couponCode
     * @param responseHandler
     */
    public static void convertCoupon(String couponCode, AsyncHttpResponseHandler responseHandler) {
        // null and "" both fail this check, so an empty coupon code throws
        // IllegalArgumentException instead of reaching the server.
        checkParams(!TextUtils.isEmpty(couponCode));
        RequestParams params = new RequestParams();
        params.put("couponCode", couponCode);
        appendSID(params);
        HttpClient.post(HTTP_URL_POST_COUPONCONVERT, params, responseHandler);
    }

    /**
     * 取消订单的接口
     *
     * @param lessonOrderId
     * @param responseHandler
     */
    public static void cancelOrder(String lessonOrderId, AsyncHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        // cancelOrder and cancelOrderConfirm send an identical parameter set and differ only in
        // endpoint.
        params.add("lessonOrderId", lessonOrderId);
        appendSID(params);
        HttpClient.post(HTTP_URL_POST_CANCELORDER, params, responseHandler);
    }

    /**
     * 确定取消订单的接口
     *
     * @param lessonOrderId
     * @param responseHandler
     */
    public static void cancelOrderConfirm(String lessonOrderId, AsyncHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        params.add("lessonOrderId", lessonOrderId);
        appendSID(params);
        HttpClient.post(HTTP_URL_POST_CANCELORDERCONFIRM, params, responseHandler);
    }

    /**
     * 获取学员进度的接口
     *
     * @param userId
     * @param courseId
     * @param responseHandler
     */
    public static void getStudentPro(String userId, String courseId, AsyncHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        // userId and courseId are forwarded as strings with no validation.
        params.add("userId", userId);
        params.add("courseId", courseId);
        appendSID(params);
        HttpClient.post(HTTP_URL_POST_STUDENTPRO, params, responseHandler);
    }

    /**
     * 上传图片的接口
     *
     * @param file
     * @param responseHandler
     */
    public static void saveImage(File file, AsyncHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        // The sid is added before the file here, the reverse of saveAvatar. Either way, a failed
        // file put returns before anything is posted, so the order has no effect on what is sent.
        appendSID(params);
        try {
            // Uploaded under the key "file", whereas saveAvatar uses "pic".
            params.put("file", file);
        } catch (FileNotFoundException exception) {
            exception.printStackTrace();
            responseHandler.sendFailureMessage(0, null, null, exception);
            return;
        }
        // The destination is read from SAVE_AVATAR at this moment, not from a URL fixed at class
        // initialization like the other endpoints.
        HttpClient.post(SAVE_AVATAR, params, responseHandler);
    }

    /**
     * 获取网络图片
     *
     * @param url
     * @param binaryHttpResponseHandler
     */
    public static void getImage(String url, BinaryHttpResponseHandler binaryHttpResponseHandler) {
        // The only call that uses neither RequestParams nor the sid. The URL is used as given, and
        // the bytes reach the BinaryHttpResponseHandler through HttpClient.getImg.
        HttpClient.getImg(url, binaryHttpResponseHandler);
    }

    /**
     * 给订单设定上课状态
     *
     * @param orderId
     * @param status
     * @param responseHandler
     */
    public static void changeOrderState(String orderId, String status, AsyncHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();

        // status is sent as text exactly as the caller supplies it.
        params.add("lessonOrderId", orderId);
        params.add("status", status);
        appendSID(params);
        HttpClient.post(HTTP_URL_POST_CHANGEORDERSTATE, params, responseHandler);
    }

    /**
     * 获取支付结果的接口
     *
     * @param type
     * @param orderId
     * @param payFlag
     * @param responseHandler
     */
    public static void payResult(String type, String orderId, int payFlag, AsyncHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        // payFlag goes under the key "payResult", and type and orderId are forwarded unchanged.
        params.put("type", type);
        params.put("orderId", orderId);
        params.put("payResult", payFlag);
        appendSID(params);
        HttpClient.post(HTTP_URL_POST_PAYRESULT, params, responseHandler);
    }

    /**
     * 确认收藏接口
     *
     * @param teacherId
     * @param responseHandler
     */
    public static void setCollect(String teacherId, AsyncHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        // setCollect and cancleCollect send the same single teacherId field; only the endpoint
        // differs.
        params.put("teacherId", teacherId);
        appendSID(params);
        HttpClient.post(HTTP_URL_POST_COLLECT, params, responseHandler);
    }

    /**
     * 取消收藏接口
     *
     * @param teacherId
     * @param responseHandler
     */
    public static void cancleCollect(String teacherId, AsyncHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        params.put("teacherId", teacherId);
        appendSID(params);
        HttpClient.post(HTTP_URL_POST_CANCLECOLLECT, params, responseHandler);
    }

    /**
     * 确认提交推荐人的接口
     *
     * @param phone
     * @param responseHandler
     */
    public static void confirmReference(String phone, AsyncHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        // The phone is sent under "referPhone" as a plain string, with no numeric parsing.
        params.put("referPhone", phone);
        appendSID(params);
        HttpClient.post(HTTP_URL_POST_REFERENCE, params, responseHandler);
    }

    /**
     * 订单返回结果的接口
     *
     * @param oederId
     * @param responseHandler
     */
    public static void orderResult(String oederId, AsyncHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        params.put("orderId", oederId);
        appendSID(params);
        HttpClient.post(HTTP_URL_POST_OEDERRESULT, params, responseHandler);
    }

    /**
     * 我的合同的接口
     *
     * @param responseHandler
     */
    public static void getMyContract(AsyncHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        appendSID(params);
        HttpClient.post(HTTP_URL_POST_MYCONTRACT, params, responseHandler);
    }

    /**
     * 验证用户字符串
     *
     * @param phone
     * @param responseHandler
     */
    public static void getUserStr(String phone, AsyncHttpResponseHandler responseHandler) {
        RequestParams params = new RequestParams();
        params.put("phone", phone);
        appendSID(params);
        HttpClient.post(HTTP_URL_POST_USER_STR, params, responseHandler);
    }

    /**
     * 版本检查的接口
     *
     * @param responseHandler
     */
    public static void checkNewVersion(AsyncHttpResponseHandler responseHandler) {
        // Posts an empty parameter set with no sid, so the version check carries no session data.
        RequestParams params = new RequestParams();
        HttpClient.post(HTTP_URL_POST_VERSION, params, responseHandler);
    }

    //将sid添加到请求参数中，sid为空时使用占位值。
    private static void appendSID(RequestParams builder) {
        // The sid is read on every call rather than cached, so a sid saved to LocalStorage between
        // two requests is used by the second one.
        String sid = LocalStorage.getSID();
        // When the stored sid is null or empty, a fixed literal is sent instead, so the sid key is
        // present on every request that calls this method.
        builder.put("sid", TextUtils.isEmpty(sid) ? "_SID_" : sid);
    }

    /**
     * Throws IllegalArgumentException synchronously when the condition is false. The callers here
     * run it before building params, so a failed check means no request is sent and no handler
     * callback fires.
     */
    private static void checkParams(boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException("checkParams failed.");
        }
    }

}
