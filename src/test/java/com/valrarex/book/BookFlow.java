/*
 * Drives the app's booking path for Robolectric tests against the stub server. signIn stores a
 * session and a complete profile both on the server and in LocalStorage, and the later steps
 * assume it ran first. openFromHome or open builds the booking screen and waits for its first tab
 * to fill. page, cells, cell and status then read the tabs and their cells, and tap, bookable and
 * reserveFirst use them to pick and confirm a slot. preview, tapAndNext and host follow the
 * Intents each screen starts, toPayment chains all of these from Home to the payment screen, and
 * cleanUp empties the shared default EventBus after each test.
 */
package com.valrarex.book;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valrarex.R;
import com.valrarex.TestServer;
import com.valrarex.activity.FastOrderActivity;
import com.valrarex.activity.FragmentHostingActivity;
import com.valrarex.activity.OrderCommitActivity;
import com.valrarex.activity.HomeActivity;
import com.valrarex.bean.PickUpAddress;
import java.time.LocalDate;
import com.valrarex.bean.UserInfoBean;
import com.valrarex.data.LocalStorage;
import com.valrarex.fragment.OrderDataFragment;

import org.robolectric.Robolectric;

import org.robolectric.util.ReflectionHelpers;
import stubserver.AState;
import stubserver.StubServer;

/** The booking steps the tests share: a signed-in user with a complete profile, the booking screen, its cells. */
final class BookFlow {

    /**
     * Counts sign-ins in this JVM; it is added to a time-based number so each call gets a
     * different phone suffix.
     */
    private static int users;

    private BookFlow() {
    }

    /** Signs a new user in (server session and the app's stored login), in Beijing, paying per lesson. */
    static String signIn() {
        StubServer server = TestServer.start();
        // The suffix is the counter plus nanoTime modulo 5000, padded to four digits: with users
        // going to 3 and a remainder of 237, the sum is 240, written "0240".
        String phone = "1390000" + String.format("%04d", ++users + (int) (System.nanoTime() % 5000));
        // Stores the session id the stub server issues for this phone, so later requests run as
        // this user.
        LocalStorage.setSID(server.a.signIn(phone));
        LocalStorage.setHasLogin(true);
        LocalStorage.setPhone(phone);
        LocalStorage.saveFlushSidTime(System.currentTimeMillis());
        LocalStorage.saveCityID("110100");
        LocalStorage.saveCityName("北京");
        LocalStorage.setFirstRun(false);
        LocalStorage.setPayType(1);
        LocalStorage.setBuyPackage(false);
        // Pickup address id 1, which the payment Intent is expected to carry as addressId.
        LocalStorage.savePickUpAddress(new PickUpAddress(1, "朝阳区建国路1号"));
        // The server-side profile and the stored UserInfoBean below get the same fields, so the
        // server and the app both see a complete profile.
        AState.Profile profile = server.a.profile(phone);
        profile.name = "张三";
        profile.idCard = "110101199001011234";
        profile.sex = "1";
        profile.licenseType = "C1";
        LocalStorage.saveUserInfo(new Gson().fromJson("{\"code\":0,\"data\":{\"name\":\"张三\",\"phone\":\"" + phone
                + "\",\"idCard\":\"110101199001011234\",\"sex\":\"1\",\"licenseType\":\"C1\",\"schedule\":\"1\",\"lessonNum\":\"0\",\"headImg\":\"\"}}", UserInfoBean.class));
        return phone;
    }

    /** Home's booking tile, as the user taps it: the booking screen it starts, loaded. */
    static FastOrderActivity openFromHome() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.booking).performClick();
        // The condition is already true, so idleUntil ends at its first check before the started
        // Intent is read.
        TestServer.idleUntil(() -> true);
        return open(shadowOf(home).getNextStartedActivity());
    }

    /**
     * Builds the booking screen from the Intent and returns once tab 0's page exists and its list
     * has an adapter and at least one laid-out cell. The && order keeps cells from running while
     * page is still null.
     */
    static FastOrderActivity open(Intent intent) {
        FastOrderActivity fast = Robolectric.buildActivity(FastOrderActivity.class, intent).setup().get();
        TestServer.idleUntil(() -> page(fast, 0) != null && cells(fast, 0) != null && cells(fast, 0).getChildCount() > 0);
        return fast;
    }

    /**
     * Finds the OrderDataFragment whose "index" argument equals tab, or returns null when there is
     * no such tab. When the manager reports null, an empty list is used and the method returns
     * null.
     */
    static OrderDataFragment page(FastOrderActivity fast, int tab) {
        for (Fragment f : fast.getSupportFragmentManager().getFragments() == null ? new java.util.ArrayList<Fragment>() : fast.getSupportFragmentManager().getFragments()) {
            if (f instanceof OrderDataFragment && f.getArguments().getInt("index") == tab) {
                return (OrderDataFragment) f;
            }
        }
        return null;
    }

    /**
     * The tab's list, or null until its page has a view and the RecyclerView has an adapter. The
     * tab's page must already exist, because page's result is dereferenced at once.
     */
    static RecyclerView cells(FastOrderActivity fast, int tab) {
        View v = page(fast, tab).getView();
        RecyclerView rv = v == null ? null : (RecyclerView) v.findViewById(R.id.data_recycler_view);
        return rv == null || rv.getAdapter() == null ? null : rv;
    }

    /**
     * The position must have a bound view holder, which only laid-out cells have.
     */
    static View cell(FastOrderActivity fast, int tab, int pos) {
        return cells(fast, tab).findViewHolderForAdapterPosition(pos).itemView;
    }

    /**
     * The text of the cell's order_status view, by which bookable and the tests judge a slot's
     * state.
     */
    static String status(FastOrderActivity fast, int tab, int pos) {
        return ((TextView) cell(fast, tab, pos).findViewById(R.id.order_status)).getText().toString();
    }

    /** Taps a cell as the user does. */
    static void tap(FastOrderActivity fast, int tab, int pos) {
        // The click goes to the cell's layout_cover view rather than to the cell itself.
        cell(fast, tab, pos).findViewById(R.id.layout_cover).performClick();
        TestServer.idleUntil(() -> true);
    }

    /** The first bookable cell {tab, position} from the given tab on. */
    static int[] bookable(FastOrderActivity fast, int fromTab) {
        // Walks the tabs from fromTab until page returns null past the last one, waiting for each
        // list to get an adapter before reading its cells.
        for (int tab = fromTab; page(fast, tab) != null; tab++) {
            // A final copy of tab for the lambda.
            final int t = tab;
            TestServer.idleUntil(() -> cells(fast, t) != null);
            for (int pos = 0; pos < cells(fast, tab).getAdapter().getItemCount(); pos++) {
                // A status starting with the "￥" sign, which means it shows a price, marks a
                // bookable cell.
                if (status(fast, tab, pos).startsWith("￥")) {
                    return new int[]{tab, pos};
                }
            }
        }
        throw new AssertionError("no bookable slot");
    }

    /** Chooses the first bookable slot and confirms it: the order preview's Intent. */
    static Intent reserveFirst(FastOrderActivity fast) {
        int[] slot = bookable(fast, 0);
        tap(fast, slot[0], slot[1]);
        // peek waits without taking the Intent; get then takes it, so a later call sees the next
        // one.
        fast.findViewById(R.id.order_confirm).performClick();
        TestServer.idleUntil(() -> shadowOf(fast).peekNextStartedActivity() != null);
        return shadowOf(fast).getNextStartedActivity();
    }

    /** The order preview, loaded. */
    static OrderCommitActivity preview(Intent intent) {
        OrderCommitActivity commit = Robolectric.buildActivity(OrderCommitActivity.class, intent).setup().get();
        // Loaded means both the fee and the user's name have non-empty text.
        TestServer.idleUntil(() -> ((TextView) commit.findViewById(R.id.fee_info)).length() > 0
                && ((TextView) commit.findViewById(R.id.userinfo_name)).length() > 0);
        return commit;
    }

    /** Taps a view of an Activity and answers the Intent it starts. */
    static Intent tapAndNext(Activity activity, int id) {
        TestServer.tap(activity.findViewById(id));
        TestServer.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    static FragmentHostingActivity host(Intent intent) {
        return Robolectric.buildActivity(FragmentHostingActivity.class, intent).setup().get();
    }

    /**
     * Despite the parameter's name, any Activity works, but the view must be a TextView.
     */
    static TextView view(Activity fast, int id) {
        return (TextView) fast.findViewById(id);
    }
    /** Home to the payment screen: one slot, the user's 20-yuan lesson coupon taken off. */
    static Intent toPayment(String phone) {
        // A 20-unit coupon of type 1 for this phone only. Its id is "c" plus the phone and its
        // expiry is the ISO date 30 days ahead. It is added to the stub server before the preview
        // loads, so the preview can offer it.
        AState.Coupon coupon = new AState.Coupon();
        coupon.couponId = "c" + phone;
        coupon.phone = phone;
        coupon.type = 1;
        coupon.money = 20;
        coupon.name = "新学员立减";
        coupon.expire = LocalDate.now().plusDays(30).toString();
        TestServer.start().a.coupons.add(coupon);
        OrderCommitActivity commit = preview(reserveFirst(openFromHome()));
        // Fails here unless the preview took exactly 20.00 off.
        org.junit.Assert.assertEquals("立减20.00元", view(commit, R.id.coupon_info).getText().toString());
        // Confirming the preview starts the payment screen; its Intent is returned for the caller
        // to host.
        return tapAndNext(commit, R.id.order_confirm);
    }


    /** Unregisters the screens the test left open from gen A's EventBus (it outlives the test in the sandbox). */
    static void cleanUp() {
        // Reads EventBus's private typesBySubscriber map by reflection; its keys are the
        // registered subscribers.
        java.util.Map<Object, ?> subscribers = ReflectionHelpers.getField(org.greenrobot.eventbus.EventBus.getDefault(), "typesBySubscriber");
        // The keys are copied first because unregister removes entries from this map while it is
        // being walked.
        for (Object s : new java.util.ArrayList<>(subscribers.keySet())) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(s);
        }
    }
}
