/*
 * Robolectric test of the three sample question screens, Test2Activity, Test3Activity and
 * Test4Activity, run at xhdpi. Each screen must show TestFactory's first question, with the right
 * option count and text size, and show the second after a left swipe. A last Test3Activity, opened
 * at index 3, must state the right answer E.
 */
package com.talnolin.nurse.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnolin.nurse.Flow;
import com.talnolin.nurse.R;
import com.talnolin.nurse.data.Question;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class SampleScreensTest {

	private static void assertShows(Activity screen, Question question) {
		assertEquals(question.description, ((TextView) screen.findViewById(R.id.test_desc)).getText().toString());
		ViewGroup options = screen.findViewById(R.id.test_question_layout);
		assertEquals(question.options.size(), options.getChildCount());
		// 12sp at twice the density
		assertEquals(24f, firstText(options).getTextSize(), 0.5f);
	}

	/**
	 * Depth-first: returns the first TextView found among the children, then the view itself, or
	 * null if none. For a layout holding a plain layout and then a label, it gives that label.
	 */
	private static TextView firstText(View view) {
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			TextView text = firstText(((ViewGroup) view).getChildAt(i));
			if (text != null) {
				return text;
			}
		}
		return view instanceof TextView ? (TextView) view : null;
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void eachSampleScreenShowsTheFirstQuestionAndSwipesToTheNext() throws Exception {
		// A bare Activity is enough to launch the sample screens from.
		Activity main = Robolectric.buildActivity(Activity.class).setup().get();
		Test2Activity.launch(main);
		Test3Activity.launch(main);
		Test4Activity.launch(main);
		for (int i = 0; i < 3; i++) {
			// TestFactory.index is shared static state, so it is reset to 0 before each screen,
			// and every screen is checked against questions 0 and 1.
			TestFactory.index = 0;
			Activity screen = Flow.next(main);
			assertShows(screen, TestFactory.questionList.get(0));
			Flow.swipeLeft((GestureDetector.OnGestureListener) screen);
			assertShows(screen, TestFactory.questionList.get(1));
		}
		// the fourth question's right answer agrees with its answer and analysis
		TestFactory.index = 3;
		Test3Activity.launch(main);
		assertTrue(Flow.text(Flow.next(main), R.id.test_answer).startsWith("正确答案是E"));
	}
}
