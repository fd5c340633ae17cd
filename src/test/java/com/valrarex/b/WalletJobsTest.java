/*
 * Drives the wallet flows end to end. setUp signs a student in, fetches the server-side wallet
 * account and waits for the home to finish loading. Each test opens the wallet from the drawer,
 * follows each launched screen with follow, acts on it and asserts on the server's student and
 * account records. The WeChat and Alipay entry points are primed through setNextResult before a
 * pay tap. Screens are not destroyed one by one: tearDown destroys only the home and drops the
 * default EventBus, so subscribers a test leaves behind miss the next test's events.
 */
package com.valrarex.b;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.valrarex.FragmentRegister;
import com.valrarex.R;
import com.valrarex.TestServer;
import com.valrarex.activity.BindCardActivity;
import com.valrarex.activity.FragmentHostingActivity;
import com.valrarex.activity.MainActivity;
import com.valrarex.activity.ScanCodeActivity;
import com.valrarex.activity.WalletActivity;
import com.valrarex.data.LocalStorage;
import com.valrarex.model.Bill;
import com.valrarex.model.User;
import com.valrarex.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import de.greenrobot.event.EventBus;
import stubserver.BRoutes;
import stubserver.BWalletRoutes;

import static com.valrarex.TestServer.idleUntil;
import static com.valrarex.b.BTestSupport.follow;
import static com.valrarex.b.BTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Gen B's wallet jobs, from MainActivity's wallet button (102 from the host). */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {

    /**
     * The server-side student; amount and insurance are asserted after payments.
     */
    private BRoutes.Student student;
    /**
     * This student's wallet account on the server: its bills, cards, pending card, pay code and
     * hours are what the tests check.
     */
    private BWalletRoutes.Account account;
    /**
     * The loaded home, destroyed in tearDown.
     */
    private ActivityController<MainActivity> home;

    @Before
    public void setUp() throws Exception {
        student = BTestSupport.signedInStudent(39.91, 116.40);
        account = BRoutes.current().wallet.account(student);
        home = homeLoaded();
    }

    /** The home with all its answers in (city, banners, version), so none arrives after the test. */
    static ActivityController<MainActivity> homeLoaded() {
        // Static so WalletRulesTest shares the same start; the dialog the home raises is left
        // showing, unlike in ProfileJobsTest.
        ActivityController<MainActivity> home = BTestSupport.startHome();
        ViewPager banners = (ViewPager) home.get().findViewById(R.id.view_pager);
        idleUntil(() -> "北京".equals(text(home.get(), R.id.city_text))
                && banners.getAdapter() != null && banners.getAdapter().getCount() == 3
                && ShadowDialog.getLatestDialog() != null);
        return home;
    }

    @After
    public void tearDown() {
        home.pause().stop().destroy();
        // the screens left open stay subscribed to the static default EventBus: a new one for the next test
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }

    /** The wallet shows the balance from the server and keeps the user's amount in step. */
    private WalletActivity wallet() throws Exception {
        BTestSupport.openDrawer(home.get());
        TestServer.tap(home.get().findViewById(R.id.wallet));
        WalletActivity wallet = follow(home.get(), WalletActivity.class);
        // Concatenating with "" prints the amount as Java does, 200.0 for a starting balance of
        // 200 as WalletRulesTest expects, so the screen must format the balance the same way.
        idleUntil(() -> text(wallet, R.id.amount).equals("" + student.amount));
        return wallet;
    }

    /**
     * Sets the stored user's bound-card and real-name flags and an ID number before the wallet
     * opens, for screens that read the local user.
     */
    private static void setUser(int bindBankcard, int realAudit) {
        User user = LocalStorage.getCurrentUser();
        user.setBind_bankcard(bindBankcard);
        user.setReal_audit(realAudit);
        user.setIdcard("110101199001011234");
        LocalStorage.saveCurrentUser(user);
    }

    /**
     * Presses the positive button of the latest AlertDialog, then runs the main-looper work the
     * click queued.
     */
    private static void ok() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void walletOverview() throws Exception {
        wallet();
        // Opening the wallet writes the server balance of 200 into the local user.
        assertEquals(200, LocalStorage.getCurrentUser().getAmount(), 0);
    }

    /** A top-up paid by WeChat is credited with pay_type 2. */
    @Test
    public void topUpByWeChat() throws Exception {
        WalletActivity wallet = wallet();
        TestServer.tap(wallet.findViewById(R.id.deposit));
        FragmentHostingActivity deposit = follow(wallet, FragmentHostingActivity.class);
        deposit.findViewById(R.id.deposit_100).performClick();
        // Primes the WeChat API's next payment answer as 0 before the deposit tap.
        WXAPIFactory.setNextResult(0);
        TestServer.tap(deposit.findViewById(R.id.deposit));
        // Following into WXPayEntryActivity delivers that answer; the 100 chosen raises 200 to
        // 300.
        follow(deposit, WXPayEntryActivity.class);
        idleUntil(() -> student.amount == 300);
        assertEquals("微信充值", account.bills.get(0).get("title"));
    }

    /** A withdrawal to the card picked among the bound ones (126) lowers the balance. */
    @Test
    public void withdraw() throws Exception {
        // Two server-side cards whose id is the last four digits (substring(12) of a 16-digit
        // number, e.g. "5678"), with the bank chosen by the number's prefix.
        for (String number : new String[]{"6225880012345678", "6222020087654321"}) {
            BWalletRoutes.Card card = new BWalletRoutes.Card();
            card.id = number.substring(12);
            card.bank = number.startsWith("6225") ? "招商银行" : "工商银行";
            card.card_number = number;
            account.cards.add(card);
        }
        // With the bound-card flag set, the withdraw tap opens the form; bindBankCard, without it,
        // gets a dialog instead.
        setUser(1, 1);
        WalletActivity wallet = wallet();
        TestServer.tap(wallet.findViewById(R.id.withdraw));
        FragmentHostingActivity withdraw = follow(wallet, FragmentHostingActivity.class);
        // The form starts on the first card, shown as bank plus last four digits.
        idleUntil(() -> text(withdraw, R.id.name).equals("招商银行 (尾号5678)"));
        TestServer.tap(withdraw.findViewById(R.id.choose_card));
        FragmentHostingActivity cards = follow(withdraw, FragmentHostingActivity.class);
        ListView list = (ListView) cards.findViewById(R.id.list_view);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // Row 1 is the second card, and the form shows it once chosen.
        list.performItemClick(null, 1, 1);
        assertEquals("工商银行 (尾号4321)", text(withdraw, R.id.name));
        ((EditText) withdraw.findViewById(R.id.amount)).setText("50");
        TestServer.tap(withdraw.findViewById(R.id.withdraw));
        // 50 out of 200 leaves 150.
        idleUntil(() -> student.amount == 150);
        assertEquals("提现至工商银行", account.bills.get(0).get("title"));
    }

    /** A card is bound in three steps, the last with the code sent to the card's phone. */
    @Test
    public void bindBankCard() throws Exception {
        WalletActivity wallet = wallet();
        TestServer.tap(wallet.findViewById(R.id.withdraw));
        // Without a bound card the withdraw tap shows a dialog; confirming it launches
        // BindCardActivity, built next from that Intent.
        ok();
        ActivityController<BindCardActivity> bind = Robolectric.buildActivity(BindCardActivity.class,
                shadowOf(wallet).getNextStartedActivity()).setup();
        ((EditText) bind.get().findViewById(R.id.card_number)).setText("6222020012345678");
        TestServer.tap(bind.get().findViewById(R.id.choose_bank));
        FragmentHostingActivity banks = follow(bind.get(), FragmentHostingActivity.class);
        ((ListView) banks.findViewById(R.id.list_view)).performItemClick(null, 1, 1);
        // BindCardActivity is cycled through pause and resume before the chosen bank is read off
        // it.
        bind.pause().resume();
        assertEquals("工商银行", text(bind.get(), R.id.bank_name));
        // Each next tap moves one step: from the card step to the ID step, then to the SMS step,
        // whose field is awaited.
        TestServer.tap(bind.get().findViewById(R.id.next));
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) bind.get().findViewById(R.id.id_number)).setText("110101199001011234");
        TestServer.tap(bind.get().findViewById(R.id.next));
        idleUntil(() -> bind.get().findViewById(R.id.sms_code) != null);
        ((EditText) bind.get().findViewById(R.id.sms_code)).setText(account.pendingCard.get("code"));
        TestServer.tap(bind.get().findViewById(R.id.bind));
        idleUntil(() -> account.cards.size() == 1);
        assertEquals("工商银行", account.cards.get(0).bank);
        // Binding also sets the local bound-card flag and finishes the screen.
        idleUntil(() -> LocalStorage.getCurrentUser().getBind_bankcard() == 1);
        assertTrue(bind.get().isFinishing());
    }

    /** The bills list the wallet's movements, newest first. */
    @Test
    public void bills() throws Exception {
        // Two movements written straight to the server, oldest first, so the list must put the
        // withdrawal first.
        BRoutes.current().wallet.move(student, "支付宝充值", 50);
        BRoutes.current().wallet.move(student, "提现至工商银行", -20);
        WalletActivity wallet = wallet();
        TestServer.tap(wallet.findViewById(R.id.bill));
        FragmentHostingActivity bills = follow(wallet, FragmentHostingActivity.class);
        ListView list = (ListView) bills.findViewById(R.id.list_view);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        Bill first = (Bill) list.getAdapter().getItem(0);
        assertEquals("提现至工商银行", first.getTitle());
        // Amounts come back with their sign and two decimals.
        assertEquals("-20.00", first.getAmount());
    }

    /** The payment code from the server shown as text and QR code. */
    @Test
    public void paymentCode() throws Exception {
        WalletActivity wallet = wallet();
        TestServer.tap(wallet.findViewById(R.id.generate_code));
        // The dialog shows the code with spaces, which are removed before comparing it with the
        // server's pay code.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.code) != null
                && account.payCode != null
                && ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.code))
                .getText().toString().replace(" ", "").equals(account.payCode));
        ImageView qr = (ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.qr_code);
        // The QR bitmap arrives after the text, so it is awaited separately.
        idleUntil(() -> qr.getDrawable() instanceof BitmapDrawable);
    }

    /** A scanned code shows its goods (131); two paid from the wallet. */
    @Test
    public void scanToBuy() throws Exception {
        WalletActivity wallet = wallet();
        shadowOf(wallet.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        TestServer.tap(wallet.findViewById(R.id.scan));
        ScanCodeActivity scan = follow(wallet, ScanCodeActivity.class);
        // Hands a decoded EAN-13 result straight to the scanner's handler, with no camera
        // involved.
        scan.handleResult(new Result("6920000000011", null, null, BarcodeFormat.EAN_13));
        idleUntil(() -> shadowOf(scan).peekNextStartedActivity() != null);
        FragmentHostingActivity result = follow(scan, FragmentHostingActivity.class);
        assertEquals("驾驶手套", text(result, R.id.good_name));
        // add_count raises the quantity to two; paying takes 51 from 200 and leaves 149.
        TestServer.tap(result.findViewById(R.id.add_count));
        shadowOf(Looper.getMainLooper()).idle();
        TestServer.tap(result.findViewById(R.id.do_pay));
        idleUntil(() -> student.amount == 149);
    }

    /** The insurance (116 → 129) bought from the wallet; back to the home screen. */
    @Test
    public void insurance() throws Exception {
        // Real-name flag set, bound-card flag clear.
        setUser(0, 1);
        WalletActivity wallet = wallet();
        TestServer.tap(wallet.findViewById(R.id.insurance));
        FragmentHostingActivity page = follow(wallet, FragmentHostingActivity.class);
        TestServer.tap(page.findViewById(R.id.buy_insurance));
        FragmentHostingActivity order = follow(page, FragmentHostingActivity.class);
        TestServer.tap(order.findViewById(R.id.do_pay));
        // Buying sets the insurance flag locally and on the server and costs 100 of the 200.
        idleUntil(() -> LocalStorage.getCurrentUser().hasBuyInsurance());
        assertEquals(1, student.insurance);
        assertEquals(100, student.amount, 0);
        // Confirming the success dialog starts MainActivity from the order screen.
        ok();
        assertEquals(MainActivity.class.getName(), shadowOf(order).getNextStartedActivity().getComponent().getClassName());
    }

    /** The invite page (136) with the student's link shared to WeChat, and its rules (137). */
    @Test
    public void invite() throws Exception {
        WalletActivity wallet = wallet();
        TestServer.tap(wallet.findViewById(R.id.invite));
        FragmentHostingActivity invite = follow(wallet, FragmentHostingActivity.class);
        idleUntil(() -> text(invite, R.id.big_ratio).equals("10%"));
        assertEquals("0", text(invite, R.id.invite_count));
        TestServer.tap(invite.findViewById(R.id.do_invite));
        shadowOf(Looper.getMainLooper()).idle();
        // Registers an activity in the QQ package with an ACTION_SEND text/plain filter so the
        // share tap finds a target; the test then reads the text of the Intent it started.
        ComponentName qq = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.Share");
        shadowOf(invite.getPackageManager()).addActivityIfNotPresent(qq);
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addDataType("text/plain");
        send.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(invite.getPackageManager()).addIntentFilterForActivity(qq, send);
        TestServer.tap(invite.findViewById(R.id.share_qq));
        assertTrue(shadowOf(invite).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT)
                .endsWith("/invite/" + student.uid + ".html"));
        TestServer.tap(invite.getAppTitle().getRightButton()); // 规则, the menu's action_rules
        FragmentHostingActivity rules = follow(invite, FragmentHostingActivity.class);
        idleUntil(() -> text(rules, R.id.text).contains("佣金"));
        // The title's TextView is read from the private appTitle field by reflection.
        assertEquals("邀请规则", ((TextView) ReflectionHelpers.getField(rules.getAppTitle(), "appTitle")).getText().toString());
    }

    /** The host opens the package list (102), each row its picture; the picked package (133) is bought (134). */
    @Test
    public void discountPackage() throws Exception {
        // Starts the package list directly with the discount-plan fragment id.
        Intent start = new Intent(home.get(), FragmentHostingActivity.class)
                .putExtra(FragmentRegister.FRAGMENT_ID, FragmentRegister.DISCOUNT_PLAN_FRAGMENT);
        FragmentHostingActivity list = Robolectric.buildActivity(FragmentHostingActivity.class, start).setup().get();
        ListView packages = (ListView) list.findViewById(R.id.list_view);
        idleUntil(() -> packages.getAdapter() != null && packages.getAdapter().getCount() == 2);
        // Builds row 0's view on its own so its image can be watched while it loads.
        ImageView picture = (ImageView) packages.getAdapter().getView(0, null, packages).findViewById(R.id.image);
        idleUntil(() -> { // the package's picture from the server (Picasso hands its results over in 200 ms batches)
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            return picture.getDrawable() instanceof BitmapDrawable;
        });
        // Row 1 is the package whose name the detail screen must show.
        packages.performItemClick(null, 1, 1);
        FragmentHostingActivity detail = follow(list, FragmentHostingActivity.class);
        assertEquals("夜间二十课时套餐", text(detail, R.id.name));
        detail.findViewById(R.id.sign_up_immediately).performClick();
        FragmentHostingActivity order = follow(detail, FragmentHostingActivity.class);
        idleUntil(() -> text(order, R.id.order_name).equals("夜间二十课时套餐"));
        // Choosing Alipay first, then priming PayTask's next result with "9000" before the pay
        // tap.
        TestServer.tap(order.findViewById(R.id.alipay));
        PayTask.setNextResult("9000");
        TestServer.tap(order.findViewById(R.id.do_pay));
        // The account gains the package's 20 hours, and an AlertDialog reports the result.
        idleUntil(() -> account.hours == 20 && ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ok();
        // the new home, and the wallet opened by the home on OpenWalletEvent
        assertEquals(WalletActivity.class.getName(), shadowOf(home.get()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), shadowOf(order).getNextStartedActivity().getComponent().getClassName());
    }
}
