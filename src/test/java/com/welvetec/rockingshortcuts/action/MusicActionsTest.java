/*
 * Tests the music actions by running them through the service's action runnable, with each player
 * app played by a binder stub registered for that app's service component on the shadow
 * application. Each stub writes into a shared Playlist, so a test reads the action's effect from
 * the playlist's index and playing flag and from the latest toast. The two-argument fire stores
 * the chosen player, runs the action, then idles the main looper so queued binding and toast work
 * has run before any assert. Static state kept by the actions, the pause flag and the list of
 * sound players, is reached by reflection.
 */
package com.welvetec.rockingshortcuts.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.IBinder;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.Preference;
import android.provider.MediaStore;

import com.welvetec.rockingshortcuts.action.musicplayer.MusicPlayerManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MusicActionsTest extends RunningServiceTestBase {

	/** The player apps' part: a small playlist and a playing flag behind their AIDL interfaces. */
	static final class Playlist {
		/**
		 * Three tracks make wrap-around easy to see: index 0 is "One", and one step back lands on
		 * the last track.
		 */
		final String[] m_tracks = { "One", "Two", "Three" };
		int m_index = 0;
		/**
		 * Starts true, so the first pause/resume on a freshly read player pauses it.
		 */
		boolean m_playing = true;

		void move(int step) {
			// Adding the length before the modulo keeps the sum non-negative: from index 0 with
			// step -1 it gives (0 - 1 + 3) % 3 = 2, "Three", where a plain (0 - 1) % 3 would give
			// -1.
			m_index = (m_index + step + m_tracks.length) % m_tracks.length;
		}
	}

	/**
	 * Every stub method reads or changes only the given playlist, so the test sees each call the
	 * action makes; start and play both set the flag, and stop and pause both clear it.
	 */
	static IBinder defaultPlayer(final Playlist p) {
		return new com.google.android.music.IMediaPlaybackService.Stub() {
			public boolean isPlaying() { return p.m_playing; }
			public void start() { p.m_playing = true; }
			public void stop() { p.m_playing = false; }
			public void pause() { p.m_playing = false; }
			public void play() { p.m_playing = true; }
			public void prev() { p.move(-1); }
			public void next() { p.move(1); }
			public String getTrackName() { return p.m_tracks[p.m_index]; }
		};
	}

	static IBinder valreVelPlayer(final Playlist p) {
		return new com.valreVel.androidPlayer.IMediaPlaybackService.Stub() {
			public boolean isPlaying() { return p.m_playing; }
			public void start() { p.m_playing = true; }
			public void stop() { p.m_playing = false; }
			public void pause() { p.m_playing = false; }
			public void play() { p.m_playing = true; }
			public void prev() { p.move(-1); }
			public void next() { p.move(1); }
			public String getTrackName() { return p.m_tracks[p.m_index]; }
		};
	}

	/**
	 * Differs from the other stubs in having no start method; the others differ only in which Stub
	 * type they extend.
	 */
	static IBinder cubedPlayer(final Playlist p) {
		return new org.renlafen.rockon.rockonnggl.IRockOnNextGenService.Stub() {
			public boolean isPlaying() { return p.m_playing; }
			public void stop() { p.m_playing = false; }
			public void pause() { p.m_playing = false; }
			public void play() { p.m_playing = true; }
			public void prev() { p.move(-1); }
			public void next() { p.move(1); }
			public String getTrackName() { return p.m_tracks[p.m_index]; }
		};
	}

	static IBinder htcPlayer(final Playlist p) {
		return new com.htc.music.IMediaPlaybackService.Stub() {
			public boolean isPlaying() { return p.m_playing; }
			public void start() { p.m_playing = true; }
			public void stop() { p.m_playing = false; }
			public void pause() { p.m_playing = false; }
			public void play() { p.m_playing = true; }
			public void prev() { p.move(-1); }
			public void next() { p.move(1); }
			public String getTrackName() { return p.m_tracks[p.m_index]; }
		};
	}

	private void fire(String player, String action) {
		// The player choice is committed before the action runs so that the action picks the
		// player up.
		m_preferences.edit().putString("MUS_MUSICPLAYER", player).commit();
		fire(action);
		// Binding and toasts happen through the main looper, so without this idle the asserts
		// would run before the action's work.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Playlist install(String packageName, String className, boolean htc) {
		Playlist playlist = new Playlist();
		// Registers the binder under the exact package and class name, so only a bind to that
		// component receives it.
		shadowOf(m_application).setComponentNameAndServiceForBindService(new ComponentName(packageName, className),
				htc ? htcPlayer(playlist) : defaultPlayer(playlist));
		return playlist;
	}

	@Test
	public void nextAndPreviousMoveBoundPlayer() {
		Playlist music = install("com.google.android.music", "com.android.music.MusicPlaybackService", false);
		fire("com.google.android.music", "Next track");
		assertEquals(1, music.m_index);
		// Next moves index 0 to 1, so the toast names the new track "Two".
		assertEquals("Next : Two", ShadowToast.getTextOfLatestToast());

		Playlist htc = install("com.htc.music", "com.htc.music.MediaPlaybackService", true);
		fire("HTC Music", "Previous track");
		// Previous from index 0 wraps to 2, "Three", on the HTC player only.
		assertEquals(2, htc.m_index);
		assertEquals("Previous : Three", ShadowToast.getTextOfLatestToast());
		// The first player keeps index 1, so only the chosen player was driven.
		assertEquals(1, music.m_index);
	}

	@Test
	public void pauseResumeReadsStateOnceThenAlternates() throws Exception {
		Field initPause = Class.forName("com.welvetec.rockingshortcuts.action.musicplayer.MusicPlayerPauseResumeAction")
				.getDeclaredField("m_initPause");
		initPause.setAccessible(true);
		// The flag is static and outlives one test, so it is reset to make the action read the
		// player's state on its next press.
		initPause.set(null, false);
		Playlist htc = install("com.htc.music", "com.htc.music.MediaPlaybackService", true);

		fire("HTC Music", "Pause / resume");
		// The first press reads playing as true, so it pauses.
		assertFalse(htc.m_playing);
		assertEquals("Pause", ShadowToast.getTextOfLatestToast());
		fire("HTC Music", "Pause / resume");
		assertTrue(htc.m_playing);
		assertEquals("Resume", ShadowToast.getTextOfLatestToast());
		// The state is not read again: a player paused elsewhere is paused again.
		htc.m_playing = false;
		fire("HTC Music", "Pause / resume");
		assertEquals("Pause", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void resumeKeepsCurrentTrackOnEachBoundPlayer() throws Exception {
		Field initPause = Class.forName("com.welvetec.rockingshortcuts.action.musicplayer.MusicPlayerPauseResumeAction")
				.getDeclaredField("m_initPause");
		initPause.setAccessible(true);
		// Each row holds the package, the service class to bind, and the value stored as the
		// player choice.
		String[][] players = { { "com.google.android.music", "com.android.music.MusicPlaybackService", "com.google.android.music" },
				{ "com.android.music", "com.android.music.MediaPlaybackService", "com.android.music" },
				{ "com.valreVel.androidPlayer", "com.valreVel.androidPlayer.MediaPlaybackService", "valreVel Player" },
				{ "org.renlafen.rockon.rockonnggl", "org.renlafen.rockon.rockonnggl.RockOnNextGenService", "Cubed" } };
		for (int i = 0; i < players.length; i++) {
			Playlist playlist = new Playlist();
			// Rows 2 and 3 need their own stub interfaces; the first two rows share the default
			// one.
			IBinder binder = i == 2 ? valreVelPlayer(playlist) : i == 3 ? cubedPlayer(playlist) : defaultPlayer(playlist);
			shadowOf(m_application).setComponentNameAndServiceForBindService(new ComponentName(players[i][0], players[i][1]), binder);
			// Reset for each player so each one's first press reads its state afresh.
			initPause.set(null, false);
			fire(players[i][2], "Pause / resume");
			assertFalse(players[i][2], playlist.m_playing);
			fire(players[i][2], "Pause / resume");
			assertTrue(players[i][2], playlist.m_playing);
			// Resuming must not move the track: the index stays at 0.
			assertEquals(players[i][2], 0, playlist.m_index);
		}
	}

	@Test
	public void commandIntentPlayerGetsCmdExtras() {
		HashSet<Integer> commands = new HashSet<Integer>();
		// Pause / resume is pressed twice so that both of its commands are sent; the order of the
		// resulting cmd values is not checked, since they go into a set.
		for (String action : new String[] { "Next track", "Previous track", "Pause / resume", "Pause / resume" }) {
			fire("PowerAMP", action);
			Intent command = shadowOf(m_application).getNextStartedService();
			assertEquals("com.lanvobex.audioplayer.API_COMMAND", command.getAction());
			assertEquals("com.lanvobex.audioplayer", command.getPackage());
			// A missing extra would add the default 0, which is not in the expected set, and the
			// equality check would fail.
			commands.add(command.getIntExtra("cmd", 0));
		}
		assertEquals(new HashSet<Integer>(Arrays.asList(4, 5, 2, 3)), commands);
	}

	@Test
	public void unknownPlayerBindsNothingAndDisconnectClearsPlayer() {
		// Both the empty and the unrecognised player names must bind no service and show no toast.
		fire("", "Next track");
		fire("Unknown player", "Next track");
		assertTrue(shadowOf(m_application).getBoundServiceConnections().isEmpty());
		assertNull(ShadowToast.getLatestToast());

		install("com.google.android.music", "com.android.music.MusicPlaybackService", false);
		fire("com.google.android.music", "Next track");
		// The action's single bind comes first in the list of connections, and it is the manager.
		MusicPlayerManager manager = (MusicPlayerManager) shadowOf(m_application).getBoundServiceConnections().get(0);
		assertTrue(manager.getMediaPlayer() != null);
		// Simulates the player's service going away; the manager then has to drop its player.
		manager.onServiceDisconnected(new ComponentName("com.google.android.music", "com.android.music.MusicPlaybackService"));
		assertNull(manager.getMediaPlayer());
	}

	/** The media provider's part: two audio files. */
	public static class AudioProvider extends ContentProvider {
		public boolean onCreate() { return true; }
		public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
			// Each row has four values, so the query must ask for exactly four columns or
			// MatrixCursor rejects the row.
			MatrixCursor cursor = new MatrixCursor(columns);
			cursor.addRow(new Object[] { 1, "/sdcard/Music/bell.ogg", "bell.ogg", 10 });
			cursor.addRow(new Object[] { 2, "/sdcard/Music/gong.ogg", "gong.ogg", 20 });
			return cursor;
		}
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String selection, String[] args) { return 0; }
		public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	@SuppressWarnings("unchecked")
	@Test
	public void playSoundPlaysStoredFileAndStopsPlayingSounds() throws Exception {
		// Only paths registered here can be prepared by the shadow player: bell.ogg gets a 5000 ms
		// duration and no preparation delay, while missing.ogg has no entry.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/Music/bell.ogg"), new ShadowMediaPlayer.MediaInfo(5000, 0));
		Field players = Class.forName("com.welvetec.rockingshortcuts.action.musicplayer.MusicPlayerPlaySoundAction")
				.getDeclaredField("m_mediaPlayers");
		players.setAccessible(true);
		// The static list of live players is held here and checked again after each later fire.
		List<MediaPlayer> playing = (List<MediaPlayer>) players.get(null);

		m_preferences.edit().putString("A1UP_MUS_SOUND", "/sdcard/Music/bell.ogg").putBoolean("A1UP_MUS_SOUND_LOOP", true).commit();
		fire("", "Play sound");
		assertEquals(1, playing.size());
		assertTrue(playing.get(0).isPlaying());
		assertTrue(playing.get(0).isLooping());
		MediaPlayer first = playing.get(0);

		fire("", "Play sound");
		// With a sound already playing, the second press stops and releases it rather than
		// starting another.
		assertTrue(playing.isEmpty());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());

		// An unknown path prints its error and plays nothing.
		m_preferences.edit().putString("A1UP_MUS_SOUND", "/sdcard/Music/missing.ogg").commit();
		fire("", "Play sound");
		assertTrue(playing.isEmpty());

		// Registering under the media store authority routes the action's query to AudioProvider.
		Robolectric.buildContentProvider(AudioProvider.class).create(MediaStore.AUTHORITY);
		m_preferences.edit().putString("A1UP_MUS_SOUND", "/sdcard/Music/gong.ogg").commit();
		List<Preference> preferences = new ActionManager(m_service.get()).getAction("Play sound")
				.createActionPreferences("A1UP");
		ListPreference sounds = (ListPreference) preferences.get(0);
		assertEquals(Arrays.asList("bell.ogg", "gong.ogg"), Arrays.asList(sounds.getEntries()));
		assertEquals("/sdcard/Music/bell.ogg", sounds.getEntryValues()[0]);
		// The summary shows the display name of the path committed just above.
		assertEquals("gong.ogg", sounds.getSummary());
		assertEquals("A1UP_MUS_SOUND_STOP", preferences.get(1).getKey());
		assertEquals("A1UP_MUS_SOUND_LOOP", preferences.get(2).getKey());
	}
}
