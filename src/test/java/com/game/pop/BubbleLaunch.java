/*
 * Drives Bubble through create, start and resume under Robolectric. It then prints the app name,
 * version, deploy channel and the class of the first content view. Nothing is asserted, so the
 * test fails only if the launch or one of these calls throws.
 */
package com.game.pop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.view.ViewGroup;

/** The start: Robolectric, the Android host, launches the game's activity. */
@RunWith(RobolectricTestRunner.class)
public class BubbleLaunch {

	@Test
	public void launch() {
		Bubble bubble = Robolectric.buildActivity(Bubble.class).create().start().resume().get();
		ViewGroup content = bubble.findViewById(android.R.id.content);
		System.out.println("app name: " + Bubble.getAppName());
		System.out.println("version: " + Bubble.getAppVersion());
		System.out.println("deploy channel: " + Bubble.getDeployChannel());
		// The first child of android.R.id.content is the view the activity set as content; if
		// there is none, this throws NullPointerException.
		System.out.println("view: " + content.getChildAt(0).getClass().getName());
	}
}
