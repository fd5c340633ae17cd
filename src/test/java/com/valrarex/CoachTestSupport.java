package com.valrarex;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;
import com.valrarex.activity.FragmentHostingActivity;
import com.valrarex.bean.Location;
import com.valrarex.bean.UserInfoBean;
import com.valrarex.data.LocalStorage;

import org.robolectric.Robolectric;

import stubserver.AState;
import stubserver.StubServer;

/** Signs a user in through the server's session (as a login would) with a complete profile, cached and served, at Beijing centre. */
public final class CoachTestSupport {

    private CoachTestSupport() {
    }

    public static StubServer signIn(String phone) {
        StubServer server = TestServer.start();
        AState.Profile profile = server.a.profile(phone);
        profile.name = "学员";
        profile.idCard = "110101199001011234";
        profile.sex = "1";
        profile.licenseType = "C1";
        LocalStorage.setSID(server.a.signIn(phone));
        LocalStorage.setHasLogin(true);
        LocalStorage.setPhone(phone);
        LocalStorage.saveFlushSidTime(System.currentTimeMillis());
        LocalStorage.saveUserInfo(new Gson().fromJson("{\"code\":0,\"data\":{\"name\":\"学员\",\"phone\":\"" + phone
                + "\",\"idCard\":\"110101199001011234\",\"sex\":\"1\",\"licenseType\":\"C1\",\"schedule\":\"1\",\"lessonNum\":\"0\",\"headImg\":\"\"}}",
                UserInfoBean.class));
        LocalStorage.saveCityID("110100");
        LocalStorage.saveCityName("北京");
        LocalStorage.setFirstRun(false);
        LocalStorage.saveUserLocation(new Location(39.915, 116.404));
        return server;
    }

    /** The host a startFragment Intent opens. */
    public static FragmentHostingActivity host(Intent intent) {
        return Robolectric.buildActivity(FragmentHostingActivity.class, intent).setup().get();
    }

    /** The Intent startFragment(ctx, id, {key: value}) sends (ids of fragment.FragmentRegister). */
    public static Intent register(int id, String key, String value) {
        return new Intent(org.robolectric.RuntimeEnvironment.application, FragmentHostingActivity.class)
                .putExtra(key, value).putExtra("fragment_id", id).putExtra(FragmentHostingActivity.A_REGISTER, true);
    }

    /** The day that many days from today, yyyy-MM-dd. */
    public static String day(int fromToday) {
        return java.time.LocalDate.now().plusDays(fromToday).toString();
    }

    /** The dialog on screen: its message, and its positive button. */
    public static String dialogMessage() {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return d == null ? "" : ((android.widget.TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    public static void confirmDialog() {
        ((android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.idleUntil(() -> true);
    }

    /** The next screen the activity starts, once it has started one. */
    public static Intent nextStarted(android.app.Activity from) {
        Intent[] next = new Intent[1];
        TestServer.idleUntil(() -> (next[0] = org.robolectric.Shadows.shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    public static int count(RecyclerView list) {
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }
}
