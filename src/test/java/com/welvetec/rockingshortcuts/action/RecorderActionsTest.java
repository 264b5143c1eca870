/*
 * Tests the photo, audio and video recording actions and their playback actions through the
 * running service, with the media folder preference pointed at a temporary folder so that created
 * files can be counted and their names matched. Activities built by Robolectric start capturing
 * only once surfaceReady replays the surface callbacks. Tests that use the DeviceMediaRecorder
 * shadow force prepare or stop to fail and check that the recorder still ends up released. Static
 * recorder, camera and sound pool fields are read by reflection after each step.
 */
package com.welvetec.rockingshortcuts.action;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.welvetec.rockingshortcuts.R;
import com.welvetec.rockingshortcuts.action.recorder.RecorderCameraActivity;
import com.welvetec.rockingshortcuts.action.recorder.RecorderMicrophoneAction;
import com.welvetec.rockingshortcuts.action.recorder.RecorderVideoActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecorderActionsTest extends RunningServiceTestBase {

	@Rule
	public TemporaryFolder m_media = new TemporaryFolder();

	private AudioManager m_audio;

	@Before
	public void useTemporaryMediaFolder() {
		// Runs before each test, and is called again inside tests to restore a usable folder after
		// a broken one.
		m_preferences.edit().putString("MEDIA_FOLDER", m_media.getRoot().getPath()).commit();
		m_audio = (AudioManager) m_application.getSystemService(Context.AUDIO_SERVICE);
	}

	/** The device's part: the activity's surface is created, then sized. */
	private static void surfaceReady(android.app.Activity activity) {
		// Reaches the activity's surface view by its id, so the activity's layout must contain
		// R.id.surface.
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) activity.findViewById(R.id.surface))
				.getFakeSurfaceHolder();
		// Loops over a copy so that a callback adding or removing holder callbacks does not
		// disturb the loop; each gets created, then a 640x480 size.
		for (SurfaceHolder.Callback callback : holder.getCallbacks().toArray(new SurfaceHolder.Callback[0])) {
			callback.surfaceCreated(holder);
			callback.surfaceChanged(holder, 0, 640, 480);
		}
	}

	/**
	 * Passing null to get works only for static fields, so this helper reads static state only.
	 */
	private static Object field(Class<?> type, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(null);
	}

	/**
	 * The device's recorder: it cannot open a file in a missing folder, and has no data to stop on
	 * while no time has passed since start.
	 */
	@Implements(MediaRecorder.class)
	public static class DeviceMediaRecorder extends ShadowMediaRecorder {
		private long m_started;

		@Implementation
		protected void prepare() {
			// Fails the way a device does when the output file's folder does not exist.
			if (!new File(getOutputPath()).getParentFile().isDirectory())
				throw new IllegalStateException("Cannot open " + getOutputPath());
			super.prepare();
		}

		@Implementation
		protected void start() {
			// The start time is kept so that stop can tell whether the clock has moved since then.
			m_started = SystemClock.uptimeMillis();
			super.start();
		}

		@Implementation
		protected void stop() {
			// The test clock stands still unless the looper is idled for some time, so a stop with
			// no idle after start lands on the same uptime and fails.
			if (SystemClock.uptimeMillis() == m_started)
				throw new RuntimeException("stop failed: no data");
			super.stop();
		}
	}

	private void useMediaFolderThatCannotBeMade() throws IOException {
		// newFile makes a regular file; used as the media folder, it cannot hold subfolders, so
		// recording setup beneath it fails.
		m_preferences.edit().putString("MEDIA_FOLDER", m_media.newFile().getPath()).commit();
	}

	private static String only(File folder) {
		String[] names = folder.list();
		// Fails unless the folder holds exactly one entry.
		assertEquals(1, names.length);
		return names[0];
	}

	@Test
	public void cameraTakesOnePictureMutedAndFinishes() throws Exception {
		m_preferences.edit().putBoolean("A1UP_REC_CAMERA_SHOW", false).putBoolean("A1UP_REC_CAMERA_MAKE_SOUND", false).commit();
		fire("Take a photo");
		Intent intent = shadowOf(m_application).getNextStartedActivity();
		// The default true means a missing extra fails the check, so the false values really
		// reached the intent.
		assertFalse(intent.getBooleanExtra("_REC_CAMERA_SHOW", true));
		assertFalse(intent.getBooleanExtra("_REC_CAMERA_MAKE_SOUND", true));

		RecorderCameraActivity activity = Robolectric.buildActivity(RecorderCameraActivity.class, intent).setup().get();
		surfaceReady(activity);
		Camera camera = (Camera) field(RecorderCameraActivity.class, "m_camera");
		// The system stream stays muted while the picture is pending; idling the looper lets the
		// queued work run, after which it is unmuted, the camera released and the activity
		// finishing.
		assertTrue(m_audio.isStreamMute(AudioManager.STREAM_SYSTEM));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(m_audio.isStreamMute(AudioManager.STREAM_SYSTEM));
		assertTrue(shadowOf(camera).isReleased());
		assertTrue(activity.isFinishing());
		// The name is IMG_ followed by an 8-digit date, an underscore and a 6-digit time.
		assertTrue(only(new File(m_media.getRoot(), "Pictures")).matches("IMG_\\d{8}_\\d{6}\\.jpg"));

		// Started again without the action arming it, it only finishes.
		RecorderCameraActivity unarmed = Robolectric.buildActivity(RecorderCameraActivity.class, intent).setup().get();
		surfaceReady(unarmed);
		// Without a press of the action before it, the activity finishes with no picture, so the
		// count stays at 1.
		assertTrue(unarmed.isFinishing());
		assertEquals(1, new File(m_media.getRoot(), "Pictures").list().length);
	}

	@Test
	public void microphoneRecordsThenStoresLastAudio() {
		m_preferences.edit().putString("A1UP_REC_MICROPHONE_HAPTIC_START", "Low x1")
				.putString("A1UP_REC_MICROPHONE_HAPTIC_STOP", "High x1").commit();
		Vibrator vibrator = (Vibrator) m_application.getSystemService(Context.VIBRATOR_SERVICE);
		fire("Record audio");
		assertEquals("Recording", ShadowToast.getTextOfLatestToast());
		// "Low x1" at start gives the pattern {0, 50}; "High x1" at stop gives {0, 200}.
		assertArrayEquals(new long[] { 0, 50 }, shadowOf(vibrator).getPattern());
		assertTrue(new File(m_media.getRoot(), "Audio").isDirectory());
		// The last-audio path is stored only when recording stops.
		assertEquals("", m_preferences.getString("LAST_AUDIO", ""));

		fire("Record audio");
		assertEquals("Stop recording", ShadowToast.getTextOfLatestToast());
		assertArrayEquals(new long[] { 0, 200 }, shadowOf(vibrator).getPattern());
		assertTrue(m_preferences.getString("LAST_AUDIO", "").matches(
				m_media.getRoot().getPath() + "/Audio/MIC_\\d{8}_\\d{6}\\.3gp"));
	}

	@Test
	@Config(shadows = DeviceMediaRecorder.class)
	public void microphoneFreesRecorderWhenPrepareFailsOrStopComesAtOnce() throws Exception {
		useMediaFolderThatCannotBeMade();
		// prepare throws on the unusable folder, so the action reports an error.
		fire("Record audio");
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error with action"));
		useTemporaryMediaFolder();
		fire("Record audio");
		assertEquals("Recording", ShadowToast.getTextOfLatestToast());

		// Taken while recording so that its state can be checked after the failing stop.
		MediaRecorder recorder = (MediaRecorder) field(RecorderMicrophoneAction.class, "m_recorder");
		fire("Record audio");
		// Stop comes at once after start with no idle and throws; the recorder must be released
		// anyway.
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
		fire("Record audio");
		// After the failed stop the toggle is back at the start: the next press records again and
		// the one after stops.
		assertEquals("Recording", ShadowToast.getTextOfLatestToast());
		fire("Record audio");
		assertEquals("Stop recording", ShadowToast.getTextOfLatestToast());
	}

	@Test
	@Config(shadows = DeviceMediaRecorder.class)
	public void videoRecorderIsFreedWhenPrepareFailsStopComesAtOnceOrSurfaceGoes() throws Exception {
		// Built directly, so these activities run without the action's press before them.
		Intent intent = new Intent(m_application, RecorderVideoActivity.class);
		useMediaFolderThatCannotBeMade();
		RecorderVideoActivity failed = Robolectric.buildActivity(RecorderVideoActivity.class, intent).setup().get();
		surfaceReady(failed);
		// prepare fails as soon as the surface is ready, so recording never begins and the
		// activity finishes.
		assertFalse(RecorderVideoActivity.isRecording);
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf((MediaRecorder) field(RecorderVideoActivity.class, "m_recorder")).getState());
		assertTrue(failed.isFinishing());

		useTemporaryMediaFolder();
		RecorderVideoActivity stopped = Robolectric.buildActivity(RecorderVideoActivity.class, intent).setup().get();
		surfaceReady(stopped);
		// Stopped with no time passed, so the shadow's stop throws; the recorder must still be
		// released.
		RecorderVideoActivity.stop();
		assertFalse(RecorderVideoActivity.isRecording);
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf((MediaRecorder) field(RecorderVideoActivity.class, "m_recorder")).getState());
		assertTrue(stopped.isFinishing());

		// Left while recording: the recording ends with its surface and is kept.
		RecorderVideoActivity left = Robolectric.buildActivity(RecorderVideoActivity.class, intent).setup().get();
		surfaceReady(left);
		// One second passes so that the later stop has data and succeeds.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) left.findViewById(R.id.surface)).getFakeSurfaceHolder();
		// Destroying the surface has to end the recording, save it as the last video and finish
		// the activity.
		holder.getCallbacks().iterator().next().surfaceDestroyed(holder);
		assertFalse(RecorderVideoActivity.isRecording);
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf((MediaRecorder) field(RecorderVideoActivity.class, "m_recorder")).getState());
		assertTrue(left.isFinishing());
		assertTrue(m_preferences.getString("LAST_VIDEO", "").startsWith(m_media.getRoot().getPath() + "/Video/VID_"));
	}

	@Test
	public void videoRecordsOnceSurfaceIsReadyAndStopsOnNextPress() {
		fire("Record video");
		// The stream is muted as soon as the action fires, before the activity exists.
		assertTrue(m_audio.isStreamMute(AudioManager.STREAM_SYSTEM));
		Intent intent = shadowOf(m_application).getNextStartedActivity();
		assertEquals(RecorderVideoActivity.class.getName(), intent.getComponent().getClassName());
		RecorderVideoActivity activity = Robolectric.buildActivity(RecorderVideoActivity.class, intent).setup().get();
		// Recording waits for the surface: false after setup, true once surfaceReady has run.
		assertFalse(RecorderVideoActivity.isRecording);
		surfaceReady(activity);
		assertTrue(RecorderVideoActivity.isRecording);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		// After a second has passed the mute is lifted while recording goes on.
		assertFalse(m_audio.isStreamMute(AudioManager.STREAM_SYSTEM));

		// A second press of the same action stops the recording and closes the activity.
		fire("Record video");
		assertFalse(RecorderVideoActivity.isRecording);
		assertTrue(activity.isFinishing());
		assertEquals("Stop recording", ShadowToast.getTextOfLatestToast());
		assertTrue(m_preferences.getString("LAST_VIDEO", "").matches(
				m_media.getRoot().getPath() + "/Video/VID_\\d{8}_\\d{6}\\.3gp"));
	}

	@Test
	public void playLastAudioLoadsOnceAndPlaysAtRate() throws Exception {
		m_preferences.edit().putString("LAST_AUDIO", "/sdcard/Audio/MIC_1.3gp")
				.putFloat("A1UP_REC_PLAY_LAST_AUDIO_RECORD_RATE", 1.5f).commit();
		fire("Play last audio record");
		fire("Play last audio record");
		Class<?> action = Class.forName("com.welvetec.rockingshortcuts.action.recorder.RecorderPlayLastAudioRecordAction");
		List<ShadowSoundPool.Playback> plays = shadowOf((SoundPool) field(action, "m_soundPool"))
				.getPathPlaybacks("/sdcard/Audio/MIC_1.3gp");
		assertEquals(2, plays.size());
		// Both plays use one sound id, so the file was loaded once and reused, with the stored
		// rate of 1.5.
		assertEquals(plays.get(0).soundId, plays.get(1).soundId);
		assertEquals(1.5f, plays.get(1).rate, 0);
		// The map of loaded files holds a single entry after both presses.
		assertEquals(1, ((java.util.Map<?, ?>) field(action, "m_lstLoadedFiles")).size());
	}

	@Test
	public void playLastVideoOpensItAsVideo() {
		m_preferences.edit().putString("LAST_VIDEO", "/sdcard/Video/VID_1.3gp").commit();
		fire("Play last video record");
		// A media scan request for the file is broadcast before the viewer is opened.
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, shadowOf(m_application).getBroadcastIntents().get(0).getAction());
		Intent view = shadowOf(m_application).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("file:///sdcard/Video/VID_1.3gp", view.getDataString());
		assertEquals("video/*", view.getType());
	}
}
