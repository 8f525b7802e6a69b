package com.talnolin.nurse.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnolin.nurse.Flow;
import com.talnolin.nurse.R;
import com.talnolin.nurse.data.Question;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SampleScreensTest {

	private static void assertShows(Activity screen, Question question) {
		assertEquals(question.description, ((TextView) screen.findViewById(R.id.test_desc)).getText().toString());
		assertEquals(question.options.size(), ((ViewGroup) screen.findViewById(R.id.test_question_layout)).getChildCount());
	}

	@Test
	public void eachSampleScreenShowsTheFirstQuestionAndSwipesToTheNext() throws Exception {
		Activity main = Robolectric.buildActivity(Activity.class).setup().get();
		Test2Activity.launch(main);
		Test3Activity.launch(main);
		Test4Activity.launch(main);
		for (int i = 0; i < 3; i++) {
			TestFactory.index = 0;
			Activity screen = Flow.next(main);
			assertShows(screen, TestFactory.questionList.get(0));
			Flow.swipeLeft((GestureDetector.OnGestureListener) screen);
			assertShows(screen, TestFactory.questionList.get(1));
		}
	}
}
