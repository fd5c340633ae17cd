package com.valrarex.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.valrarex.R;
import com.valrarex.TestServer;
import com.valrarex.activity.FastOrderActivity;
import com.valrarex.activity.OrderCommitActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A-J10 .. A-J13: book lesson slots from Home, confirm the booking, pay, see the matched coach. */
@RunWith(RobolectricTestRunner.class)
public class BookTest {

    @Before
    public void setUp() {
        BookFlow.signIn();
    }

    @After
    public void tearDown() {
        EventBus.clearCaches();
    }

    /** A-J10: Home's booking tile opens the week's slots; a chosen slot is held and the order preview opens. */
    @Test
    public void chosenSlotIsHeldAndTheOrderPreviewOpens() {
        FastOrderActivity fast = BookFlow.openFromHome();
        assertEquals(7, fast.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof com.valrarex.fragment.OrderDataFragment).count());
        int[] slot = BookFlow.bookable(fast, 0);
        String price = BookFlow.status(fast, slot[0], slot[1]);
        BookFlow.tap(fast, slot[0], slot[1]);
        assertEquals("已选择 1 节课，共 " + price, BookFlow.view(fast, R.id.order_count).getText().toString());

        fast.findViewById(R.id.order_confirm).performClick();
        TestServer.idleUntil(() -> shadowOf(fast).peekNextStartedActivity() != null);
        Intent commit = shadowOf(fast).getNextStartedActivity();
        assertEquals(OrderCommitActivity.class.getName(), commit.getComponent().getClassName());
        assertEquals(1, commit.getIntExtra("payType", 0));
        assertTrue(commit.getIntExtra("tempOrderId", 0) > 5000);
    }
}
