/*
 * Shows a fixed list of eleven banks, each with an icon and a name, through BankListAdapter. The
 * list is built from two parallel static arrays and saved to LocalStorage on each view creation.
 * Tapping a row writes that bank's name into the stored BankCard and finishes the activity, so the
 * screen that opened it reads the choice back from storage.
 */
package com.valrarex.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.valrarex.R;
import com.valrarex.adapter.BankListAdapter;
import com.valrarex.data.LocalStorage;
import com.valrarex.model.BankCard;
import com.valrarex.model.BankItem;
import com.dradetro.reusable.ui.ListViewFragment;

import java.util.ArrayList;
import java.util.List;

public class ChooseBankFragment extends ListViewFragment {
  /**
   * icons and names are parallel arrays: setupListView reads icons[i] for every index of names, so
   * both must keep the same length and order.
   */
  public static int[] icons = {
      R.drawable.icon_bank_zhongguo, R.drawable.icon_bank_gongshang,
      R.drawable.icon_bank_nongye, R.drawable.icon_bank_jianshe,
      R.drawable.icon_bank_youzheng, R.drawable.icon_bank_zhaoshang,
      R.drawable.icon_bank_jiaotong, R.drawable.icon_bank_minsheng,
      R.drawable.icon_bank_pufa, R.drawable.icon_bank_xingye,
      R.drawable.icon_bank_beijing
  };

  public static String[] names = {
      "中国银行", "工商银行", "农业银行", "建设银行", "邮储银行", "招商银行", "交通银行",
      "民生银行", "浦发银行", "兴业银行", "北京银行"
  };

  /**
   * position indexes names directly, so the adapter rows must follow array order; for example,
   * position 5 stores "招商银行" on the card.
   */
  @Override public void onItemClicked(View view, int position) {
    BankCard bankCard = LocalStorage.getBankCard();
    bankCard.setBank(names[position]);
    LocalStorage.saveBankCard(bankCard);
    getActivity().finish();
  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    setToolbarTitle("选择开户行");
    setupListView();
    // The list is static and nothing is fetched, so progress is dismissed right after the adapter
    // is set.
    dismissProgress();
  }

  private void setupListView() {
    List<BankItem> list = new ArrayList<>();
    for (int i = 0; i < names.length; i++) {
      BankItem item = new BankItem();
      item.setBankIcon(icons[i]);
      item.setBankName(names[i]);
      list.add(item);
    }

    // The bank list is persisted each time the view is created, before the adapter receives the
    // same list.
    LocalStorage.saveBankList(list);

    setAdapter(new BankListAdapter(list));
  }
}
