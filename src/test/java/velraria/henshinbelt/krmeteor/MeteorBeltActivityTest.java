/*
 * Robolectric tests that drive the belt activity through a tune-then-ring cycle on a paused frame
 * clock. They check which raw sound each player holds, which views animate, when the buttons are
 * enabled and when an interstitial is requested. The helpers build on one another: open starts the
 * activity, tuned adds a tune click and waits out its one-second sound, and henshin adds a ring
 * click and waits out the henshin sound. Interstitial requests and screen views are counted from
 * log entries under the AdBuddiz and Tracker tags.
 */
package velraria.henshinbelt.krmeteor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import velraria.henshinbelt.krmeteor.util.AppController;

@RunWith(RobolectricTestRunner.class)
public class MeteorBeltActivityTest {

	/** Every sound lasts one second; frames come only as the test moves the clock. */
	@Before
	public void setUp() {
		// MediaInfo(1000, 0) gives each sound a 1000 ms duration and no preparation delay, so a
		// sound completes after one simulated second.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// While the choreographer is paused, animation frames advance only when idle moves the
		// clock.
		ShadowChoreographer.setPaused(true);
	}

	static MeteorBeltActivity open() {
		return Robolectric.buildActivity(MeteorBeltActivity.class).setup().get();
	}

	/** Moves the clock a 16 ms frame at a time, so that view animations run as on a device. */
	static void idle(long ms) {
		// The clock advances in whole 16 ms steps, so any remainder rounds up: idle(50) runs four
		// steps, which is 64 ms, and idle(1100) runs 69 steps, which is 1104 ms.
		for (long t = 0; t < ms; t += 16) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
		}
	}

	static void assertPlaying(int raw, MediaPlayer player) {
		// Builds the expected source from the same android.resource URI form that the app uses,
		// then compares it with the player's recorded source.
		assertEquals(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
				Uri.parse("android.resource://velraria.henshinbelt.krmeteor/" + raw)),
				shadowOf(player).getDataSource());
		assertTrue(player.isPlaying());
	}

	/** Tune until the holding sound loops. */
	static MeteorBeltActivity tuned() {
		MeteorBeltActivity belt = open();
		belt.btnTune.performClick();
		idle(1100);
		return belt;
	}

	/** Tune, then ring until the henshin sound completes: setDefault has queued the interstitial. */
	static MeteorBeltActivity henshin() {
		MeteorBeltActivity belt = tuned();
		belt.btnRing.performClick();
		idle(1100);
		return belt;
	}

	static void assertBlinking(Animation blink, View light) {
		assertEquals(View.VISIBLE, light.getVisibility());
		assertSame(blink, light.getAnimation());
	}

	static int interstitials() {
		return ShadowLog.getLogsForTag("AdBuddiz").size();
	}

	@Test
	public void beltScreenOpensWithTuneOnlyShowsTheBannerAndHandsCrashesOn() {
		Throwable[] crash = new Throwable[1];
		// Installed before open, so the check below shows that the handler left in place after
		// open still delivers crashes here.
		Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> crash[0] = ex);
		MeteorBeltActivity belt = open();
		assertTrue(belt.getApplication() instanceof AppController);
		assertTrue(belt.btnTune.isEnabled());
		assertFalse(belt.btnRing.isEnabled());
		for (View light : new View[] { belt.imColRed, belt.imColBlue, belt.imColGreen }) {
			assertEquals(View.GONE, light.getVisibility());
		}
		// Only the first Tracker entry is checked, the screen view that open sends.
		assertTrue(ShadowLog.getLogsForTag("Tracker").get(0).msg.endsWith("screen: Meteor Belt"));
		assertEquals(View.VISIBLE, belt.adView.getVisibility());

		Throwable boom = new IllegalStateException();
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), boom);
		assertSame(boom, crash[0]);
	}

	@Test
	public void tuneFadesThenPlaysTheTuneChangeAndLoopsTheHoldingSound() {
		MeteorBeltActivity belt = open();
		belt.btnTune.performClick();
		assertSame(belt.animFadeRL, belt.imTune.getAnimation());
		// The tune-change sound starts on the click itself, before any frame runs.
		assertPlaying(R.raw.meteor_tune_change, belt.mp0);
		// 64 ms after the click, both buttons are disabled during the tune.
		idle(50);
		assertFalse(belt.btnTune.isEnabled());
		assertFalse(belt.btnRing.isEnabled());
		// At a total of 928 ms, ring is already enabled, while the tune-change sound is still
		// playing.
		idle(850);
		assertTrue(belt.btnRing.isEnabled());
		idle(200);
		// The player is kept so the later check can show that the holding sound loops in the same
		// player rather than being rebuilt.
		MediaPlayer holding = belt.mp1;
		assertPlaying(R.raw.meteor_tune_holding, holding);
		// 1504 more milliseconds take the holding sound well past its 1 s length while it keeps
		// playing.
		idle(1500);
		assertSame(holding, belt.mp1);
		assertTrue(holding.isPlaying());
	}

	@Test
	public void ringPlaysTheHenshinWithLightsThenResetsAndQueuesTheInterstitial() {
		MeteorBeltActivity belt = tuned();
		MediaPlayer holding = belt.mp1;
		belt.btnRing.performClick();
		assertFalse(holding.isPlaying());
		assertPlaying(R.raw.metor_sound, belt.mp2);
		assertSame(belt.animFadeLR, belt.imTune.getAnimation());
		assertSame(belt.animBlinkMeteor, belt.imMeteor.getAnimation());
		assertEquals(R.drawable.ic_ring_click, shadowOf(belt.imRing.getDrawable()).getCreatedFromResId());
		// The lights follow the total time since the ring click: red by 128 ms, blue by 528 ms,
		// the ring drawable back to ic_ring_up by 784 ms and green by 848 ms.
		idle(120);
		assertBlinking(belt.animBlinkRed, belt.imColRed);
		assertEquals(View.GONE, belt.imColBlue.getVisibility());
		idle(400);
		assertBlinking(belt.animBlinkBlue, belt.imColBlue);
		assertEquals(R.drawable.ic_ring_click, shadowOf(belt.imRing.getDrawable()).getCreatedFromResId());
		idle(250);
		assertEquals(R.drawable.ic_ring_up, shadowOf(belt.imRing.getDrawable()).getCreatedFromResId());
		assertEquals(View.GONE, belt.imColGreen.getVisibility());
		idle(50);
		assertBlinking(belt.animBlinkGreen, belt.imColGreen);

		// At 1136 ms the 1000 ms henshin sound has ended, so every light is hidden and has no
		// animation.
		idle(280);
		for (View light : new View[] { belt.imColRed, belt.imColBlue, belt.imColGreen }) {
			assertEquals(View.GONE, light.getVisibility());
			assertNull(light.getAnimation());
		}
		assertNull(belt.imMeteor.getAnimation());
		assertTrue(belt.btnTune.isEnabled());
		// The 9808 ms wait brings the total to 10944 ms, and the next 208 ms brings it to 11152
		// ms, so the interstitial is asked for about 10 s after the henshin sound ends.
		idle(9800);
		assertEquals(0, interstitials());
		idle(200);
		assertEquals(1, interstitials());
	}

	@Test
	public void ringAgainPlaysTheReleaseWithoutFadeAndTuneOrRingCancelsTheInterstitial() {
		MeteorBeltActivity tuned = henshin();
		// Tuning within that 10 s means no request is logged, even after 10512 ms, which is past
		// the mark.
		tuned.btnTune.performClick();
		idle(10500);
		assertEquals(0, interstitials());

		MeteorBeltActivity released = henshin();
		// A second ring after a henshin plays the release sound instead, without the fade on
		// imTune.
		released.btnRing.performClick();
		MediaPlayer release = released.mp2;
		assertPlaying(R.raw.meteor_release, release);
		assertNull(released.imTune.getAnimation());
		// A third ring stops the release sound, and this path also leaves no interstitial.
		released.btnRing.performClick();
		assertFalse(release.isPlaying());
		idle(10500);
		assertEquals(0, interstitials());
	}

	@Test
	public void shareOffersTheBeltInAChooser() {
		MeteorBeltActivity belt = open();
		belt.findViewById(R.id.rl_share).performClick();
		Intent chooser = shadowOf(belt).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Share using", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		String body = send.getStringExtra(Intent.EXTRA_TEXT);
		// The body wraps the subject between fixed text, and the next check requires the subject
		// to appear inside it.
		assertTrue(body.startsWith("Check out ~") && body.endsWith("~ visit to http://studio.example"));
		assertTrue(body.contains(send.getStringExtra(Intent.EXTRA_SUBJECT)));
	}

	@Test
	public void backStopsEverySoundCancelsTheInterstitialAndExitsThroughExitActivity() {
		MeteorBeltActivity holding = tuned();
		MediaPlayer loop = holding.mp1;
		holding.onBackPressed();
		assertFalse(loop.isPlaying());
		assertTrue(holding.isFinishing());
		Intent exit = shadowOf(holding).getNextStartedActivity();
		assertEquals(ExitActivity.class.getName(), exit.getComponent().getClassName());
		// Only these two bits are masked, so any other flags on the exit intent do not affect the
		// check.
		int freshTask = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
		assertEquals(freshTask, exit.getFlags() & freshTask);
		// ExitActivity finishes during create.
		assertTrue(Robolectric.buildActivity(ExitActivity.class, exit).create().get().isFinishing());

		// Back after a henshin leaves no interstitial request either.
		henshin().onBackPressed();
		idle(10500);
		assertEquals(0, interstitials());
	}

	@Test
	public void finishAllFinishesEveryOpenBelt() {
		MeteorBeltActivity first = open();
		MeteorBeltActivity second = open();
		// A static call reaches every open instance, here two separate belts.
		MeteorBeltActivity.finishAll();
		assertTrue(first.isFinishing());
		assertTrue(second.isFinishing());
	}
}
