package com.belsaren.underwaterlivelock;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.belsaren.underwaterlivelock.service.KeyguardService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.resetSingletons();
	}

	@Test
	public void previewItemOpensPreview() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		Intent service = shadowOf(activity).getNextStartedService();
		assertEquals(KeyguardService.class.getName(), service.getComponent().getClassName());
		activity.findViewById(R.id.item_preview).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(PreviewActivity.class.getName(), next.getComponent().getClassName());
	}
}
