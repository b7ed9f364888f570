/*
 * Checks the book grid on MainActivity against the server's three books. Set-up waits for the
 * grid's adapter and lets the rows lay out, and clickCover taps one row's cover and reads which
 * activity would start. The tests cover which books open directly, which one asks for login, and
 * that a pause and resume leaves the list unchanged.
 */
package com.tv189.ikenglish.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.tv189.education.user.activity.LoginActivity;
import com.tv189.ikenglish.Await;
import com.tv189.ikenglish.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BookGridTest {
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void showBooks() {
        StandInApp.start();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        Await.until(() -> main.bookMenuList.getAdapter() != null);
        // The 100 ms lets the RecyclerView lay out its rows; before that
        // findViewHolderForAdapterPosition returns null and clickCover would throw.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private Intent clickCover(int position) {
        RecyclerView.ViewHolder holder = main.bookMenuList.findViewHolderForAdapterPosition(position);
        holder.itemView.findViewById(R.id.iv_book_cover).performClick();
        // Null if the tap started nothing; each call takes the next started activity off the
        // queue, so one click matches one read.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void freeBookOpensItsUnitsAndLockedBookAsksForLogin() {
        Intent open = clickCover(0);
        assertEquals(WordPlayerActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("1001", open.getStringExtra("1"));
        assertEquals("Oxford English 1A", open.getStringExtra("2"));
        assertEquals("1002", clickCover(1).getStringExtra("1"));

        // StandInApp.start cleared the stored token, so the third book goes to LoginActivity.
        Intent locked = clickCover(2);
        assertEquals(LoginActivity.class.getName(), locked.getComponent().getClassName());
    }

    @Test
    public void returningToTheScreenKeepsTheBooks() {
        // onResume checks the login again, which refreshes the grid
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Both counts stay at three, so the refresh on resume does not add the books a second
        // time.
        assertEquals(3, main.bookDataStore.getItemCount());
        assertEquals(3, main.bookMenuList.getChildCount());
    }
}
