package com.valrarex.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradetro.reusable.ui.BaseFragment;
import com.dradetro.reusable.utils.ImageUtils;
import com.valrarex.FragmentRegister;
import com.valrarex.R;
import com.valrarex.activity.FragmentHostingActivity;
import com.valrarex.data.LocalStorage;
import com.valrarex.model.DiscountPackage;

/**
 * 套餐详情 (133): the package picked in the package list; "buy" opens its order (134) with its id.
 */
public class PackageInfoFragment extends BaseFragment {

    @Override
    public int getFragmentLayoutID() {
        return R.layout.fragment_package_info;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setToolbarTitle("套餐详情");
        final DiscountPackage discountPackage = LocalStorage.getSelectedPackage();
        ImageUtils.loadImage(getActivity(), discountPackage.getBackground_img(), (ImageView) view.findViewById(R.id.image));
        ((TextView) view.findViewById(R.id.intro)).setText(discountPackage.getIntro());
        view.findViewById(R.id.buy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt(FragmentRegister.FRAGMENT_ID, FragmentRegister.PACKAGE_ORDER_FRAGMENT);
                bundle.putString("id", discountPackage.getId());
                FragmentHostingActivity.startFragment(getActivity(), bundle);
            }
        });
    }
}
