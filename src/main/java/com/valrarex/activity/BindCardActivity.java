/*
 * Starts with the card-number fragment and listens on the default EventBus while the screen lives.
 * Each BindCardNextEvent swaps in the owner-info step or the phone-check step.
 */
package com.valrarex.activity;

import android.os.Bundle;

import com.dradetro.reusable.ui.ContainerActivity;
import com.valrarex.event.BindCardNextEvent;
import com.valrarex.fragment.BindCardOwnerInfoFragment;
import com.valrarex.fragment.BindCardValidatePhoneFragment;
import com.valrarex.fragment.BindCreditCardFragment;

import de.greenrobot.event.EventBus;

/**
 * 绑定银行卡: card number, then owner info, then the phone check, one step per BindCardNextEvent.
 */
public class BindCardActivity extends ContainerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // Only on first creation; after a recreation the fragment manager restores the current
        // step.
        if (savedInstanceState == null) {
            replaceFragment(new BindCreditCardFragment());
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops any late event from replacing fragments after this screen is
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEvent(BindCardNextEvent event) {
        // Any value other than OWNER_INFO leads to the phone check.
        if (event.getNext() == BindCardNextEvent.OWNER_INFO) {
            replaceFragment(new BindCardOwnerInfoFragment());
        } else {
            replaceFragment(new BindCardValidatePhoneFragment());
        }
    }
}
