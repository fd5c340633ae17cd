/*
 * Maps an integer screen id stored in a Bundle to a new fragment instance, so callers can ask for
 * a screen by number instead of by class. A caller puts one of the int constants under
 * FRAGMENT_ID, and getFragment reads it back with a single switch. Most cases call a no-argument
 * constructor. Four of them (ORDER, COUPON, SEARCH_LOCATION, PACKAGE_ORDER) call the fragment's
 * static newInstance with the same Bundle. The class keeps no state: every call returns a fresh
 * fragment, or null when the id has no case.
 */
package com.valrarex;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.valrarex.fragment.AboutFragment;
import com.valrarex.fragment.AddLocationFragment;
import com.valrarex.fragment.BillFragment;
import com.valrarex.fragment.ChooseAddressFragment;
import com.valrarex.fragment.ChooseBankFragment;
import com.valrarex.fragment.CityListFragment;
import com.valrarex.fragment.CoachFragment;
import com.valrarex.fragment.CommentFragment;
import com.valrarex.fragment.CouponFragment;
import com.valrarex.fragment.CourseListFragment;
import com.valrarex.fragment.DepositFragment;
import com.valrarex.fragment.DiscountPackageFragment;
import com.valrarex.fragment.EditAddressFragment;
import com.valrarex.fragment.EditPhoneFragment;
import com.valrarex.fragment.UserFeedbackFragment;
import com.valrarex.fragment.InsuranceFragment;
import com.valrarex.fragment.InsuranceOrderFragment;
import com.valrarex.fragment.InviteFragment;
import com.valrarex.fragment.InviteRuleFragment;
import com.valrarex.fragment.MessageFragment;
import com.valrarex.fragment.OrderFragment;
import com.valrarex.fragment.PackageDetailFragment;
import com.valrarex.fragment.PackageOrderFragment;
import com.valrarex.fragment.PayOrderFragment;
import com.valrarex.fragment.ScanResultFragment;
import com.valrarex.fragment.SearchLocationFragment;
import com.valrarex.fragment.SettingsFragment;
import com.valrarex.fragment.UserBankCardsFragment;
import com.valrarex.fragment.ValidateNameFragment;
import com.valrarex.fragment.WithdrawFragment;
import com.dradetro.reusable.ui.BaseFragment;

public class FragmentRegister {
    /**
     * Bundle key for the screen id. getFragment reads it with getInt, which returns 0 when the key
     * is missing. No case uses 0, so a Bundle without this key yields null.
     */
    public static final String FRAGMENT_ID = "fragment_id";
    /**
     * The ids are plain ints and must stay distinct, because the switch does not compile with
     * duplicate case labels. The values have gaps (103, 108, 110 to 113, 117) that have no case,
     * so asking for one of them returns null.
     */
    public static final int COACH_FRAGMENT = 101;
    public static final int DISCOUNT_PLAN_FRAGMENT = 102;
    public static final int ORDER_FRAGMENT = 104;
    public static final int MESSAGE_FRAGMENT = 105;
    public static final int COURSE_FRAGMENT = 106;
    public static final int SETTINGS_FRAGMENT = 107;
    public static final int DEPOSIT_FRAGMENT = 109;

    public static final int WITHDRAW_FRAGMENT = 114; //提现
    public static final int BILL_FRAGMENT = 115; //账单
    public static final int INSURANCE_FRAGMENT = 116; //保险
    public static final int VALIDATE_NAME_FRAGMENT = 118; //实名认证
    public static final int EDIT_ADDRESS_FRAGMENT = 119; //地址编辑
    public static final int CHOOSE_BANK_FRAGMENT = 120; //选择银行
    public static final int COUPON_FRAGMENT = 121; //优惠券
    public static final int FEEDBACK_FRAGMENT = 122; //反馈
    public static final int COMMENT_FRAGMENT = 123; //评论
    public static final int ADD_LOCATION_FRAGMENT = 124; //新增地点
    public static final int EDIT_PHONE_FRAGMENT = 125; //编辑手机号
    public static final int USER_BANK_CARDS_FRAGMENT = 126; //我绑定的银行
    public static final int SEARCH_LOCATION_FRAGMENT = 127; //查找新地址
    public static final int CHOOSE_ADDRESS_FRAGMENT = 128; //选择地址
    public static final int INSURANCE_ORDER_FRAGMENT = 129;
    public static final int ABOUT_FRAGMENT = 130;
    public static final int SCAN_RESULT_FRAGMENT = 131;
    public static final int PAY_ORDER_FRAGMENT = 132; //支付已生成订单
    public static final int PACKAGE_DETAIL_FRAGMENT = 133;
    public static final int PACKAGE_ORDER_FRAGMENT = 134;
    public static final int CHOOSE_CITY_FRAGMENT = 135; //选城市
    public static final int INVITE_FRAGMENT = 136; //邀请好友
    public static final int INVITE_RULES_FRAGMENT = 137; //邀请好友规则

    /**
     * Reads FRAGMENT_ID from arguments and builds the matching fragment in one switch pass. For
     * example, a Bundle holding 121 under FRAGMENT_ID runs the COUPON_FRAGMENT case and returns
     * CouponFragment.newInstance(arguments). Any unlisted id falls through every case and returns
     * null, so callers must handle a null result.
     */
    public static Fragment getFragment(Bundle arguments) {
        int id = arguments.getInt(FRAGMENT_ID);
        // Typed as BaseFragment, so every case must produce a BaseFragment subtype, even though
        // the method's return type is the plainer support Fragment.
        BaseFragment fragment = null;
        switch (id) {
            case COACH_FRAGMENT:
                fragment = new CoachFragment();
                break;

            case DISCOUNT_PLAN_FRAGMENT:
                fragment = new DiscountPackageFragment();
                break;

            // Only the newInstance cases receive the caller's Bundle, including FRAGMENT_ID and
            // any other keys it holds. Fragments built with a plain constructor get no arguments
            // from this method.
            case ORDER_FRAGMENT:
                fragment = OrderFragment.newInstance(arguments);
                break;

            case MESSAGE_FRAGMENT:
                fragment = new MessageFragment();
                 break;

            case COURSE_FRAGMENT:
                fragment = new CourseListFragment();
                break;

            case SETTINGS_FRAGMENT:
                fragment = new SettingsFragment();
                break;

            case DEPOSIT_FRAGMENT:
                fragment = new DepositFragment();
                break;

            case WITHDRAW_FRAGMENT:
                fragment = new WithdrawFragment();
                break;

            case BILL_FRAGMENT:
                fragment = new BillFragment();
                break;

            case INSURANCE_FRAGMENT:
                fragment = new InsuranceFragment();
                break;

            case VALIDATE_NAME_FRAGMENT:
                fragment = new ValidateNameFragment();
                break;

            case EDIT_ADDRESS_FRAGMENT:
                fragment = new EditAddressFragment();
                break;

            case CHOOSE_BANK_FRAGMENT:
                fragment = new ChooseBankFragment();
                 break;

            case COUPON_FRAGMENT:
                fragment = CouponFragment.newInstance(arguments);
                break;

            case FEEDBACK_FRAGMENT:
                fragment = new UserFeedbackFragment();
                break;

            case COMMENT_FRAGMENT:
                fragment = new CommentFragment();
                break;

            case ADD_LOCATION_FRAGMENT:
                fragment = new AddLocationFragment();
                break;

            case EDIT_PHONE_FRAGMENT:
                fragment = new EditPhoneFragment();
                break;

            case USER_BANK_CARDS_FRAGMENT:
                fragment = new UserBankCardsFragment();
                break;

            // Also forwards the full Bundle, so any keys SearchLocationFragment expects must be
            // put in the same Bundle as FRAGMENT_ID.
            case SEARCH_LOCATION_FRAGMENT:
                fragment = SearchLocationFragment.newInstance(arguments);
                break;

            case CHOOSE_ADDRESS_FRAGMENT:
                fragment = new ChooseAddressFragment();
                break;

            case INSURANCE_ORDER_FRAGMENT:
                fragment = new InsuranceOrderFragment();
                 break;

            case ABOUT_FRAGMENT:
                fragment = new AboutFragment();
                break;

            case SCAN_RESULT_FRAGMENT:
                fragment = new ScanResultFragment();
                break;

            case PAY_ORDER_FRAGMENT:
                fragment = new PayOrderFragment();
                break;

            case PACKAGE_DETAIL_FRAGMENT:
                fragment = new PackageDetailFragment();
                break;

            case PACKAGE_ORDER_FRAGMENT:
                fragment = PackageOrderFragment.newInstance(arguments);
                break;

            case CHOOSE_CITY_FRAGMENT:
                fragment = new CityListFragment();
                break;

            case INVITE_FRAGMENT:
                fragment = new InviteFragment();
                break;

            case INVITE_RULES_FRAGMENT:
                fragment = new InviteRuleFragment();
                 break;
        }
        // Still null here when no case matched.
        return fragment;
    }
}
