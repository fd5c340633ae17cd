/*
 * Checks the refusals behind the profile flows. Each test signs a student in and opens one screen
 * directly: by fragment id for FragmentHostingActivity, or with SAVE_PROFILE for UserActivity. It
 * then enters input the screen must reject and asserts the toast or dialog shown, while the server
 * record stays unchanged and the screen stays open. Gender picking and text entry reuse
 * ProfileJobsTest's static helpers.
 */
package com.valrarex.b;

import android.content.Intent;
import android.widget.EditText;

import com.valrarex.R;
import com.valrarex.activity.FragmentHostingActivity;
import com.valrarex.activity.UserActivity;
import com.valrarex.data.LocalStorage;
import com.valrarex.model.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.BProfileRoutes;
import stubserver.BRoutes;

import static com.valrarex.TestServer.idleUntil;
import static com.valrarex.b.ProfileJobsTest.pick;
import static com.valrarex.TestServer.tap;
import static com.valrarex.b.ProfileJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The rules the profile jobs rest on: the ID check, the SMS code, the pickup address. */
@RunWith(RobolectricTestRunner.class)
public class ProfileRulesTest {

    private BRoutes.Student student;

    @Before
    public void setUp() throws Exception {
        student = BTestSupport.signedInStudent(39.91, 116.40);
    }

    /**
     * Starts FragmentHostingActivity straight on the fragment with this id, skipping the
     * navigation ProfileJobsTest goes through; the controller is not kept or destroyed.
     */
    private static FragmentHostingActivity screen(int id) {
        return Robolectric.buildActivity(FragmentHostingActivity.class, new Intent().putExtra("fragment_id", id)).setup().get();
    }

    /**
     * Waits until a toast with exactly this text has been shown.
     */
    private static void toast(String text) {
        idleUntil(() -> ShadowToast.showedToast(text));
    }

    @Test
    public void realNameNeedsAValidIdNumber() {
        FragmentHostingActivity host = screen(118);
        type(host, R.id.name, "王小明");
        // With the ID number left empty, the app refuses before anything reaches the server.
        tap(host, R.id.validate);
        toast("身份证号不能为空");
        // This number differs from the one realName gets accepted only in its last digit, and the
        // server must reject it.
        type(host, R.id.id_number, "110105199003071230");
        tap(host, R.id.validate);
        toast("姓名或身份证号不正确");
        // The refusal leaves the server record unverified and the screen open.
        assertEquals(0, student.real_audit);
        assertFalse(host.isFinishing());
    }

    @Test
    public void phoneChangesOnlyWithTheCodeSentToTheNewNumber() {
        FragmentHostingActivity host = screen(125);
        // Asking for a code for the number already held is refused by toast.
        type(host, R.id.phone, student.mobile);
        tap(host, R.id.fetch_code);
        toast("你输入的手机号与原来一致，无需修改");
        type(host, R.id.phone, "13922223333");
        tap(host, R.id.fetch_code);
        idleUntil(() -> BProfileRoutes.sentCode("13922223333") != null);
        // The number is switched after the code went to 13922223333, so confirming must fail: the
        // code counts only for the number it was sent to.
        type(host, R.id.phone, "13922224444");
        type(host, R.id.sms_code, BProfileRoutes.sentCode("13922223333"));
        tap(host, R.id.confirm);
        toast("验证码错误");
        // The server still holds the same number the app stores locally, so nothing was changed.
        assertEquals(LocalStorage.getCurrentUser().getMobile(), student.mobile);
    }

    @Test
    public void profileNeedsAPickupAddress() {
        // No default address is stored here, unlike firstTimeProfile, so saving is refused with a
        // toast and the screen stays open.
        UserActivity profile = Robolectric.buildActivity(UserActivity.class,
                new Intent().putExtra("type", UserActivity.SAVE_PROFILE)).setup().get();
        ((EditText) profile.findViewById(R.id.name)).setText("王小明");
        tap(profile, R.id.choose_gender);
        pick(0);
        tap(profile, R.id.save);
        toast("请先设置接送地点");
        assertFalse(profile.isFinishing());
    }

    @Test
    public void pickupScreenKeepsTheUserUntilADefaultIsChosen() {
        // A home address alone, with no default set, is the case in which the pickup screen must
        // refuse going back.
        User user = LocalStorage.getCurrentUser();
        User.AddressEntity home = new User.AddressEntity();
        home.setAddress("东城区中山路1号");
        user.setHmeAdress(home);
        LocalStorage.saveCurrentUser(user);
        FragmentHostingActivity host = screen(128);
        host.onBackPressed();
        // The refusal is shown as a dialog rather than a toast.
        assertEquals("请先选择家或公司作为默认地址", BTestSupport.dialogMessage());
        assertFalse(host.isFinishing());
    }
}
