/*
 * Runs the belt screen. Pressing the tune button fades the tune graphic and plays a change sound,
 * and when that sound completes a looping holding sound starts. Pressing the ring button, which is
 * enabled only once that fade ends, replaces any sound with the henshin or release sound and
 * lights the colours one after another. When the ring sound completes, setDefault resets the
 * lights, flips statusHenshin and schedules an interstitial ad ten seconds later. The three
 * MediaPlayer fields, statusHenshin and the myHandler/myRunnable pair are the state these steps
 * share, and back press and destruction tear them down.
 */
package velraria.henshinbelt.krmeteor;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.os.StrictMode;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.purplebrain.adbuddiz.sdk.AdBuddiz;
import com.purplebrain.adbuddiz.sdk.AdBuddizLogLevel;

import java.io.IOException;
import java.util.ArrayList;

import velraria.henshinbelt.krmeteor.util.GoogleAnalyticsRequest;

public class MeteorBeltActivity extends Activity {

	/**
	 * Holds every instance from its onCreate until its onDestroy, so finishAll can close all belt
	 * screens at once.
	 */
	private static ArrayList<MeteorBeltActivity> activities = new ArrayList<MeteorBeltActivity>();
	/**
	 * While true, startAnimation plays the henshin sound and fades the tune graphic back.
	 * setDefault sets it false, so the next ring press plays the release sound instead. A tune
	 * press sets it true again.
	 */
	Boolean statusHenshin = true;
	Uri mUri;
	Bundle bunSaved;
	RelativeLayout btnTune, btnRing, rlContent;
	Animation animFadeRL, animFadeLR, animBlinkRed, animBlinkBlue,
			animBlinkGreen, animBlinkMeteor;
	ImageView imColRed, imColBlue, imColGreen, imRing, imTune, imLing, imMeteor;
	
    AdView adView;
	/**
	 * Always names the most recently scheduled ad delay, which the click handlers, onBackPressed
	 * and onDestroy cancel. setDefault replaces both fields each time it runs.
	 */
	private Handler myHandler;
	private Runnable myRunnable;
	static public void finishAll(){
        for (Activity activity : activities) {
            activity.finish();
        }
    }
	AnimationListener BlinkAnimationListener = new AnimationListener() {

		@Override
		public void onAnimationEnd(Animation arg0) {

		}

		@Override
		public void onAnimationRepeat(Animation arg0) {

		}

		@Override
		public void onAnimationStart(Animation arg0) {

		}

	};
	int conSound = 0;

	AnimationListener FadeLRAnimationListener = new AnimationListener() {

		@Override
		public void onAnimationEnd(Animation arg0) {

		}

		@Override
		public void onAnimationRepeat(Animation arg0) {

		}

		@Override
		public void onAnimationStart(Animation arg0) {

		}

	};

	/**
	 * Makes the buttons take turns. A tune press disables tune while the fade runs, and ring
	 * becomes usable only when the fade ends. Tune is enabled again by setDefault.
	 */
	AnimationListener FadeRLAnimationListener = new AnimationListener() {

		@Override
		public void onAnimationEnd(Animation arg0) {
			btnRing.setEnabled(true);

		}

		@Override
		public void onAnimationRepeat(Animation arg0) {

		}

		@Override
		public void onAnimationStart(Animation arg0) {
			btnTune.setEnabled(false);

		}

	};
	/**
	 * One player per stage: mp0 plays the change sound, mp1 the holding loop and mp2 the ring
	 * sound. stopSound leaves them null, and each stage method builds a fresh one.
	 */
	MediaPlayer mp0 = new MediaPlayer();
	MediaPlayer mp1 = new MediaPlayer();
	MediaPlayer mp2 = new MediaPlayer();

	@Override
    public void onBackPressed(){
        stopSound();
        super.onBackPressed();
        // Cancels an ad still pending from setDefault, so it cannot appear after the screen is
        // left.
        myHandler.removeCallbacks(myRunnable);
        // ExitActivity starts as the only activity of a cleared task and then sends that task to
        // the background and finishes. The app therefore leaves the screen instead of returning to
        // an earlier activity.
        Intent intent=new Intent(this, ExitActivity.class);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
	
	   public void onCreate(){
	        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
	                .detectAll()
	                .penaltyLog()
	                .penaltyDeath()
	                .build());
	        super.onCreate(bunSaved);
	    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		bunSaved = savedInstanceState;
		super.onCreate(bunSaved);
		activities.add(this);

		setContentView(R.layout.layout_meteor);
		// Installed for all threads of the process, again on each creation of the screen.
		Thread.setDefaultUncaughtExceptionHandler(new MyUncaughtExceptionHandler());
		imMeteor = findViewById(R.id.iv_meteor);
		imTune = findViewById(R.id.iv_tune);
		imRing = findViewById(R.id.iv_ring);
		imColRed = findViewById(R.id.iv_color3);
		imColBlue = findViewById(R.id.iv_color2);
		imColGreen = findViewById(R.id.iv_color1);
		rlContent = findViewById(R.id.rl_content);
		btnTune = findViewById(R.id.rl_btn_tune);
		btnRing = findViewById(R.id.rl_btn_ring);

		// Only tune starts enabled; ring waits for the tune fade to end (see
		// FadeRLAnimationListener).
		btnTune.setEnabled(true);
		btnRing.setEnabled(false);

		imColRed.setVisibility(View.GONE);
		imColBlue.setVisibility(View.GONE);
		imColGreen.setVisibility(View.GONE);

		animFadeRL = AnimationUtils.loadAnimation(MeteorBeltActivity.this,
				R.anim.fade_right_left);
		animFadeLR = AnimationUtils.loadAnimation(MeteorBeltActivity.this,
				R.anim.fade_left_right);
		animBlinkRed = AnimationUtils.loadAnimation(MeteorBeltActivity.this,
				R.anim.blink_red);
		animBlinkBlue = AnimationUtils.loadAnimation(MeteorBeltActivity.this,
				R.anim.blink_blue);
		animBlinkGreen = AnimationUtils.loadAnimation(MeteorBeltActivity.this,
				R.anim.blink_green);
		animBlinkMeteor = AnimationUtils.loadAnimation(MeteorBeltActivity.this,
				R.anim.blink_meteor);

		animFadeRL.setAnimationListener(FadeRLAnimationListener);
		animFadeLR.setAnimationListener(FadeLRAnimationListener);

		animBlinkMeteor.setAnimationListener(BlinkAnimationListener);
		animBlinkGreen.setAnimationListener(BlinkAnimationListener);
		animBlinkBlue.setAnimationListener(BlinkAnimationListener);
		animBlinkRed.setAnimationListener(BlinkAnimationListener);
		conSound = 0;
		myHandler = new Handler();
		// Stays empty until setDefault replaces it, so removeCallbacks has a target before any ad
		// is scheduled.
		myRunnable = new Runnable() {

			@Override
			public void run() {

			}
		};
		btnTune.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// A false status means setDefault has scheduled an ad, so that ad is cancelled
				// before the intro restarts. Setting true makes the next ring press play the
				// henshin sound.
				if (!statusHenshin)
					myHandler.removeCallbacks(myRunnable);
				statusHenshin = true;
				startIntro();
			}
		});

		btnRing.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Same cancellation, but the status is left as it is. After a completed henshin
				// (false), this press plays the release sound.
				if (!statusHenshin)
					myHandler.removeCallbacks(myRunnable);
				startAnimation();

			}
		});

		mp0 = new MediaPlayer();
		mp1 = new MediaPlayer();
		mp2 = new MediaPlayer();

		RelativeLayout btnShare = findViewById(R.id.rl_share);
		RelativeLayout btnRingtone = findViewById(R.id.rl_ringtone);
		btnShare.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				goToShare();
			}
		});

		btnRingtone.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				goToRingtone();
			}
		});
		GoogleAnalyticsRequest.setRequestAnalytics(this, "Meteor Belt");
		buildAds();
	}


	private void buildAds() {
		// The banner stays hidden until it loads or opens, so a failed request leaves no blank
		// area.
		adView = findViewById(R.id.adView);
		final AdRequest adRequest = new AdRequest.Builder().build();
        adView.setVisibility(View.GONE);
		adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
			@Override
			public void onAdOpened() {
				adView.setVisibility(View.VISIBLE);
			}
			@Override
			public void onAdLoaded() {
				adView.setVisibility(View.VISIBLE);
			}
		});
	}

	private void goToRingtone() {
		// Silences all three players before the ringtone screen opens; running animations are left
		// alone.
		stopSound(0);
		Intent goToRingtone = new Intent(MeteorBeltActivity.this,
				RingtoneActivity.class);
		startActivity(goToRingtone);
		overridePendingTransition(R.anim.left_in, R.anim.left_out);
	}

	private void goToShare() {
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		String shareBody = "Check out ~ Kamen Rider Meteor Henshin Belt ~ visit to http://studio.example";
		sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
		sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
				"Meteor Henshin Belt");
		startActivity(Intent.createChooser(sharingIntent, "Share using"));
	}

	/**
	 * Runs when the ring sound completes. It hides and stops the three lights and the meteor
	 * blink, and the status flip chooses the release sound for the next ring press. The ad runs
	 * 1000 * 10 = 10000 ms later unless a button press, back press or destruction cancels it
	 * first.
	 */
	public void setDefault() {
		btnTune.setEnabled(true);
		statusHenshin = false;
		imColRed.clearAnimation();
		imColGreen.clearAnimation();
		imColBlue.clearAnimation();
		imMeteor.clearAnimation();
		imColRed.setVisibility(View.GONE);
		imColBlue.setVisibility(View.GONE);
		imColGreen.setVisibility(View.GONE);
		myHandler = new Handler();
		myRunnable = new Runnable() {

			@Override
			public void run() {
				showAds();
			}
		};
		myHandler.postDelayed(myRunnable, 1000 * 10);

	}
	
	@Override
    public void onDestroy() {
        super.onDestroy();
        activities.remove(this);
        // Ends the sounds and the queued interstitial with the activity.
        stopSound(0);
        myHandler.removeCallbacks(myRunnable);
        if (adView != null) { adView.destroy(); }
        AdBuddiz.onDestroy();
    }
	
	/**
	 * Reached only through the runnable that setDefault schedules. It caches an interstitial and
	 * shows it over this activity.
	 */
	private void showAds(){
		AdBuddiz.setLogLevel(AdBuddizLogLevel.Info);
        AdBuddiz.setPublisherKey("YOUR_ADBUDDIZ_PUBLISHER_KEY");
        AdBuddiz.cacheAds(this); // this = current Activity
        AdBuddiz.showAd(this);
	}

	private void startAnimation() {

		// Ends the holding loop, or a ring sound still playing, before the ring sound starts.
		stopSound(1);
		// Any exception during setup is dropped. No ring sound plays, and with no completion
		// setDefault does not run, though the animations below still start.
		try {
			mp2 = new MediaPlayer();
			// Example: first ring press after tune, status true → metor_sound. After it completes,
			// setDefault sets false, so the next press → meteor_release.
			if (statusHenshin)
				mUri = Uri.parse("android.resource://" + getPackageName()
						+ "/" + R.raw.metor_sound);
			else
				mUri = Uri.parse("android.resource://" + getPackageName()
						+ "/" + R.raw.meteor_release);

			mp2.setDataSource(getApplicationContext(), mUri);
			mp2.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mp2.prepare();
			mp2.setOnCompletionListener(new OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					setDefault();
				}
			});

			mp2.start();

		} catch (Exception e) {
		}
		conSound = 3;
		// The tune graphic fades back only on henshin; on release it is left as it is.
		if (statusHenshin) {
			imTune.startAnimation(animFadeLR);
		}
		imMeteor.startAnimation(animBlinkMeteor);

		imRing.setImageResource(R.drawable.ic_ring_click);
		// These delays use separate new Handlers, not myHandler, so no cancellation path removes
		// them. Timeline: the ring shows its pressed image at 0 ms and returns at 750 ms; red
		// starts at 100 ms, blue at 500 ms and green at 800 ms. Each light is made visible first
		// because onCreate and setDefault leave it GONE.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				imRing.setImageResource(R.drawable.ic_ring_up);
			}
		}, 750);

		new Handler().postDelayed(new Runnable() {
			public void run() {
				imColRed.setVisibility(View.VISIBLE);
				imColRed.startAnimation(animBlinkRed);
			}
		}, 100);

		new Handler().postDelayed(new Runnable() {
			public void run() {
				imColBlue.setVisibility(View.VISIBLE);
				imColBlue.startAnimation(animBlinkBlue);
			}
		}, 500);

		new Handler().postDelayed(new Runnable() {
			public void run() {
				imColGreen.setVisibility(View.VISIBLE);
				imColGreen.startAnimation(animBlinkGreen);
			}
		}, 800);
	}

	private void startIntro() {

		// Starts the fade whose listener disables tune and later enables ring.
		imTune.startAnimation(animFadeRL);

		try {
			mp0 = new MediaPlayer();
			mUri = Uri.parse("android.resource://" + getPackageName() + "/"
					+ R.raw.meteor_tune_change);

			mp0.setDataSource(getApplicationContext(), mUri);
			mp0.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mp0.prepare();
			// When the change sound ends, holdClick releases this player and starts the loop. If
			// setup failed above, no loop begins.
			mp0.setOnCompletionListener(new OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					holdClick();
				}
			});

			mp0.start();

		} catch (Exception e) {
		}
		conSound = 1;
	}

	/**
	 * Used on back press: it clears every running animation, then stops, releases and nulls all three
	 * players.
	 */
	public void stopSound() {
		imColRed.clearAnimation();
		imColGreen.clearAnimation();
		imColBlue.clearAnimation();
		imMeteor.clearAnimation();
		imTune.clearAnimation();
		stopSound(0);
	}

	/**
	 * Stops and releases all three players and leaves each null, so the next sound method builds a
	 * fresh one.
	 */
	private void stopSound(int id) {

		// The null checks let this run more than once in a row, as it does from onBackPressed
		// followed by onDestroy.
		if (mp0 != null) {
			mp0.stop();
			mp0.release();
			mp0 = null;
		}

		if (mp1 != null) {
			mp1.stop();
			mp1.release();
			mp1 = null;
		}

		if (mp2 != null) {
			mp2.stop();
			mp2.release();
			mp2 = null;
		}

	}

	private void holdClick() {
		// Releases every player, including mp0 from inside its own completion callback, before the
		// loop player is built.
		stopSound(0);
		try {
			mp1 = new MediaPlayer();
			mUri = Uri.parse("android.resource://" + getPackageName() + "/"
					+ R.raw.meteor_tune_holding);

			mp1.setDataSource(getApplicationContext(), mUri);
			mp1.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mp1.prepare();
			// restart on completion so the holding sound loops
			mp1.setOnCompletionListener(new OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					mp1.start();
				}
			});

			mp1.start();

		} catch (Exception e) {
		}
		conSound = 2;
	}
	
	public static class MyUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {

	    // The handler set before the first belt, which ends the app; a belt created again hands on
	    // the same one.
	    private final Thread.UncaughtExceptionHandler previous;

	    public MyUncaughtExceptionHandler() {
	        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
	        previous = current instanceof MyUncaughtExceptionHandler ? ((MyUncaughtExceptionHandler) current).previous : current;
	    }

	    @Override
	    public void uncaughtException(Thread thread, Throwable ex) {
	        // Exact class match, so subclasses of OutOfMemoryError are not dumped. Every throwable
	        // is printed, then handed on.
	        if (ex.getClass().equals(OutOfMemoryError.class)) {
	            try {
	                // Writes a heap dump to a fixed external-storage path. A failed write is only
	                // printed, and the throwable is still handed on below.
	                Debug.dumpHprofData("/sdcard/dump.hprof");
	            } catch (IOException e) {
	                e.printStackTrace();
	            }
	        }
	        ex.printStackTrace();
	        if (previous != null) {
	            previous.uncaughtException(thread, ex);
	        }
	    }
	}

}
