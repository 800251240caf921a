/*
 * Holds three parallel tables describing sixteen sounds, where index i in each array gives the
 * icon, display label and raw audio resource of the same sound.
 */
package velraria.henshinbelt.krmeteor.util;

import velraria.henshinbelt.krmeteor.R;

public class DataCollection {
	/**
	 * Every entry is the same logo drawable, so icons don't tell sounds apart; keep sixteen
	 * entries to match the other arrays.
	 */
	public static int[] icRingtone = {
		 R.drawable.ic_logo_meteor,
		 R.drawable.ic_logo_meteor,
		 R.drawable.ic_logo_meteor,
		 R.drawable.ic_logo_meteor,
		 R.drawable.ic_logo_meteor,
		 R.drawable.ic_logo_meteor,
		 R.drawable.ic_logo_meteor,
		 R.drawable.ic_logo_meteor,
		 R.drawable.ic_logo_meteor,
		 R.drawable.ic_logo_meteor,
		 R.drawable.ic_logo_meteor,
		 R.drawable.ic_logo_meteor,
		 R.drawable.ic_logo_meteor,
		 R.drawable.ic_logo_meteor,
		 R.drawable.ic_logo_meteor,
		 R.drawable.ic_logo_meteor
	};
	public static String[] nameRingtone = {
		"Intro",
		"Tunel",
		"Meteor Ready",
		"Meteor Henshin",
		"Meteor Limit Break 1",
		"Meteor Limit Break 2",
		"Elek On",
		"Elek Limit Break",
		"Mars Ready",
		"Mars Ok",
		"Jupiter Ready",
		"Jupiter Ok",
		"Saturn Ready",
		"Saturn Ok",
		"Meteor Storm Henshin",
		"Meteor Storm Punisher"
	};
	/**
	 * Order must match nameRingtone; for example, index 3 pairs the label Meteor Henshin with the
	 * henshin_sound clip.
	 */
	public static int[] soundRingtone = {
		R.raw.intro,
		R.raw.tunel,
		R.raw.meteor_ready,
		R.raw.henshin_sound,
		R.raw.meteor_limit_break_driver,
		R.raw.meteor_limit_break_hand,
		R.raw.elek_switch_on,
		R.raw.elek_switch_limit_break,
		R.raw.mars_ready,
		R.raw.mars_ok,
		R.raw.jupiter_ready,
		R.raw.jupiter_ok,
		R.raw.saturn_ready,
		R.raw.saturn_ok,
		R.raw.meteor_storm,
		R.raw.meteor_storm_punisher
	};
}
