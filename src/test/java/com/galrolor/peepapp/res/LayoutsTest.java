/*
 * Inflates each layout resource in an activity set up by Robolectric and fails once, listing every
 * layout that threw. This way one run reports all broken layouts, not just the first.
 */
package com.galrolor.peepapp.res;

import static org.junit.Assert.assertEquals;

import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.withplay.comet.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

	@Test
	public void everyLayoutInflatesInTheAppTheme() throws Exception {
		AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
		LayoutInflater inflater = LayoutInflater.from(activity);
		List<String> broken = new ArrayList<String>();
		// R.layout's public static int fields are the layout ids, read with getInt(null).
		for (Field layout : R.layout.class.getFields()) {
			// layout_main holds MainActivity's drawer fragment; StartTest opens it in MainActivity.
			if (layout.getName().equals("layout_main")) {
				continue;
			}
			try {
				// Inflating into an attached FrameLayout gives each layout's root a parent to
				// resolve its layout params against.
				inflater.inflate(layout.getInt(null), new FrameLayout(activity), true);
			} catch (RuntimeException e) {
				// Inflation errors such as InflateException are RuntimeExceptions, so each one is
				// recorded and the loop goes on.
				broken.add(layout.getName() + ": " + e);
			}
		}
		assertEquals(new ArrayList<String>(), broken);
	}
}
