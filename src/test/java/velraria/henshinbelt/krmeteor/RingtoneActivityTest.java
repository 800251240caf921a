/*
 * Opens the ringtone list from the belt screen's button and checks that there are 16 rows, each
 * with its DataCollection name and the logo icon. It then plays two rows in turn and checks that
 * each earlier player is released when the next sound starts or when back is pressed.
 */
package velraria.henshinbelt.krmeteor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static velraria.henshinbelt.krmeteor.MeteorBeltActivityTest.assertPlaying;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import velraria.henshinbelt.krmeteor.util.DataCollection;

@RunWith(RobolectricTestRunner.class)
public class RingtoneActivityTest {

	@Test
	public void ringtoneButtonOpensTheListAndEachRowPlaysItsOwnSound() {
		// This class has no setUp of its own, so it sets the one-second media info itself; the
		// frame clock is left running.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		MeteorBeltActivity belt = MeteorBeltActivityTest.open();
		belt.findViewById(R.id.rl_ringtone).performClick();
		Intent intent = shadowOf(belt).getNextStartedActivity();
		assertEquals(RingtoneActivity.class.getName(), intent.getComponent().getClassName());

		// Builds the activity from the intent the belt recorded, because Robolectric only records
		// a started activity and does not launch it.
		RingtoneActivity ringtone = Robolectric.buildActivity(RingtoneActivity.class, intent).setup().get();
		ListView list = ringtone.findViewById(R.id.lv_ringtone);
		assertEquals(16, list.getCount());
		for (int i = 0; i < 16; i++) {
			// Passing a null convertView makes the adapter inflate a fresh row for each position.
			View row = list.getAdapter().getView(i, null, list);
			assertEquals(DataCollection.nameRingtone[i], ((TextView) row.findViewById(R.id.tv_ringtone)).getText());
			ImageView icon = row.findViewById(R.id.iv_ringtone);
			// Every row's icon resolves to the same drawable.
			assertEquals(R.drawable.ic_logo_meteor, shadowOf(icon.getDrawable()).getCreatedFromResId());
		}

		// The view is null here; only the position and id reach onItemClick, which then plays
		// soundRingtone[2].
		list.performItemClick(null, 2, 2);
		MediaPlayer first = ringtone.mp;
		assertPlaying(DataCollection.soundRingtone[2], first);
		list.performItemClick(null, 9, 9);
		// END is the state a player reaches after release, which shows the first player was
		// released before the second was created.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
		MediaPlayer second = ringtone.mp;
		assertPlaying(DataCollection.soundRingtone[9], second);

		ringtone.onBackPressed();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(second).getState());
		assertTrue(ringtone.isFinishing());
	}
}
