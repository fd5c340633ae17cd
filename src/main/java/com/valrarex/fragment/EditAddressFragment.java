/*
 * Shows the user's stored home and company addresses and lets either one be changed. Tapping a row
 * records which one is being edited in type and opens another screen through the hosting activity.
 * The fragment stays registered on the default EventBus from onCreate to onDestroy, receives the
 * chosen Address in onEvent, shows its name and posts it with saveAddress. On success,
 * saveAddressLocally writes the name and the returned address_id into the cached user. The fields
 * type, home and firm carry state from the tap to the event to the network callback, so the tap
 * has to come before the event.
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
import com.valrarex.model.Address;
import com.valrarex.model.User;
import com.loopj.android.http.RequestParams;
import com.dradetro.reusable.ui.BaseFragment;
import com.dradetro.reusable.utils.DialogUtils;
import com.valrarex.utils.Tip;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class EditAddressFragment extends BaseFragment {
    /**
     * Sent as the "type" request parameter and compared against type; any value other than HOME
     * takes the company branch in saveAddress and saveAddressLocally.
     */
    public static final int HOME = 1;
    public static final int FIRM = 2;
    @Bind(R.id.home_text) TextView homeTV;
    @Bind(R.id.firm_text) TextView firmTV;
    /**
     * Zero until a row is tapped; with zero, onEvent changes no label and saveAddress takes the
     * company branch.
     */
    private int type;
    private String home;
    private String firm;

    @Override public int getFragmentLayoutID() {
        return R.layout.fragment_user_location;
    }

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration spans onCreate to onDestroy rather than the view's lifetime, so events
        // posted while another screen is in front still reach onEvent.
        EventBus.getDefault().register(this);
    }

    @Override public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setToolbarTitle("修改地址");
        renderPage();
    }

    private void renderPage() {
        User currentUser = LocalStorage.getCurrentUser();
        // Each address is shown only when its entity exists and its text is non-empty; otherwise
        // the label keeps the text the layout gives it.
        User.AddressEntity homeEntity = currentUser.getHmeAdress();
        if (homeEntity != null && !TextUtils.isEmpty(homeEntity.getAddress())) {
            homeTV.setText(homeEntity.getAddress());
        }
        User.AddressEntity firmEntity = currentUser.getComanyAdress();
        if (firmEntity != null && !TextUtils.isEmpty(firmEntity.getAddress())) {
            firmTV.setText(firmEntity.getAddress());
        }
    }

    @OnClick(R.id.home) public void chooseHome() {
        type = HOME;
        FragmentHostingActivity.startFragment(getActivity(), 124);
    }

    @OnClick(R.id.firm) public void chooseFirm() {
        type = FIRM;
        FragmentHostingActivity.startFragment(getActivity(), 124);
    }

    /**
     * The address argument supplies only the coordinates; the text sent comes from the home or
     * firm field, so onEvent must assign that field first.
     */
    private void saveAddress(final int type, com.valrarex.model.Address address) {
        RequestParams params = new RequestParams();
        params.put("type", type);
        String dialogText;
        if (type == HOME) {
            params.put("address", home);
            dialogText = "正在保存您的家庭地址";
        } else {
            params.put("address", firm);
            dialogText = "正在保存您的公司地址";
        }
        params.put("latitude", address.getLatitude());
        params.put("longitude", address.getLongitude());

        // Both callbacks dismiss the dialog; a JSON error in succeed comes after the dismissal, so
        // it leaves no dialog open, but it also skips the local save and the tip.
        DialogUtils.showProgressDialog(getActivity(), dialogText);

        API.saveAddress(params, new JsonResponseHandler() {
            @Override public void succeed(JSONObject json) {
                DialogUtils.dismissProgressDialog();
                try {
                    JSONObject dataObject = json.getJSONObject("data");
                    int addressId = dataObject.getInt("address_id");
                    // This type is the final parameter captured when the request was made, not the
                    // field, so a later row tap does not redirect this result.
                    saveAddressLocally(type, addressId);
                    Tip.show("成功保存您的地址");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override public void failed(String error) {
                DialogUtils.dismissProgressDialog();
                Tip.show(error);
            }
        });
    }

    /**
     * Replaces the whole entity with a new one holding the name and the server id, then writes the
     * user back; the other address is left as it was.
     */
    private void saveAddressLocally(int type, int addressId) {
        User user = LocalStorage.getCurrentUser();
        if (type == HOME) {
            User.AddressEntity homeAddress = new User.AddressEntity();
            homeAddress.setAddress(home);
            homeAddress.setId(addressId);
            user.setHmeAdress(homeAddress);
        } else {
            User.AddressEntity firmAddress = new User.AddressEntity();
            firmAddress.setAddress(firm);
            firmAddress.setId(addressId);
            user.setComanyAdress(firmAddress);
        }
        LocalStorage.saveCurrentUser(user);
    }

    /**
     * Called by EventBus for each posted Address, whichever screen posts it.
     */
    public void onEvent(com.valrarex.model.Address address) {
        if (type == HOME) {
            home = address.getName();
            homeTV.setText(home);
        } else if (type == FIRM) {
            firm = address.getName();
            firmTV.setText(firm);
        }
        saveAddress(type, address);
    }
}
