/*
 * Shows the ringtones held in DataCollection's parallel arrays as a list, where each row's
 * position picks its name, icon and sound. A tap plays that sound through the single `mp` player.
 * Both a new tap and the back button release the previous player first, so no more than one sound
 * plays.
 */
package velraria.henshinbelt.krmeteor;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import velraria.henshinbelt.krmeteor.util.DataCollection;

/**
 * Lists DataCollection's ringtones, one row each with its icon and name; a tap plays that row's sound.
 */
public class RingtoneActivity extends Activity {

	/**
	 * Null when nothing is playing; stopSound releases the player and clears this field.
	 */
	MediaPlayer mp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_ringtone);

		ListView lvRingtone = findViewById(R.id.lv_ringtone);
		// The row count comes from nameRingtone, so icRingtone and soundRingtone must have an
		// entry at every index it has.
		lvRingtone.setAdapter(new ArrayAdapter<String>(this, R.layout.item_ringtone,
				R.id.tv_ringtone, DataCollection.nameRingtone) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// The superclass inflates or reuses the row and fills tv_ringtone with the name;
				// only the icon is set here, from the same position.
				View row = super.getView(position, convertView, parent);
				((ImageView) row.findViewById(R.id.iv_ringtone))
						.setImageResource(DataCollection.icRingtone[position]);
				return row;
			}
		});
		lvRingtone.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				playRingtone(position);
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Stops the sound first so it does not keep playing after the screen closes.
		stopSound();
		super.onBackPressed();
	}

	private void playRingtone(int position) {
		// Releases the old player before building a new one, so tapping row 2 and then row 9
		// leaves only row 9's sound playing.
		stopSound();
		try {
			mp = new MediaPlayer();
			mp.setDataSource(getApplicationContext(), Uri.parse("android.resource://"
					+ getPackageName() + "/" + DataCollection.soundRingtone[position]));
			mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
			// prepare blocks until the resource is ready, so start can follow at once.
			mp.prepare();
			mp.start();
		} catch (Exception e) {
		}
	}

	private void stopSound() {
		// The null check lets this run safely before anything has played and when it is called
		// twice.
		if (mp != null) {
			mp.stop();
			mp.release();
			mp = null;
		}
	}
}
