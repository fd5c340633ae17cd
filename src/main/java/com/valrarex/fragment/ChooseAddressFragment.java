/*
 * Lets the user choose the home or company address as the default pickup address, using the cached
 * User in LocalStorage. Each resume redraws both addresses and offers to open the edit screen
 * (119) when both are empty. Tapping a row sends that address with the stored location through
 * API.saveAddress. On success it makes the matching AddressEntity the user's default and closes
 * the activity. onBackPressed, enabled in onViewCreated, lets the user leave only when no address
 * exists yet or a default is already stored.
 */
package com.valrarex.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.valrarex.R;
import com.valrarex.activity.FragmentHostingActivity;
import com.valrarex.data.API;
import com.valrarex.data.JsonResponseHandler;
import com.valrarex.data.LocalStorage;
import com.valrarex.model.User;
import com.loopj.android.http.RequestParams;
import com.dradetro.reusable.ui.BaseFragment;
import com.dradetro.reusable.utils.DialogUtils;
import com.valrarex.utils.Tip;

import org.json.JSONObject;

public class ChooseAddressFragment extends BaseFragment {

  @Bind(R.id.home_text) TextView homeTV;
  @Bind(R.id.firm_text) TextView firmTV;

  /**
   * Set by renderPage only when the matching entry has text, otherwise they keep their previous
   * value (null at first). chooseHome and chooseFirm send these values.
   */
  private String home;
  private String firm;

  @Override public int getFragmentLayoutID() {
    return R.layout.fragment_choose_address;
  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // Opts in to the onBackPressed override at the end of this class.
    setWantToDoSomethingWhenBackPressed(true);
    setToolbarTitle("选择默认接送地点");
  }

  @Override public void onResume() {
    super.onResume();
    // Redrawing on every resume shows addresses edited on the other screen after returning.
    renderPage();
  }

  private void renderPage() {
    User user = LocalStorage.getCurrentUser();

    User.AddressEntity homeAddress = user.getHmeAdress();
    if (homeAddress != null && !TextUtils.isEmpty(homeAddress.getAddress())) {
      home = homeAddress.getAddress();
      homeTV.setText(home);
    } else {
      homeTV.setText("未设置");
    }

    User.AddressEntity firmAddress = user.getComanyAdress();
    if (firmAddress != null && !TextUtils.isEmpty(firmAddress.getAddress())) {
      firm = firmAddress.getAddress();
      firmTV.setText(firm);
    } else {
      firmTV.setText("未设置");
    }

    // The prompt reappears on each resume while both addresses are empty; its positive button goes
    // straight to editAddress.
    if (TextUtils.isEmpty(home) && TextUtils.isEmpty(firm)) {
      DialogUtils.showDialog(getActivity(), "是否完善地址", "您的当前地址为空，是否先去完善地址？", "好的", new DialogUtils.DialogCallback() {
        @Override public void onPositiveClicked() {
          editAddress();
        }
      });
    }
  }

  @OnClick(R.id.edit_address) public void editAddress() {
    FragmentHostingActivity.startFragment(getActivity(), 119);
  }

  @OnClick(R.id.home) public void chooseHome() {
    onAddressChoose(home);
  }

  @OnClick(R.id.firm) public void chooseFirm() {
    onAddressChoose(firm);
  }

  /**
   * address is final so the success callback can pass it to saveDefaultAddressLocally.
   */
  private void onAddressChoose(final String address) {
    if (TextUtils.isEmpty(address)) {
      Tip.show("该地址还没有设置");
    } else {
      RequestParams params = new RequestParams();
      params.put("type", 0);
      params.put("address", address);
      // Latitude and longitude come from the locally stored user location, read separately for
      // each parameter.
      params.put("latitude", LocalStorage.getUserLocation().getLatitude());
      params.put("longitude", LocalStorage.getUserLocation().getLongitude());
      DialogUtils.showProgressDialog(getActivity(), "正在设置默认地址...");
      API.saveAddress(params, new JsonResponseHandler() {
        @Override public void succeed(JSONObject json) {
          DialogUtils.dismissProgressDialog();
          Tip.show("成功保存您的默认地址");
          // The local default changes only after the server accepts; on failure the dialog is
          // closed and the cached user is left as it was.
          saveDefaultAddressLocally(address);
          getActivity().finish();
        }

        @Override public void failed(String error) {
          DialogUtils.dismissProgressDialog();
          Tip.show(error);
        }
      });
    }
  }

  private void saveDefaultAddressLocally(String address) {
    User user = LocalStorage.getCurrentUser();
    // The chosen row's own entry, so the default keeps its id (sent as address_id when paying).
    User.AddressEntity defaultAddress = address.equals(home) ? user.getHmeAdress() : user.getComanyAdress();
    user.setDefaultAdress(defaultAddress);
    LocalStorage.saveCurrentUser(user);
  }

  /**
   * Reads the user afresh from storage instead of using the home and firm fields, which this
   * method shadows with locals.
   */
  @Override public void onBackPressed() {
    User user = LocalStorage.getCurrentUser();
    String home = user.getHmeAdress() == null ? null : user.getHmeAdress().getAddress();
    String firm = user.getComanyAdress() == null ? null : user.getComanyAdress().getAddress();
    // With neither address set there is nothing to pick, so back simply closes; for example, a
    // user with only a home address falls through to the default check.
    if (TextUtils.isEmpty(home) && TextUtils.isEmpty(firm)) {
      getActivity().finish();
      return;
    }

    User.AddressEntity defaultAddressEntity = user.getDefaultAdress();
    if (defaultAddressEntity != null && !TextUtils.isEmpty(defaultAddressEntity.getAddress())) {
      getActivity().finish();
    } else {
      // The callback is empty: the dialog only informs, and the screen stays open until a default
      // address has been chosen.
      DialogUtils.showDialog(getActivity(), "请先设置默认地址", "请先选择家或公司作为默认地址",
          "好的", new DialogUtils.DialogCallback() {
            @Override public void onPositiveClicked() {
            }
          });
    }
  }
}
