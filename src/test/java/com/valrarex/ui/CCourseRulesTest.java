/*
 * Checks the refusals and limits around lessons and the profile, mostly by calling the protocol
 * tasks directly. Where a screen's own checks matter, the test builds that activity with
 * Robolectric and reads its toasts. Every test starts from setUp, so screens and tasks act for
 * student 102. Successful requests change the server's data, so a test that repeats a request
 * relies on the first call's effect, as with the second drop of lesson 205 and the second rating
 * of lesson 204.
 */
package com.valrarex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.valrarex.R;
import com.valrarex.constants.CommonConstants;
import com.valrarex.protocol.AddAddrTask;
import com.valrarex.protocol.AddCommentTask;
import com.valrarex.protocol.AddTagTask;
import com.valrarex.protocol.GetSmsCodeTask;
import com.valrarex.protocol.LoginTask;
import com.valrarex.protocol.ReturnCourseTask;
import com.valrarex.protocol.SetProfileTask;
import com.valrarex.ui.activity.DropCourseActivity;
import com.valrarex.ui.activity.EvalueActivity;
import com.valrarex.ui.activity.PhoneUpdateActivity;
import com.valrarex.ui.activity.SelfInforUpdateActivity;
import com.valrarex.utils.PreferenceUtils;
import com.valrarex.utils.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.CBookRoutes;

/** The rules and error paths of the lessons and the profile: the drop fee, ratings, profile values, phone codes, addresses. */
@RunWith(RobolectricTestRunner.class)
public class CCourseRulesTest {

	@Before
	public void setUp() throws Exception {
		CTestSupport.reset();
		// The login fills UserManager's user, which the address test reads. The uid preference is
		// written as well, because the screens built below are not started from Home.
		new LoginTask().request("102", null, null, 0, null);
		PreferenceUtils.setString(RuntimeEnvironment.getApplication(), "uid", "102");
	}

	@Test
	public void dropIsFreeADayAheadOnceAndNotAfterTheStart() throws Exception {
		// The start lies 48 hours ahead, past the one-day mark, so the screen shows a fee of ￥0
		// and hides the tt view. The L suffix keeps 48 * 3600000 in long milliseconds.
		DropCourseActivity drop = Robolectric.buildActivity(DropCourseActivity.class, new Intent()
				.putExtra("id", 205).putExtra("money", 160).putExtra("start", System.currentTimeMillis() + 48 * 3600000L))
				.setup().get();
		assertEquals("￥0", CCourseTest.text(drop, R.id.tv2));
		assertEquals(View.GONE, drop.findViewById(R.id.tt).getVisibility());
		// The first drop of lesson 205 is granted and refunds the full 160. The same request again
		// is refused, which is the once-only rule. Lesson 206, and student 101 asking for lesson
		// 201, are further cases the server refuses.
		ReturnCourseTask.CommonResponse r = new ReturnCourseTask().request("102", 205);
		assertTrue(r.isStatusOk());
		assertEquals("退款160元", r.getMsg());
		assertFalse(new ReturnCourseTask().request("102", 205).isStatusOk());
		assertFalse(new ReturnCourseTask().request("102", 206).isStatusOk());
		assertFalse(new ReturnCourseTask().request("101", 201).isStatusOk());
	}

	@Test
	public void ratingNeedsStarsAndIsTakenOncePerLesson() throws Exception {
		// Lesson 204 with coach "13". A submit with no stars and a back press each only show a
		// toast, and the screen stays open.
		EvalueActivity evalue = Robolectric.buildActivity(EvalueActivity.class, new Intent().putExtra("cid", "13")
				.putExtra("courseid", 204)).setup().get();
		CCourseTest.tap(evalue, "提交评价");
		CTestSupport.waitFor(() -> ShadowToast.showedToast("请对教练整体评价"));
		evalue.onBackPressed();
		CTestSupport.waitFor(() -> ShadowToast.showedToast("请对教练做出评价"));
		assertFalse(evalue.isFinishing());
		// These are direct task calls. A score of 6 is refused while 5 is accepted, and coach "11"
		// is refused for lesson 204 while "13" is accepted. The repeat is answered 已评价 instead of
		// being saved twice.
		assertFalse(new AddCommentTask().request("102", "13", 204, "好", 6).isStatusOk());
		assertFalse(new AddCommentTask().request("102", "11", 204, "好", 5).isStatusOk());
		assertTrue(new AddCommentTask().request("102", "13", 204, "好", 5).isStatusOk());
		assertEquals("已评价", new AddCommentTask().request("102", "13", 204, "好", 5).getMsg());
		// Adding a tag whose text already exists is answered with a message rather than creating a
		// second tag.
		assertEquals("标签已存在", new AddTagTask().request("耐心细致").getMsg());
	}

	@Test
	public void profileRefusesAOneLetterNameAndABadNumber() throws Exception {
		// Type 1 opens the editor on the name field, as the title check in
		// CCourseTest.editOneField shows.
		SelfInforUpdateActivity edit = Robolectric.buildActivity(SelfInforUpdateActivity.class,
				new Intent().putExtra("type", 1)).setup().get();
		((EditText) edit.findViewById(R.id.name)).setText("张");
		// A one-character name makes the save fail with the common HTTP error toast. The screen
		// stays open and the stored user's name is not replaced.
		CCourseTest.tap(edit, "保存");
		CTestSupport.waitFor(() -> ShadowToast.showedToast(CommonConstants.HTTP_ERROR));
		assertFalse(edit.isFinishing());
		assertFalse("张".equals(UserManager.getInstance().getUser().getName()));
		// The server refuses the ID number "12"; the nulls, zeros and -1 fill the request's other
		// profile parameters.
		assertEquals("证件号不正确", new SetProfileTask().request("102", null, null, "12", 0, null, 0, -1).getMsg());
	}

	@Test
	public void phoneChangeNeedsTheSentCodeAndAFreeNumber() throws Exception {
		// A seven-digit number gets no code at all.
		assertFalse(new GetSmsCodeTask().request("1380000").isStatusOk());
		org.robolectric.android.controller.ActivityController<PhoneUpdateActivity> c = Robolectric
				.buildActivity(PhoneUpdateActivity.class).setup();
		PhoneUpdateActivity phone = c.get();
		EditText number = (EditText) phone.findViewById(R.id.et_phone);
		EditText code = (EditText) phone.findViewById(R.id.et_code);
		// The code the routes recorded for 13800000033 is read back, and a different value is
		// typed: 222222 if the sent code is 111111, else 111111. The entry is therefore always
		// wrong.
		number.setText("13800000033");
		phone.findViewById(R.id.code).performClick();
		CTestSupport.waitFor(() -> CBookRoutes.smsCodeSentTo("13800000033") != null);
		code.setText(CBookRoutes.smsCodeSentTo("13800000033").equals("111111") ? "222222" : "111111");
		CCourseTest.tap(phone, "确定");
		CTestSupport.waitFor(() -> ShadowToast.showedToast("验证码错误"));
		// The code for 13800000001 is requested directly, then that number is typed with its true
		// code. The code is right, so the refusal comes from the number being taken.
		new GetSmsCodeTask().request("13800000001");
		number.setText("13800000001");
		code.setText(CBookRoutes.smsCodeSentTo("13800000001"));
		CCourseTest.tap(phone, "确定");
		CTestSupport.waitFor(() -> ShadowToast.showedToast("该手机号已被使用"));
		assertFalse(phone.isFinishing());
		c.destroy(); // stops the code button's countdown timer
	}

	@Test
	public void addressChangeNeedsTheStudentsOwnAddressOfThatType() throws Exception {
		// This is the id of student 102's home address. Posting it with type 2, or as student 101,
		// is answered 地址不存在: an address must belong to the student and match its type.
		int home = UserManager.getInstance().getUser().getHouseArea().getId();
		assertEquals("地址不存在", new AddAddrTask().request("102", home + "", 2, "北京市西城区", 39.91, 116.36).getMsg());
		assertEquals("地址不存在", new AddAddrTask().request("101", home + "", 1, "北京市西城区", 39.91, 116.36).getMsg());
	}
}
