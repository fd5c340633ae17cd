/*
 * Checks the wallet's refusals. setUp signs a student in and reuses WalletJobsTest's loaded home.
 * Each test opens the wallet or BindCardActivity, enters input the app must reject, and asserts
 * the toast shown. It also asserts that the server balance, bills or cards did not change.
 * tearDown matches WalletJobsTest's, dropping the default EventBus so screens left open do not
 * receive the next test's events.
 */
package com.valrarex.b;

import android.os.Looper;
import android.widget.EditText;

import com.valrarex.R;
import com.valrarex.TestServer;
import com.valrarex.activity.BindCardActivity;
import com.valrarex.activity.FragmentHostingActivity;
import com.valrarex.activity.MainActivity;
import com.valrarex.activity.WalletActivity;
import com.valrarex.data.LocalStorage;
import com.valrarex.event.BindCardNextEvent;
import com.valrarex.model.BankCard;
import com.valrarex.model.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import de.greenrobot.event.EventBus;
import stubserver.BRoutes;
import stubserver.BWalletRoutes;

import static com.valrarex.TestServer.idleUntil;
import static com.valrarex.TestServer.tap;
import static com.valrarex.b.BTestSupport.follow;
import static com.valrarex.b.BTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The wallet's rules: top-up limit and unpaid top-ups, the balance, the bound card, the phone code. */
@RunWith(RobolectricTestRunner.class)
public class WalletRulesTest {

    private BRoutes.Student student;
    private BWalletRoutes.Account account;
    private ActivityController<MainActivity> home;
    /**
     * Set by openWallet; null until a test calls it.
     */
    private WalletActivity wallet;

    @Before
    public void setUp() throws Exception {
        student = BTestSupport.signedInStudent(39.91, 116.40);
        account = BRoutes.current().wallet.account(student);
        home = WalletJobsTest.homeLoaded();
    }

    private void openWallet() throws Exception {
        BTestSupport.openDrawer(home.get());
        TestServer.tap(home.get().findViewById(R.id.wallet));
        wallet = follow(home.get(), WalletActivity.class);
        // Waits for the starting balance of 200 in the form the screen prints it.
        idleUntil(() -> text(wallet, R.id.amount).equals("200.0"));
    }

    @After
    public void tearDown() {
        home.pause().stop().destroy();
        // the screens left open stay subscribed to the static default EventBus: a new one for the next test
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }

    /**
     * Runs the main looper's queued tasks after the click, so whatever the click posted is done
     * before the next step.
     */
    private static void click(FragmentHostingActivity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A top-up above 5000 is refused; an unpaid one (the payment stand-in's answer) is not credited. */
    @Test
    public void topUpNeedsALimitAndPayment() throws Exception {
        openWallet();
        TestServer.tap(wallet.findViewById(R.id.deposit));
        FragmentHostingActivity deposit = follow(wallet, FragmentHostingActivity.class);
        // Selects the free-amount field, then enters 6000, above the 5000 limit; the refusal toast
        // shows at once, with no wait.
        click(deposit, R.id.deposit_amount);
        ((EditText) deposit.findViewById(R.id.deposit_amount)).setText("6000");
        tap(deposit, R.id.deposit);
        assertEquals("输入的金额过大", ShadowToast.getTextOfLatestToast());
        // 50 paid by Alipay, this time with no next result primed on PayTask, and the test waits
        // for the cancel toast.
        click(deposit, R.id.deposit_50);
        tap(deposit, R.id.alipay);
        tap(deposit, R.id.deposit);
        idleUntil(() -> ShadowToast.showedToast("支付已取消"));
        // Neither the balance nor the bills change.
        assertEquals(200, student.amount, 0);
        assertTrue(account.bills.isEmpty());
    }

    /** No withdrawal beyond the balance, nor without a bound card (the flag alone does not crash it). */
    @Test
    public void withdrawNeedsBalanceAndCard() throws Exception {
        // Only the bound-card flag is set and no card exists on the server, so the form opens but
        // later finds no card.
        User user = LocalStorage.getCurrentUser();
        user.setBind_bankcard(1);
        LocalStorage.saveCurrentUser(user);
        openWallet();
        TestServer.tap(wallet.findViewById(R.id.withdraw));
        FragmentHostingActivity withdraw = follow(wallet, FragmentHostingActivity.class);
        EditText amount = (EditText) withdraw.findViewById(R.id.amount);
        // One cent over the 200 balance.
        amount.setText("200.01");
        tap(withdraw, R.id.withdraw);
        assertEquals("输入的金额超出", ShadowToast.getTextOfLatestToast());
        // Within the balance, so the refusal now comes from the missing card.
        amount.setText("100");
        tap(withdraw, R.id.withdraw);
        assertEquals("请先绑定银行卡", ShadowToast.getTextOfLatestToast());
        assertEquals(200, student.amount, 0);
    }

    /** A wrong phone code binds no card. */
    @Test
    public void wrongCodeBindsNoCard() throws Exception {
        // Stores the pending card locally with code 123456, as the earlier steps would, so the
        // phone step can start directly.
        BankCard card = LocalStorage.getBankCard();
        card.setCard_number("6222020012345678");
        card.setBank("工商银行");
        card.setMobile(student.mobile);
        card.setSmsCode(123456);
        LocalStorage.saveBankCard(card);
        ActivityController<BindCardActivity> bind = Robolectric.buildActivity(BindCardActivity.class).setup();
        // Posting VALIDATE_PHONE on the default EventBus moves the new BindCardActivity to its SMS
        // step; idling lets that step's views appear.
        BindCardNextEvent next = new BindCardNextEvent();
        next.setNext(BindCardNextEvent.VALIDATE_PHONE);
        EventBus.getDefault().post(next);
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) bind.get().findViewById(R.id.sms_code)).setText("654321");
        TestServer.tap(bind.get().findViewById(R.id.bind));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("输入的验证码不正确", ShadowToast.getTextOfLatestToast());
        assertTrue(account.cards.isEmpty());
        // Destroyed here, since tearDown destroys only the home.
        bind.pause().stop().destroy();
    }
}
