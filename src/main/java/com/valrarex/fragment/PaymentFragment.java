/*
 * Pays for an order prepared on an earlier screen. Order details come from the arguments, and the
 * screen shows the amount and a WeChat/Alipay choice. On confirm, type 1 buys a package through
 * Api.payPackage, and any other type confirms a temporary order through Api.confirmPay. Either way
 * the returned order id goes to doPay, which starts the chosen payment. Alipay reports back
 * through its callback and WeChat through an OnWeChatPayEvent on EventBus; both end in
 * onPaySuccess or onPayFailed, which report the outcome with Api.payResult. Success also opens the
 * next screen, finishes this activity and posts a FinishActivityEvent to close earlier screens.
 */
package com.valrarex.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.valrarex.R;
import com.valrarex.activity.FastOrderActivity;
import com.valrarex.activity.FragmentHostingActivity;
import com.valrarex.activity.OrderCommitActivity;
import com.valrarex.activity.WebViewActivity;
import com.valrarex.bean.BaseResponse;
import com.valrarex.bean.ConfirmPayBean;
import com.valrarex.bean.PayPackageBean;
import com.valrarex.data.LocalStorage;
import com.valrarex.event.FinishActivityEvent;
import com.valrarex.event.OnWeChatPayEvent;
import com.valrarex.http.Api;
import com.valrarex.http.GsonResponseHandler;
import com.valrarex.pay.PayUtils;
import com.valrarex.pay.alipay.AlipayTask;
import com.valrarex.utils.AppUtils;
import com.valrarex.utils.Tip;
import com.valrarex.utils.Utils;
import com.valrarex.view.MyAppTitle;
import com.valrarex.view.PayRadioGroupNew;
import com.valrarex.view.WebViewDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PaymentFragment extends BaseFragment {
  
  private static final String TAG = "PaymentFragment";

  /**
   * Any other type value is handled as a lesson purchase.
   */
  private static final int TYPE_BUY_PACKAGE = 1;     //购买课包
  
  @Bind(R.id.pay_limit_intro) TextView payLimitIntro;           //支付限制说明
  @Bind(R.id.ll_assurance) LinearLayout ll_assurance;           //包成功保障
  @Bind(R.id.real_fee) TextView realFee;                        //实际支付
  @Bind(R.id.we_chat_check_box) RadioButton we_chat_check_box;  //微信支付
  @Bind(R.id.alipay_check_box) RadioButton alipay_check_box;    //支付宝支付
  @Bind(R.id.web_view_dialog) WebViewDialog webViewDialog;

  MyAppTitle mMyAppTitle;

  private int type;             //支付类型 :  1购买课包, 其他购买课时
  private int tempOrderId;      //临时订单Id
  private String couponId;      //优惠券Id
  private int addressId;        //地址Id
  private int teacherId;        //教练Id
  private String classId;       //课程Id
  private String orderId;
  /**
   * Passed unchanged as the amount to PayUtils, and formatted for display with
   * Utils.getMoneyString.
   */
  private int payTotalMoney;    //实际支付的总金额
  /**
   * Reread from the radio group on each confirm; 0 means nothing is selected. doPay starts no
   * payment for values other than 201 and 202.
   */
  private int payWay = 0;       //支付方式：201微信，202支付宝

  /**
   * Set only on the non-package path of confirmPay. gotoCoach reads its reserve type in the
   * fast-order branch.
   */
  private ConfirmPayBean confirmPayBean;                      //确认支付
  private PayRadioGroupNew payRadioGroup; //支付方式分组
  private long lastClickTime = 0;           //上次点击时间

  public int getFragmentLayoutID() {
    return R.layout.activity_payment;
  }

  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    EventBus.getDefault().register(this);  //注册事件监听
    Bundle arg = getArguments();
    // getArguments must not be null here. Missing int keys read as 0 and missing string keys as
    // null.
    type = arg.getInt("type");
    tempOrderId = arg.getInt("tempOrderId");
    couponId = arg.getString("couponId");
    classId = arg.getString("classId");
    addressId = arg.getInt("addressId");
    teacherId = arg.getInt("teacherId");
    payTotalMoney = arg.getInt("payTotalMoney");
    Log.e(TAG, "type = " + type);
    setMyAppTitle();
    initView();
  }

  private void setMyAppTitle() {
    mMyAppTitle = ((FragmentHostingActivity) getActivity()).getAppTitle();
    AppUtils.setMyAppTitle(getActivity(), mMyAppTitle, R.string.payment);
  }

  //初始化View
  private void initView() {
    // The pay-limit note and the assurance block are made visible only for package purchases.
    // Otherwise they keep their layout visibility.
    if (type == TYPE_BUY_PACKAGE) {
      payLimitIntro.setVisibility(View.VISIBLE);
      ll_assurance.setVisibility(View.VISIBLE);
    }
    PayRadioGroupNew.ItemView[] itemArray = new PayRadioGroupNew.ItemView[] {
        new PayRadioGroupNew.ItemView(R.id.we_chat_check_box, we_chat_check_box),
        new PayRadioGroupNew.ItemView(R.id.alipay_check_box, alipay_check_box),
    };
    // Alipay is the preselected payment method.
    payRadioGroup = new PayRadioGroupNew(itemArray, R.id.alipay_check_box);
    realFee.setText("实付 ￥" + Utils.getMoneyString(payTotalMoney));
  }

  //确认支付
  @OnClick(R.id.payment_confirm)
  void confirmPay() {
    long now = System.currentTimeMillis();
    // Confirms are throttled to one per second. For example, a click at 5000 ms passes and stores
    // 5000; a click at 5600 ms is dropped because 600 < 1000; a click at 6000 ms passes again.
    if (now - lastClickTime >= 1000) {
      lastClickTime = now;
      payWay = payRadioGroup.getSelectedPayWay();
      if (payWay == 0) {
        Tip.showShort("请选择一种支付方式");
      }
      else {
        if (type == TYPE_BUY_PACKAGE) {
          // The package path sends only classId, couponId and payWay; tempOrderId and addressId
          // are not used in this request.
          Api.payPackage(classId, couponId, payWay, new GsonResponseHandler<PayPackageBean>(PayPackageBean.class, getActivity()) {
            @Override
            public void succeed(PayPackageBean payPackageBean) {
              doPay(payPackageBean.getData().getOrderId());
            }
          }.setHttpTag(getHttpTag()));
        }
        else {
          Api.confirmPay(tempOrderId, couponId, addressId, payWay, false, new GsonResponseHandler<ConfirmPayBean>(ConfirmPayBean.class, getActivity()) {
            @Override
            public void succeed(ConfirmPayBean confirmPayBean) {
              // Kept in the field so that gotoCoach can later read the reserve type.
              PaymentFragment.this.confirmPayBean = confirmPayBean;
              doPay(PaymentFragment.this.confirmPayBean.getData().getOrderId());
            }
          }.setHttpTag(getHttpTag()));
        }
      }
    }
  }
  
  private void doPay(String orderId) {
    this.orderId = orderId;
    int cent = payTotalMoney;                     //支付金额
    // In the package flow, tempOrderId is 0 whenever the arguments did not supply it.
    String strTemp = "" + tempOrderId;            //临时订单Id
    // Type 1 maps to 102; for example, type 2 gives 101.
    int buyType = type == 1 ? 102 : 101;          //购买类型: 101购买课时, 102购买课包
    String orderName = type == 1 ? getString(R.string.hhxc_buy_package) : getString(R.string.hhxc_buy_period); //购买的产品名称
    String orderNumber = "" + orderId;
    String extra = "";                            //扩展数据

    switch (payWay) {
      case 201:    //微信
      // WeChat gives no callback here; the result arrives later through onEvent(OnWeChatPayEvent).
      PayUtils.payWithWeChat(getActivity(), cent, buyType, strTemp, orderName, orderNumber, extra);
      break;
      case 202:    //支付宝
      PayUtils.payWithAlipay(getActivity(), cent, buyType, strTemp, orderName, orderNumber, extra, new AlipayTask.AlipayCallback() {
        @Override
        public void succeed() {
          Log.e("AAA", "支付宝支付成功");
          onPaySuccess();
        }

        @Override
        public void failed(int errCode, String errMsg) {
          Log.e("AAA", "支付宝支付：" + errCode + " " + errMsg);
          onPayFailed(errMsg);
        }
      });
      break;
    }
  }
  
  private void onPaySuccess() {
    Tip.show("支付成功");
    // The same "package"/"reserve" choice labels the payResult report.
    final String strType;
    if (type == TYPE_BUY_PACKAGE) {
      strType = "package";
      // Navigation starts before the result report is sent, and the report's response is only
      // logged.
      gotoHome();
    } else {
      strType = "reserve";
      gotoCoach();
    }
    // Status 1 reports success; onPayFailed sends 2 for the same order.
    Api.payResult(strType, orderId, 1, new GsonResponseHandler<BaseResponse>(BaseResponse.class) {
      @Override
      public void succeed(BaseResponse baseResponse) {
        Log.e("AAA", "payResult() 1 " + strType + " " + orderId);
      }
    });
  }
  
  private void onPayFailed(String errMsg) {
    Tip.show(errMsg);
    final String strType;
    if (type == TYPE_BUY_PACKAGE) {
      strType = "package";
    } else {
      strType = "reserve";
    }
    Api.payResult(strType, orderId, 2, new GsonResponseHandler<BaseResponse>(BaseResponse.class) {
      @Override
      public void succeed(BaseResponse baseResponse) {
        Log.e("AAA", "payResult() 2 " + strType + " " + orderId);
      }
    });
  }
  
  //跳转首页
  private void gotoHome() {
    // Package purchase state is stored in LocalStorage before ActionResultFragment opens.
    LocalStorage.setBuyPackage(true);
    LocalStorage.setPayType(2);
    LocalStorage.setActionResultType("package");
    FragmentHostingActivity.startFragment(getActivity(), ActionResultFragment.class);
    // This activity finishes first, then the event asks the package list and package detail
    // screens to close as well.
    getActivity().finish();
    
    FinishActivityEvent event = new FinishActivityEvent();
    event.addItem(PackageFragment.class);
    event.addItem(PackageDetailFragment.class);
    Utils.postEvent(event);
  }
  
  private void gotoCoach() {
    // A fast-order flag of 0 leads to coach matching with type 1, the order id and the teacher id
    // as strings. Any other flag leads to the result screen.
    if (LocalStorage.getFastOrderFlag() == 0) {
      Bundle bundle = new Bundle();
      bundle.putInt("type", 1);
      bundle.putString("orderId", orderId + "");
      bundle.putString("teacherId", teacherId + "");
      FragmentHostingActivity.startFragment(getActivity(), MatchingCoachFragment.class, bundle);  // 匹配教练
    }
    else {
      LocalStorage.setActionResultType("pay");
      Bundle bundle = new Bundle();
      // The order id is passed only when the reserve type is above 1; otherwise the bundle goes
      // out empty.
      if (confirmPayBean.getData().getReserveType() > 1) {
        bundle.putString("orderId", orderId + "");
      }
      FragmentHostingActivity.startFragment(getActivity(), ActionResultFragment.class, bundle);
    }
    getActivity().finish();
    // The event closes the fast-order and order-commit activities behind this screen.
    FinishActivityEvent event = new FinishActivityEvent();
    event.addItem(FastOrderActivity.class);
    event.addItem(OrderCommitActivity.class);
    Utils.postEvent(event);
  }

  @OnClick(R.id.pay_limit_intro)
  public void showPayLimit() {
    // The dialog is shown first, then given the payment-limit URL and its title.
    webViewDialog.setVisibility(View.VISIBLE);
    webViewDialog.loadUrl(Api.HTTP_URL_PAYMENT_LIMIT, getString(R.string.pay_limit_intro));
  }

  @OnClick(R.id.user_agreement)
  public void showLoginService() {
    WebViewActivity.start(getActivity(), AppUtils.getBmgzUrl(), getString(R.string.user_protocol), true);
  }
  
  //事件回调: 微信支付回调
  @Subscribe
  public void onEvent(OnWeChatPayEvent event) {
    Log.e("AAA", "微信支付：" + event.getErrorCode() + " " + event.getErrorMsg());
    // An error code of 0 counts as success; any other code is treated as a failure and shows the
    // event's message.
    if (event.getErrorCode() == 0) {
      onPaySuccess();
    }
    else {
      onPayFailed(event.getErrorMsg());
    }
  }

  /**
   * Unregistering here pairs with the register call in onViewCreated, so WeChat results stop
   * arriving once the fragment is destroyed.
   */
  public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);  //解除事件监听
  }
}
