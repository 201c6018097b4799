/*
 * Robolectric tests start FirstActivity with a recording path as its "filename" extra, then check
 * its ten-row effect list and what tapping a row's right-hand icon does. Before each test, open()
 * resets the static icon array and builds a fresh activity. Taps go through tap(), icons are read
 * through icon() and assertPausedRow(), and sounds through played(). The StreamPool shadow swaps
 * in for SoundPool, so stream ids differ from sound ids and each stop can be checked.
 */
package com.ralledex.elmas.girl.voice.changer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.SoundPool;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowSoundPool.Playback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = FirstActivityTest.StreamPool.class)
public class FirstActivityTest
{
	/**
	 * Robolectric's pool gives every stream id 1, which is also the first sound's id, and keeps no
	 * stops: here every stream is 42 and each stop is kept.
	 */
	@Implements(SoundPool.class)
	public static class StreamPool extends ShadowSoundPool
	{
		/**
		 * Stream ids passed to stop, in call order.
		 */
		final List<Integer> stopped = new ArrayList<>();

		@Implementation
		protected int _play(int soundID, float left, float right, int priority, int loop, float rate)
		{
			// The superclass still records the playback, so getPathPlaybacks sees it; only the
			// returned stream id changes.
			super._play(soundID, left, right, priority, loop, rate);
			return 42;
		}

		@Implementation
		protected void stop(int streamID)
		{
			stopped.add(streamID);
		}
	}

	/**
	 * played() looks up playbacks under this same path.
	 */
	private static final String FILE = "/sdcard/Voxbright/Sound1.m4a";

	private FirstActivity activity;
	private ListView list;

	@Before
	public void open()
	{
		// ICON_RIGHT is static; a new process starts with every row on play.
		Arrays.fill(FirstActivity.ICON_RIGHT, R.drawable.icon_play);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FirstActivity.class)
				.putExtra("filename", FILE);
		// setup() takes the activity through create, start and resume, so the list is laid out
		// before a test runs.
		activity = Robolectric.buildActivity(FirstActivity.class, intent).setup().get();
		list = activity.findViewById(R.id.list_View);
	}

	private View row(int position)
	{
		// Builds a detached row from the adapter, for rows that are not laid-out children of the
		// list.
		return list.getAdapter().getView(position, null, list);
	}

	private static int icon(View row)
	{
		ImageView image = row.findViewById(R.id.list_Right);
		// The drawable's source resource id, compared against the icon ids.
		return shadowOf(image.getDrawable()).getCreatedFromResId();
	}

	private void tap(int position)
	{
		// Pending main-looper work runs before the click and again after it, so the assertions see
		// the click's full effect.
		ShadowLooper.idleMainLooper();
		list.getChildAt(position).findViewById(R.id.list_Right).performClick();
		ShadowLooper.idleMainLooper();
	}

	private void assertPausedRow(int paused)
	{
		// A paused value of -1 means no row should show pause; a row without a child view is
		// checked through row().
		for (int i = 0; i < 10; i++)
		{
			assertEquals("row " + i, i == paused ? R.drawable.icon_pase : R.drawable.icon_play,
					icon(list.getChildAt(i) != null ? list.getChildAt(i) : row(i)));
		}
	}

	private List<Playback> played()
	{
		// Playbacks the shadow recorded for FILE, oldest first.
		return shadowOf(activity.mPool).getPathPlaybacks(FILE);
	}

	@Test
	public void listsTenEffectsWithPlayIcons()
	{
		assertEquals(10, list.getAdapter().getCount());
		String[] names = { "05 Year Girl", "10 Year Girl", "15 Year Girl", "20 Year Girl",
				"30 Year Women", "40 Year Women", "45 Women", "Old Women", "High Pitch",
				"Low Pitch" };
		for (int i = 0; i < 10; i++)
		{
			assertEquals(names[i], ((TextView) row(i).findViewById(R.id.list_Text)).getText());
		}
		assertPausedRow(-1);
	}

	@Test
	public void tapPlaysRowEffectAndShowsPause()
	{
		tap(0);
		// Row 0 plays the loaded sound once at rate 1.9, with both volumes at 1.0, priority 0 and
		// no loop.
		assertEquals(Arrays.asList(new Playback(activity.voiceSound, 1.0f, 1.0f, 0, 0, 1.9f)),
				played());
		assertPausedRow(0);
	}

	@Test
	public void secondTapStopsAndReloads()
	{
		tap(3);
		int first = activity.voiceSound;
		tap(3);
		// The second tap on the same row plays nothing.
		assertEquals(1, played().size());
		// It stops stream 42, the id StreamPool returned for the first play, and not the sound id.
		assertEquals(Arrays.asList(42), ((StreamPool) Shadow.extract(activity.mPool)).stopped);
		// The file was loaded again, so voiceSound holds a new sound id.
		assertNotEquals(first, activity.voiceSound);
		assertPausedRow(-1);

		tap(3);
		// A third tap plays again, at row 3's rate of 1.3.
		assertEquals(new Playback(activity.voiceSound, 1.0f, 1.0f, 0, 0, 1.3f), played().get(1));
		assertPausedRow(3);
	}

	@Test
	public void tapOnOtherRowPlaysItAndMovesPause()
	{
		tap(2);
		tap(5);
		// Row 5 plays at rate 0.8 as the second playback, and the pause icon moves to it.
		assertEquals(new Playback(activity.voiceSound, 1.0f, 1.0f, 0, 0, 0.8f), played().get(1));
		assertPausedRow(5);
	}

	@Test
	public void backResetsRowsAndFinishes()
	{
		tap(1);
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
		// Going back resets every row of the static array to play, so a later start shows no stale
		// pause.
		for (int icon : FirstActivity.ICON_RIGHT)
		{
			assertEquals(R.drawable.icon_play, icon);
		}
	}
}
