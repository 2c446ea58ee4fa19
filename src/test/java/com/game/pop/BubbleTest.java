/*
 * Robolectric tests of Bubble's static entry points: launch, resource-backed about strings, the
 * more-games intent, audio switches, purchases and quitting. The billing, analytics, push and Lua
 * bridge classes used here write their calls to the Android log, so most checks read ShadowLog by
 * tag. A successful payment needs PaidApi written into CocosPayApi's static field by reflection.
 * Because that field and Bubble's Lua handlers are static and outlive a test, restore() resets
 * them after every test.
 */
package com.game.pop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;

import com.cocospay.CocosPayApi;
import com.cocospay.payment.PaymentCallback;
import com.cocospay.payment.PaymentResult;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BubbleTest {

	/** Billing that pays: only the tests put it in place of the stand-in's instance. */
	static class PaidApi extends CocosPayApi {
		/**
		 * Records each pay code it is asked for, in order, so a test can see which items reached
		 * billing.
		 */
		final List<String> payCodes = new ArrayList<>();

		@Override
		public void doPayment(Context context, String payCode, PaymentCallback callback) {
			payCodes.add(payCode);
			// Calls back synchronously, so whatever the callback does is finished before doPayment
			// returns.
			callback.paySuccess(new PaymentResult());
		}
	}

	/**
	 * Read when the test object is built, before any test swaps the field, so restore() can put
	 * this same object back.
	 */
	private final CocosPayApi unpaid = CocosPayApi.getInstance();

	@After
	public void restore() throws Exception {
		setPayApi(unpaid);
		// A zero handler sends the audio switches back to preferences, the path the audio test
		// checks before it sets handlers.
		Bubble.setLuaMusicHandler(0);
		Bubble.setLuaSoundHandler(0);
	}

	private static void setPayApi(CocosPayApi api) throws Exception {
		// Reflection is used because the field is private and has no setter; this name must match
		// the field declared in CocosPayApi.
		Field instance = CocosPayApi.class.getDeclaredField("instance");
		instance.setAccessible(true);
		// The target is null because the field is static.
		instance.set(null, api);
	}

	private static Bubble launch() {
		// setup() runs create, start, postCreate, resume and visible, so Bubble's startup work is
		// done before a test calls its statics.
		return Robolectric.buildActivity(Bubble.class).setup().get();
	}

	private static List<String> log(String tag) {
		List<String> messages = new ArrayList<>();
		// ShadowLog keeps every Log call made during the test; only the messages are compared, in
		// the order they were logged.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	@Test
	public void startShowsEngineViewFillsItemsAndStartsServices() {
		// Clearing the static array first shows that this launch fills it, not an earlier test.
		Arrays.fill(Bubble.propItems, null);
		ActivityController<Bubble> controller = Robolectric.buildActivity(Bubble.class).create().start().resume();
		ViewGroup content = controller.get().findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
		// Ids crystal1 to crystal13 fill indexes 0 to 12 in order.
		for (int i = 0; i < 13; i++) {
			assertEquals("crystal" + (i + 1), Bubble.propItems[i].getItemId());
		}
		// Pay codes do not simply follow the item number: crystal13 maps to 0013, but crystal11
		// maps to 0012 in the purchase test.
		assertEquals("0013", Bubble.propItems[12].getPayCode());
		assertTrue(log("CocosPayApi").contains("initialize"));
		assertTrue(log("PushAgent").containsAll(Arrays.asList("onAppStart", "enable")));
		controller.pause();
		// The list is compared whole, so it fixes both the call order and that debug mode is
		// switched off.
		assertEquals(Arrays.asList("setDebugMode false", "init", "onResume", "onPause"), log("UMGameAgent"));
	}

	@Test
	public void aboutAndCustomerServiceReadTheResources() {
		launch();
		// These values come from the test resources; a change there must be matched here.
		assertEquals("Bubble", Bubble.getAppName());
		assertEquals("1.0", Bubble.getAppVersion());
		assertEquals("Casual", Bubble.getAppType());
		assertEquals("Example Company", Bubble.getAboutCompanyName());
		assertEquals("000-0000000", Bubble.getAboutCompanyPhone());
		assertEquals("Example disclaimer.", Bubble.getAboutCompanyDisclaimer());
		assertEquals("000-0000001", Bubble.getCustomerServicePhone());
		assertEquals("9:00-18:00", Bubble.getCustomerServiceTime());
		assertEquals("service@example.com", Bubble.getCustomerServiceMail());
		assertEquals("http://www.example.com/games", Bubble.getMoreUrl());
		assertEquals("default", Bubble.getDeployPlatform());
		assertEquals("lenovo", Bubble.getDeployChannel());
	}

	@Test
	public void moreGamesOpensTheUrlInTheBrowser() {
		Bubble bubble = launch();
		Bubble.showMoreGames();
		// The shadow records started intents instead of starting them, and this takes the next one
		// recorded.
		Intent intent = shadowOf(bubble).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://www.example.com/games", intent.getDataString());
		// The flag set in URLHelper must survive into the recorded intent.
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	@Test
	public void audioSwitchesGoToPrefsUntilLuaHasHandlers() {
		Bubble bubble = launch();
		SharedPreferences prefs = bubble.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);
		// Without Lua handlers, the switches are stored under "music" and "sound" in the engine
		// preferences file.
		Bubble.setBackgroudMusic(false);
		Bubble.setSoundEffect(true);
		// Each default is the opposite of the value written, so a passing check proves the key was
		// really written.
		assertFalse(prefs.getBoolean("music", true));
		assertTrue(prefs.getBoolean("sound", false));
		assertTrue(log("Cocos2dxLuaJavaBridge").isEmpty());

		// Non-zero handler ids route the switches to Lua instead, and the boolean reaches Lua as 1
		// or 0.
		Bubble.setLuaMusicHandler(1);
		Bubble.setLuaSoundHandler(2);
		Bubble.setBackgroudMusic(true);
		Bubble.setSoundEffect(false);
		assertEquals(Arrays.asList("AudioUtil_Java_Lua_Helper_enableMusic(1)", "AudioUtil_Java_Lua_Helper_enableSound(0)"),
				log("Cocos2dxLuaJavaBridge"));
		// The preferences still hold the earlier values, so the Lua path does not also write them.
		assertFalse(prefs.getBoolean("music", true));
		assertTrue(prefs.getBoolean("sound", false));
	}

	@Test
	public void purchaseGrantsOnlyPaidKnownItems() throws Exception {
		launch();
		// The default billing fails every payment, so nothing is logged under the game tag.
		Bubble.purchaseItem("crystal11");
		assertTrue(log("game").isEmpty());

		PaidApi paid = new PaidApi();
		setPayApi(paid);
		Bubble.purchaseItem("unknown");
		Bubble.purchaseItem("crystal11");
		// The unknown id never reached billing, so only crystal11's code, 0012, was requested.
		assertEquals(Arrays.asList("0012"), paid.payCodes);
		assertEquals(Arrays.asList("crystal11"), log("game"));
	}

	@Test
	public void crystal13IsFreeOnlyForSomeSubscribers() throws Exception {
		Bubble bubble = launch();
		PaidApi paid = new PaidApi();
		setPayApi(paid);
		// With this subscriber id, crystal13 still goes through billing and is granted only
		// because PaidApi succeeds.
		shadowOf(bubble.getSystemService(TelephonyManager.class)).setSubscriberId("460011234567890");
		Bubble.purchaseItem("crystal13");
		assertEquals(Arrays.asList("0013"), paid.payCodes);
		assertEquals(Arrays.asList("crystal13"), log("game"));

		setPayApi(unpaid);
		Bubble.purchaseItem("crystal13");
		// A failed payment grants nothing, so the log still has only the first grant.
		assertEquals(Arrays.asList("crystal13"), log("game"));

		shadowOf(bubble.getSystemService(TelephonyManager.class)).setSubscriberId("460051234567890");
		Bubble.purchaseItem("crystal13");
		// With this other subscriber id, crystal13 is granted even though billing fails.
		assertEquals(Arrays.asList("crystal13", "crystal13"), log("game"));
	}

	@Test
	public void quitKillsTheProcess() {
		launch();
		Bubble.quitGame();
		// ShadowProcess records the kill instead of ending the test JVM.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void loginDeployPlatformPrintsItsLine() {
		launch();
		// System.out is swapped for a buffer and restored in finally, so a throw cannot leave
		// later tests printing into the buffer.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			Bubble.loginDeployPlatform();
		} finally {
			System.setOut(out);
		}
		// trim() drops the line separator that println adds.
		assertEquals("loginDeployPlatform", printed.toString().trim());
	}
}
