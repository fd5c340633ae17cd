/*
 * Persists app state as key-value pairs through Hawk, with one static setter and getter per key,
 * so one screen can save a value and another can read it later, even across restarts. Each getter
 * either passes a default to Hawk.get, which comes back when the key was never written or after
 * clearEverything wipes the store, or returns null in that case. A key must be read back as the
 * same type it was written with, because Hawk's result is cast to the caller's type. Hawk has to
 * be initialised before any of these methods run.
 */
package com.valrarex.data;

import android.graphics.Bitmap;

import com.valrarex.bean.Location;
import com.valrarex.bean.PickUpAddress;
import com.valrarex.bean.UserInfoBean;
import com.valrarex.model.BankCard;
import com.valrarex.model.BankItem;
import com.valrarex.model.Banner;
import com.valrarex.model.Coach;
import com.valrarex.model.Column;
import com.valrarex.model.Coupon;
import com.valrarex.model.Course;
import com.valrarex.model.DiscountPackage;
import com.valrarex.model.MainData;
import com.valrarex.model.PayOrder;
import com.valrarex.model.ScanResult;
import com.valrarex.model.User;
import com.valrarex.model.Wallet;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地存储
 */

public class LocalStorage {

    /**
     * Key names for the Hawk store; changing one leaves values saved under the old name
     * unreachable, so its getter falls back to its default.
     */
    private static final String USER_LOCATION = "user_location";

    private static final String USER_INFO = "user_info";

    private static final String PICKUP_ADDR = "pickup_addr";

    private static final String SID = "sid";

    private static final String PHONE = "phone";

    private static final String FEEDBACK_TYPE = "feedback_type";

    private static final String ACTION_RESULT_TYPE = "ActionResult_type";

    private static final String CITY_ID = "city_id";

    private static final String CITY_NAME = "city_name";

    private static final String HAS_LOGIN = "has_login";

    private static final String FIRST_RUN = "first_run";

    private static final String PAY_TYPE = "pay_type";

    private static final String BUY_PACKAGE = "buy_package";

    private static final String FAST_ORDER = "fast_order";

    private static final String STUDY_TYPE = "studyType";

    private static final String COURSE_ID = "course_id";

    private static final String UPDATE_TIP_DATE = "update_tip_date";

    private static final String ORDER_TIP_DATE = "order_tip_date";

    private static final String SERVER_URL = "server_url";

    private static final String FLUSH_SID_TIME = "flush_sid_time";

    private static final String RESERVE_MSG = "reserve_msg";

    private static final String IMAGE_BITMAP = "image_bitmap";

    private static final String IS_ONE = "is_one";

    private static final String CURRENT_ONE_ID = "current_one_id";

    private static final String CURRENT_FOUR_ID = "current_four_id";

    /**
     * Private so the class is used only through its static methods.
     */
    private LocalStorage() {
    }


    public static void setIsOne(boolean isOne) {
        Hawk.put(IS_ONE, isOne);
    }

    /**
     * Defaults to true, so a fresh install or a cleared store reports the flag as set until
     * setIsOne(false) is called.
     */
    public static boolean getIsOne() {

        return  (boolean)Hawk.get(IS_ONE,true);
    }

    public static void setCurrentOneId(int currentId) {
        Hawk.put(CURRENT_ONE_ID, currentId);
    }

    /**
     * Both current-id getters and getCourseId default to 1, not 0, when nothing is stored.
     */
    public static int getCurrentOneId() {
        return (int)  Hawk.get(CURRENT_ONE_ID, 1);
    }

    public static void setCurrentFourId(int currentId) {
        Hawk.put(CURRENT_FOUR_ID, currentId);
    }

    public static int getCurrentFourId() {
        return (int)  Hawk.get(CURRENT_FOUR_ID, 1);
    }

    public static void setCourseId(int courseId) {
        Hawk.put(COURSE_ID, courseId);
    }

    public static int getCourseId() {
        return (int) Hawk.get(COURSE_ID, 1);
    }

    public static void setFirstRun(boolean firstRun) {
        Hawk.put(FIRST_RUN, firstRun);
    }

    /**
     * True until setFirstRun(false) is stored, and true again after clearEverything.
     */
    public static boolean isFirstRun() {
        return (boolean) Hawk.get(FIRST_RUN, true);
    }

    public static void setHasLogin(boolean hasLogin) {
        putBoolean(HAS_LOGIN, hasLogin);
    }

    /**
     * False when never set, through getBoolean's default.
     */
    public static boolean hasLogin() {
        return getBoolean(HAS_LOGIN);
    }

    public static void saveUserInfo(UserInfoBean userInfo){
        Hawk.put(USER_INFO,userInfo);
    }

    /**
     * Returns null when no user info was saved or after clearEverything, so callers must check for
     * it.
     */
    public static UserInfoBean getUserInfo(){
        return  Hawk.get(USER_INFO);
    }

    public static void setSID(String sid){
        Hawk.put(SID,sid);
    }

    public static String getSID(){
        // Empty string, not null, when no SID has been stored.
        return Hawk.get(SID,"");
    }

    public static void setPhone(String phone){
        Hawk.put(PHONE,phone);
    }

    public static String getPhone(){
        return  Hawk.get(PHONE,"");
    }

    public static void setPayType(int payType){
        Hawk.put(PAY_TYPE,payType);
    }

    public static int getPayType(){
        // Yields 0 when no pay type was stored.
        return Hawk.get(PAY_TYPE,0);
    }

    public static void setBuyPackage(boolean buyPackage){
        putBoolean(BUY_PACKAGE,buyPackage);
    }

    public static boolean hasBuyPackage(){
        return getBoolean(BUY_PACKAGE);
    }

    public static void setFeedbackType(String type){
        Hawk.put(FEEDBACK_TYPE,type);
    }

    public static String getFeedbackType(){
        return Hawk.get(FEEDBACK_TYPE,"");
    }

    public static void setActionResultType(String type){
        Hawk.put(ACTION_RESULT_TYPE,type);
    }

    public static String getActionResultType(){
        return Hawk.get(ACTION_RESULT_TYPE,"");
    }

    /**
     * 存储城市ID，0为定位失败
     */
    public static void saveCityID(String cityId) {
        Hawk.put(CITY_ID, cityId);
    }

    public static String getCityID() {
        // Reads "0" when nothing is stored, the same value the doc above saveCityID gives for a
        // failed location, so callers cannot tell the two cases apart.
        String cityID = (String) Hawk.get(CITY_ID, "0");
        return cityID;
    }

    /**
     * 存储城市名
     */
    public static void saveCityName(String cityId) {
        // The parameter is named cityId but holds the city name that is stored under CITY_NAME.
        Hawk.put(CITY_NAME, cityId);
    }

    public static String getCityName() {
        // Falls back to a Chinese prompt saying location failed and asking the user to tap to
        // retry, so a missing name shows up as that message.
        String cityID = (String) Hawk.get(CITY_NAME,"定位失败，点击重试");
        return cityID;
    }

    public static void saveUserLocation(Location location){
        Hawk.put(USER_LOCATION,location);
    }

    public static Location getUserLocation(){
        Location location = Hawk.get(USER_LOCATION);
        // Never null: an empty Location comes back when none was saved, so callers need no null
        // check on the Location itself.
        return location==null?new Location():location;
    }

    public static void savePickUpAddress(PickUpAddress data){
        Hawk.put(PICKUP_ADDR,data);
    }

    public static PickUpAddress getPickUpAddress(){
        // Null when no pickup address was saved.
        return  Hawk.get(PICKUP_ADDR,null);
    }

    public static void setFastOrderFlag(int type){
        Hawk.put(FAST_ORDER,type);
    }

    public static int getFastOrderFlag(){
        return  Hawk.get(FAST_ORDER,0);
    }

    public static void setStudyType(int type){
        Hawk.put(STUDY_TYPE,type);
    }

    public static int getStudyType(){
        return  Hawk.get(STUDY_TYPE,0);
    }

    public static void saveUpdateTipDate(String date){
        Hawk.put(UPDATE_TIP_DATE,date);
    }

    public static String getUpdateTipDate(){
        return  Hawk.get(UPDATE_TIP_DATE,"");
    }

    public static void saveOrderTipDate(String date){
        Hawk.put(ORDER_TIP_DATE,date);
    }

    public static String getOrderTipDate(){
        return  Hawk.get(ORDER_TIP_DATE,"");
    }

    public static void setServerUrl(String url){
        Hawk.put(SERVER_URL,url);
    }

    public static String getServerUrl(){
        // Falls back to a built-in base URL until setServerUrl stores another one; clearEverything
        // restores that fallback.
        return  Hawk.get(SERVER_URL,"http://api.example/");
    }

    public static void saveFlushSidTime(long time){
        Hawk.put(FLUSH_SID_TIME,time);
    }

    public static long getFlushSidTime(){
        // The default is 0L so that Hawk.get returns a Long, which matches the boxed long that
        // saveFlushSidTime writes; 0 comes back when no time was saved.
        return  Hawk.get(FLUSH_SID_TIME,0L);
    }

    public static void setReserveMsg(boolean msg){
        Hawk.put(RESERVE_MSG,msg);
    }

    public static boolean getReserveMsg(){
        // False until setReserveMsg(true) is stored.
        return  Hawk.get(RESERVE_MSG,false);
    }

    public static Bitmap getImageBitmap(){

        // Null when no bitmap was saved.
        return  Hawk.get(IMAGE_BITMAP,null);

    }

    public static void saveImageBitmap(Bitmap bitmap){
        Hawk.put(IMAGE_BITMAP,bitmap);
    }

    /**
     * putBoolean and getBoolean back the login and buy-package flags, and getBoolean defaults to
     * false.
     */
    private static void putBoolean(String key, boolean value) {
        Hawk.put(key, value);
    }

    private static boolean getBoolean(String key) {
        boolean value = (boolean) Hawk.get(key, false);
        return value;
    }

    public static void clearEverything() {

        // Removes every entry in Hawk, not just the keys named here, so the login flag, SID, user
        // info and stored server URL all return to their defaults.
        Hawk.deleteAll();
    }

    // ---- the student screens (com.valrarex.model)
    public static void saveCurrentUser(User value) {
        // These accessors use literal key strings that share one Hawk store with the constants
        // above; a repeated key would make two accessors overwrite each other's value.
        Hawk.put("current_user", value);
    }
    public static User getCurrentUser() {
        // Like the single-object getters below, except getBankCard and getWallet, this returns
        // null when nothing is stored.
        return Hawk.get("current_user");
    }
    public static void saveMainData(MainData value) {
        Hawk.put("main_data", value);
    }
    public static MainData getMainData() {
        return Hawk.get("main_data");
    }
    public static void saveCurrentCoach(Coach value) {
        Hawk.put("current_coach", value);
    }
    public static Coach getCurrentCoach() {
        return Hawk.get("current_coach");
    }
    public static void savePayOrder(PayOrder value) {
        Hawk.put("pay_order", value);
    }
    public static PayOrder getPayOrder() {
        return Hawk.get("pay_order");
    }
    public static void saveScanResult(ScanResult value) {
        Hawk.put("scan_result", value);
    }
    public static ScanResult getScanResult() {
        return Hawk.get("scan_result");
    }
    public static void saveSelectedCourse(Course value) {
        Hawk.put("selected_course", value);
    }
    public static Course getSelectedCourse() {
        return Hawk.get("selected_course");
    }
    public static void saveSelectedPackage(DiscountPackage value) {
        Hawk.put("selected_package", value);
    }
    public static DiscountPackage getSelectedPackage() {
        return Hawk.get("selected_package");
    }
    public static void saveSelectedCoupon(Coupon value) {
        Hawk.put("selected_coupon", value);
    }
    public static Coupon getSelectedCoupon() {
        return Hawk.get("selected_coupon");
    }
    public static void saveBankCard(BankCard value) {
        Hawk.put("bank_card", value);
    }
    /** Never null: a fresh BankCard when none is stored. */
    public static BankCard getBankCard() {
        return Hawk.get("bank_card", new BankCard());
    }
    public static void saveWallet(Wallet value) {
        Hawk.put("wallet", value);
    }
    /** Never null: a fresh Wallet when none is stored. */
    public static Wallet getWallet() {
        return Hawk.get("wallet", new Wallet());
    }
    /** A mutable list, empty when none is stored. */
    public static List<Banner> getBanners() {
        // The copy gives the caller a list of its own; edits to it are kept only if they are
        // passed back to saveBanner.
        return new ArrayList<>(Hawk.get("banners", new ArrayList<Banner>()));
    }

    public static void saveBanner(List<Banner> banners) {
        Hawk.put("banners", banners);
    }

    public static List<Column.TimeEntity> getSelectedTimeList() {
        // Unlike getBanners, this returns Hawk's value as it is, or a new empty list when none is
        // stored.
        return Hawk.get("selected_time_list", new ArrayList<Column.TimeEntity>());
    }

    public static void setSelectedTimeList(List<Column.TimeEntity> list) {
        Hawk.put("selected_time_list", list);
    }

    public static List<BankCard> getBankCardList() {
        // Empty list, not null, when no cards were saved.
        return Hawk.get("bank_card_list", new ArrayList<BankCard>());
    }

    public static void saveBankCardList(List<BankCard> list) {
        Hawk.put("bank_card_list", list);
    }

    public static void saveBankList(List<BankItem> list) {
        Hawk.put("bank_list", list);
    }

    public static boolean hasGuideDropClass() {
        // False until setHasGuideDropClass(true) is stored.
        return Hawk.get("guide_drop_class", false);
    }

    public static void setHasGuideDropClass(boolean value) {
        Hawk.put("guide_drop_class", value);
    }

    public static boolean isPushDisabled() {
        // Push counts as enabled until disablePush(true) is stored.
        return Hawk.get("push_disabled", false);
    }

    public static void disablePush(boolean value) {
        Hawk.put("push_disabled", value);
    }

    public static void setHasSaveProfile(boolean value) {
        Hawk.put("has_save_profile", value);
    }
}
