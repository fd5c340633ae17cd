/*
 * Exercises screens opened outside Home's tabs: the pickup address list with its add and
 * nearby-place screens, sharing started by a web page's JavaScript bridge, and the invite page's
 * rules article. Screens are started through FragmentHostingActivity.startFragment on the
 * application and then built from the intent Robolectric recorded on it. The address test listens
 * on EventBus for the AddressEvent the pickup list posts when an address is chosen; tearDown
 * unregisters it.
 */
package com.valrarex.acct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valrarex.R;
import com.valrarex.TestServer;
import com.valrarex.activity.FragmentHostingActivity;
import com.valrarex.activity.HomeActivity;
import com.valrarex.activity.WebViewActivity;
import com.valrarex.bean.Location;
import com.valrarex.bean.UserWayListBean;
import com.valrarex.data.LocalStorage;
import com.valrarex.event.AddressEvent;
import com.valrarex.fragment.AddAddressFragment;
import com.valrarex.fragment.PickupFragment;
import com.valrarex.fragment.SelectAddressFragment;
import com.valrarex.utils.JSObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Pickup addresses, sharing from a web page, invite rules. */
@RunWith(RobolectricTestRunner.class)
public class PagesJobsTest {

    /**
     * startFragment is called on the application, so the started intents are read from its shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled by onAddress; stays null until an AddressEvent arrives.
     */
    private UserWayListBean.DataBean chosen;

    @Before
    public void setUp() {
        Acct.server();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onAddress(AddressEvent event) {
        chosen = event.getData();
    }

    /** The pickup list (as the booking confirmation opens it) adds a nearby place as home and chooses it. */
    @Test
    public void aPickupAddressIsAddedFromNearbyPlacesAndChosen() {
        EventBus.getDefault().register(this);
        Acct.signIn("13800000029");
        // The user location is saved before the address screens open and request nearby places.
        LocalStorage.saveUserLocation(new Location(39.9087, 116.3975));
        FragmentHostingActivity.startFragment(app, PickupFragment.class);
        FragmentHostingActivity pickup = Robolectric.buildActivity(FragmentHostingActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();

        Acct.tap(pickup, R.id.pickup_add);
        FragmentHostingActivity add = Acct.hosted(pickup, AddAddressFragment.class);
        Acct.tap(add, R.id.arrow_next_Rl);
        FragmentHostingActivity select = Acct.hosted(add, SelectAddressFragment.class);
        RecyclerView places = (RecyclerView) select.findViewById(R.id.can_content_view);
        // Without a real window the RecyclerView isn't laid out, so each poll measures and lays it
        // out at 1080×1920; rows exist only after layout.
        TestServer.idleUntil(() -> {
            places.measure(0, 0);
            places.layout(0, 0, 1080, 1920);
            return places.getChildCount() > 0;
        });
        String place = ((TextView) places.getChildAt(0).findViewById(R.id.text)).getText().toString();
        places.getChildAt(0).performClick();
        // Picking a place finishes the nearby list at once and fills its text into the add form's
        // name.
        assertTrue(select.isFinishing());
        assertEquals(place, ((TextView) add.findViewById(R.id.name)).getText().toString());

        // Marks the address as home; the chosen address below must carry tag id "2".
        Acct.tap(add, R.id.home);
        // The title's right button saves the address.
        add.getAppTitle().getRightButton().performClick();
        TestServer.idleUntil(add::isFinishing);
        ListView list = (ListView) pickup.findViewById(R.id.pickup_list);
        // Waits for the list to hold exactly one row, the address just saved.
        TestServer.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // The click posts an AddressEvent synchronously, so chosen is set by now and the pickup
        // screen is finishing.
        assertEquals(place, chosen.getAddress());
        assertEquals("2", chosen.getTag().getTagId());
        assertTrue(pickup.isFinishing());
    }

    /** A page's share1 call opens the share panel; a share target closes it. */
    @Test
    public void aWebPageSharesThroughTheSharePanel() {
        HomeActivity home = Acct.home();
        TestServer.tap(home, R.id.aboutus);
        WebViewActivity web = Acct.next(home, WebViewActivity.class);
        // The page's bridge is fetched under the name "JSObject" and called directly, as the
        // page's script would.
        JSObject page = (JSObject) shadowOf((WebView) web.findViewById(R.id.web_view)).getJavascriptInterface("JSObject");
        page.share1("{\"title\":\"学车\",\"content\":\"一起来学车\",\"url\":\"http://share.example/\"}");
        PopupWindow panel = shadowOf(app).getLatestPopupWindow();
        assertTrue(panel.isShowing());
        // Choosing a share target must close the panel.
        panel.getContentView().findViewById(R.id.ll_share_wechat).performClick();
        assertFalse(panel.isShowing());
    }

    /** The invite page's rules entry shows the rules article from the server. */
    @Test
    public void inviteRulesShowTheServersArticle() {
        // This overload takes a number instead of a fragment class.
        FragmentHostingActivity.startFragment(app, 136);
        FragmentHostingActivity invite = Robolectric.buildActivity(FragmentHostingActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        shadowOf(invite).clickMenuItem(R.id.action_rules);
        // The rules open in another FragmentHostingActivity started by the invite screen.
        FragmentHostingActivity rules = Acct.next(invite, FragmentHostingActivity.class);
        TextView text = (TextView) rules.findViewById(R.id.text);
        // The article arrives from the server asynchronously, so the text is polled.
        TestServer.idleUntil(() -> text.getText().toString().startsWith("邀请好友注册并完成首单"));
    }
}
