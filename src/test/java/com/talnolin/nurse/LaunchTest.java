/*
 * Checks that the launcher activity declared in the manifest is the login screen, then prints what
 * that screen shows. The test resets app state through Flow.start, resolves the launch intent from
 * the package manager and builds that activity through Robolectric's lifecycle. print walks the
 * view tree depth first and writes one line per visible text view or app-named view.
 */
package com.talnolin.nurse;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnolin.nurse.ui.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: the stub exam service, then the manifest's launcher, opened as Android opens it, and
 * what its screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void launcherOpensTheLoginScreen() throws Exception {
		// Clears static state left by earlier tests, so the launcher sees a fresh app.
		Flow.start();
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// asSubclass throws ClassCastException if the launcher class is not an Activity.
		Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// setup() runs create, start, post-create, resume and visible, so the layout exists before
		// it is printed.
		Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();

		assertEquals(LoginActivity.class, activity.getClass());
		System.out.println("Screen " + activity.getClass().getSimpleName() + ":");
		print(activity.getWindow().getDecorView(), "  ");
	}

	private static void print(View view, String indent) {
		// A view that is not visible is skipped along with all of its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Text views print their text plus the hint in brackets when one is set.
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			System.out.println(indent + view.getClass().getSimpleName() + " " + text.getText() + (text.getHint() != null ? " [" + text.getHint() + "]" : ""));
		} else if (view.getId() != View.NO_ID && view.getId() > 0x7f000000) {
			System.out.println(indent + view.getClass().getSimpleName() + " " + view.getResources().getResourceEntryName(view.getId()));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent);
			}
		}
	}
}
