package com.valrarex.book;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valrarex.R;
import com.valrarex.TestServer;
import com.valrarex.activity.FastOrderActivity;
import com.valrarex.activity.HomeActivity;
import com.valrarex.bean.UserInfoBean;
import com.valrarex.data.LocalStorage;
import com.valrarex.fragment.OrderDataFragment;

import org.robolectric.Robolectric;

import butterknife.internal.DebouncingOnClickListener;
import org.robolectric.util.ReflectionHelpers;
import stubserver.StubServer;

/** The booking steps the tests share: a signed-in user with a complete profile, the booking screen, its cells. */
final class BookFlow {

    private static int users;

    private BookFlow() {
    }

    /** Signs a new user in (server session and the app's stored login), in Beijing, paying per lesson. */
    static String signIn() {
        StubServer server = TestServer.start();
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        String phone = "1390000" + String.format("%04d", ++users + (int) (System.nanoTime() % 5000));
        LocalStorage.setSID(server.a.signIn(phone));
        LocalStorage.setHasLogin(true);
        LocalStorage.setPhone(phone);
        LocalStorage.saveFlushSidTime(System.currentTimeMillis());
        LocalStorage.saveCityID("110100");
        LocalStorage.saveCityName("北京");
        LocalStorage.setFirstRun(false);
        LocalStorage.setPayType(1);
        LocalStorage.setBuyPackage(false);
        LocalStorage.saveUserInfo(new Gson().fromJson("{\"code\":0,\"data\":{\"name\":\"张三\",\"phone\":\"" + phone
                + "\",\"idCard\":\"110101199001011234\",\"sex\":\"1\",\"licenseType\":\"C1\",\"schedule\":\"1\",\"lessonNum\":\"0\",\"headImg\":\"\"}}", UserInfoBean.class));
        return phone;
    }

    /** Home's booking tile, as the user taps it: the booking screen it starts, loaded. */
    static FastOrderActivity openFromHome() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.booking).performClick();
        TestServer.idleUntil(() -> true);
        return open(shadowOf(home).getNextStartedActivity());
    }

    static FastOrderActivity open(Intent intent) {
        FastOrderActivity fast = Robolectric.buildActivity(FastOrderActivity.class, intent).setup().get();
        TestServer.idleUntil(() -> page(fast, 0) != null && cells(fast, 0) != null && cells(fast, 0).getChildCount() > 0);
        return fast;
    }

    static OrderDataFragment page(FastOrderActivity fast, int tab) {
        for (Fragment f : fast.getSupportFragmentManager().getFragments()) {
            if (f instanceof OrderDataFragment && f.getArguments().getInt("index") == tab) {
                return (OrderDataFragment) f;
            }
        }
        return null;
    }

    static RecyclerView cells(FastOrderActivity fast, int tab) {
        View v = page(fast, tab).getView();
        RecyclerView rv = v == null ? null : (RecyclerView) v.findViewById(R.id.data_recycler_view);
        return rv == null || rv.getAdapter() == null ? null : rv;
    }

    static View cell(FastOrderActivity fast, int tab, int pos) {
        return cells(fast, tab).findViewHolderForAdapterPosition(pos).itemView;
    }

    static String status(FastOrderActivity fast, int tab, int pos) {
        return ((TextView) cell(fast, tab, pos).findViewById(R.id.order_status)).getText().toString();
    }

    /** Taps a cell as the user does. */
    static void tap(FastOrderActivity fast, int tab, int pos) {
        cell(fast, tab, pos).findViewById(R.id.layout_cover).performClick();
        TestServer.idleUntil(() -> true);
    }

    /** The first bookable cell {tab, position} from the given tab on. */
    static int[] bookable(FastOrderActivity fast, int fromTab) {
        for (int tab = fromTab; page(fast, tab) != null; tab++) {
            final int t = tab;
            TestServer.idleUntil(() -> cells(fast, t) != null);
            for (int pos = 0; pos < cells(fast, tab).getAdapter().getItemCount(); pos++) {
                if (status(fast, tab, pos).startsWith("￥")) {
                    return new int[]{tab, pos};
                }
            }
        }
        throw new AssertionError("no bookable slot");
    }

    static TextView view(FastOrderActivity fast, int id) {
        return (TextView) fast.findViewById(id);
    }
}
