/*
 * Shows a package's name and price with two lists, course promises and fee details, and starts
 * sign-up for it. onViewCreated picks one of two modes. When the arguments carry a serializable
 * "data" package, initView fills the header and attaches adapters over two fragment-owned lists,
 * and getNetworkData then refills those lists in place. Otherwise the package stored in
 * LocalStorage is shown, and signUp goes straight to the order fragment. The fragment is
 * registered with EventBus from onViewCreated to onDestroy, so a FinishActivityEvent naming this
 * class closes the hosting activity.
 */
package com.valrarex.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.valrarex.R;
import com.valrarex.activity.FragmentHostingActivity;
import com.valrarex.activity.LoginActivity;
import com.valrarex.activity.PackageCommitActivity;
import com.valrarex.adapter.CoursePromiseAdapter;
import com.valrarex.adapter.FeeDetailAdapter;
import com.valrarex.bean.PackageDetailBean;
import com.valrarex.bean.PackageListBean;
import com.valrarex.data.LocalStorage;
import com.valrarex.event.FinishActivityEvent;
import com.valrarex.http.Api;
import com.valrarex.model.DiscountPackage;
import com.valrarex.http.GsonResponseHandler;
import com.valrarex.utils.AppUtils;
import com.valrarex.view.MyAppTitle;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PackageDetailFragment extends BaseFragment {

  @Bind(R.id.name) TextView nameTV;                           //名称
  @Bind(R.id.money) TextView moneyTV;                         //价格
  @Bind(R.id.lv_course_promise) ListView coursePromiseLV;     //课程承诺
  @Bind(R.id.lv_fee_detail) ListView feeDetailLV;             //费用明细
  
  private CoursePromiseAdapter coursePromiseAdapter;
  private FeeDetailAdapter feeDetailAdapter;
  
  /**
   * Both lists are shared with their adapters, and succeed mutates them in place before notifying.
   * Reassigning a list would leave its adapter pointing at the old one.
   */
  private List<PackageDetailBean.CoursePromiseItem> coursePromiseList = new ArrayList<>();
  private List<PackageDetailBean.FeeDetailItem> feeDetailList = new ArrayList<>();
  
  private PackageListBean.DataBean pkgData;
  /**
   * Set only in the LocalStorage mode, and signUp uses it to choose its route. In the "data" mode
   * it stays null.
   */
  private DiscountPackage selectedPackage;

  public int getFragmentLayoutID() {
    return R.layout.fragment_package_detail;
  }

  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    EventBus.getDefault().register(this);  //注册事件监听
    // A null arguments bundle and a missing "data" key both leave pkgData null, which selects the
    // stored-package mode.
    pkgData = getArguments() == null ? null : (PackageListBean.DataBean) getArguments().getSerializable("data");
    if (pkgData == null) {  // gen B's 133 passes no "data": the package picked in B's list (102)
      // initView and getNetworkData are skipped here, so the adapters stay null, the lists stay
      // empty and no request is made.
      showSelectedPackage();
      return;
    }
    initView();
    getNetworkData();
  }
  
  //初始化View
  private void initView() {
    MyAppTitle myAppTitle = ((FragmentHostingActivity) getActivity()).getAppTitle();
    AppUtils.setMyAppTitle(getActivity(), myAppTitle, R.string.package_detail);
    nameTV.setText(pkgData.getName());
    // The price is shown as returned by getMoney, prefixed with the yuan sign, with no extra
    // formatting.
    moneyTV.setText("￥" + pkgData.getMoney());
    // The adapters must exist before getNetworkData runs, because its success callback calls
    // notifyDataSetChanged on both.
    coursePromiseAdapter = new CoursePromiseAdapter(getActivity(), coursePromiseList);
    coursePromiseLV.setAdapter(coursePromiseAdapter);
    feeDetailAdapter = new FeeDetailAdapter(getActivity(), feeDetailList);
    feeDetailLV.setAdapter(feeDetailAdapter);
  }
  
  private void showSelectedPackage() {
    selectedPackage = LocalStorage.getSelectedPackage();
    AppUtils.setMyAppTitle(getActivity(), ((FragmentHostingActivity) getActivity()).getAppTitle(), R.string.package_detail);
    nameTV.setText(selectedPackage.getTitle());
    moneyTV.setText("￥" + selectedPackage.getPrice());
  }

  //立即报名
  @OnClick(R.id.sign_up_immediately)
  void signUp() {
    if (selectedPackage != null) {  // gen B: the package's order (134) with its id
      Bundle bundle = new Bundle();
      // The target screen is passed to FragmentHostingActivity as the FRAGMENT_ID value in the
      // bundle, together with the selected package's id.
      bundle.putInt(com.valrarex.FragmentRegister.FRAGMENT_ID, com.valrarex.FragmentRegister.PACKAGE_ORDER_FRAGMENT);
      bundle.putString("id", selectedPackage.getId());
      FragmentHostingActivity.startFragment(getActivity(), bundle);
      return;
    }
    // In the "data" mode a logged-in user goes to PackageCommitActivity with the same package.
    // Otherwise LoginActivity opens with backFlag set to 1.
    if (LocalStorage.hasLogin()) {
      Bundle bundle = new Bundle();
      bundle.putSerializable("data", pkgData);
      startActivity(PackageCommitActivity.class, bundle);
    }
    else {
      Bundle bundle = new Bundle();
      bundle.putInt("backFlag", 1);
      startActivity(LoginActivity.class, bundle);
    }
  }
  
  //获取网络数据
  private void getNetworkData() {
    // The detail is requested by the package's class id. The handler carries this fragment's HTTP
    // tag.
    Api.getPackageDetail(pkgData.getClassId(), new GsonResponseHandler<PackageDetailBean>(PackageDetailBean.class) {
      @Override
      public void succeed(PackageDetailBean obj) {
        // Clearing before addAll means a repeated success replaces the rows instead of appending
        // duplicates.
        coursePromiseList.clear();
        feeDetailList.clear();
        coursePromiseList.addAll(obj.data.getContent());
        feeDetailList.addAll(obj.data.getMoneyDetail());
        coursePromiseAdapter.notifyDataSetChanged();
        feeDetailAdapter.notifyDataSetChanged();
      }
    }.setHttpTag(getHttpTag()));
  }
  
  //事件回调: 关闭Activity
  @Subscribe
  public void onEvent(FinishActivityEvent event) {
    // The activity is finished only when the event lists this fragment's class.
    if (event.contains(getClass())) {
      getActivity().finish();
    }
  }

  /**
   * Unregistering here pairs with the register call in onViewCreated.
   */
  public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);  //解除事件监听
  }
}
