/*
 * Robolectric test of the login screen: a LoginActivity is set up, its login button is clicked
 * with nothing typed in, and the screen must answer with the not_empty toast alone.
 */
package com.talnolin.nurse.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.talnolin.nurse.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	@Test
	public void emptyLoginShowsNotEmptyAndSendsNothing() {
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		activity.findViewById(R.id.login).performClick();

		assertEquals(activity.getString(R.string.not_empty), ShadowToast.getTextOfLatestToast());
		// A null latest dialog means the click opened no dialog of any kind.
		assertNull(ShadowDialog.getLatestDialog());
	}
}
