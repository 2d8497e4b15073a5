/*
 * Tests that starting MainActivity with a push "type" extra opens the matching screen. Type 4
 * opens the chat list and type 7 opens the activity screen.
 */
package com.galrolor.peepapp.main;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.galrolor.peepapp.MainActivity;
import com.galrolor.peepapp.Fragment.ActivityFragment;
import com.galrolor.peepapp.Fragment.CategoryMainFragment;
import com.galrolor.peepapp.Fragment.ChatListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

	final MainScreen screen = new MainScreen();

	void push(int gender, int type) throws Exception {
		// The type is added to the name, so each test's user is named apart.
		MainActivity main = screen.signIn(MainScreen.user("Uma" + type, gender));
		main.startActivity(new Intent(main, MainActivity.class).putExtra("type", type));
	}

	@Test
	public void messagePushOpensTheChatList() throws Exception {
		push(2, 4);
		assertTrue(screen.until(() -> screen.screen() instanceof ChatListFragment, 10));
	}

	@Test
	public void visitorPushOpensTheActivity() throws Exception {
		push(2, 7);
		assertTrue(screen.until(() -> screen.screen() instanceof ActivityFragment, 10));
	}

}
