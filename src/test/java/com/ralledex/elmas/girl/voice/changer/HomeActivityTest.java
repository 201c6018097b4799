/*
 * Robolectric tests for HomeActivity, the launcher screen: its record toggle, the recording that
 * leads to FirstActivity, a recording that fails, and the back-pressed exit dialog with its store
 * search button. launch() builds the activity from the package's launch intent, so each test also
 * shows that the manifest names HomeActivity as the launcher. Results are read from shadows: the
 * MediaRecorder state and output path, the toggle's background resource, the latest alert dialog
 * and the next activity the screen started.
 */
package com.ralledex.elmas.girl.voice.changer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest
{
	private HomeActivity launch()
	{
		Context app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The launch intent comes from the manifest; this fails if another activity is the
		// launcher entry.
		assertEquals(HomeActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
	}

	private static int resId(View view)
	{
		// The background's source resource id: select while idle, unselect while recording.
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	@Test
	public void launcherShowsRecordToggle()
	{
		HomeActivity activity = launch();
		ToggleButton toggle = activity.findViewById(R.id.btnToggleRecord);
		assertTrue(toggle.isShown());
		assertEquals(R.drawable.select, resId(toggle));
	}

	@Test
	public void toggleRecordsThenOpensEffectsWithFile()
	{
		HomeActivity activity = launch();
		ToggleButton toggle = activity.findViewById(R.id.btnToggleRecord);

		toggle.performClick();
		// The activity's recorder field is read directly; its shadow exposes the state and the
		// output path.
		ShadowMediaRecorder recorder = shadowOf(activity.media_Recorder);
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
		File file = new File(recorder.getOutputPath());
		// Recordings go in a Voxbright folder in external storage, named Sound…m4a, and the file
		// exists once recording starts.
		assertEquals(new File(Environment.getExternalStorageDirectory(), "Voxbright"),
				file.getParentFile());
		assertTrue(file.getName().matches("Sound.*\\.m4a") && file.exists());
		assertEquals(R.drawable.unselect, resId(toggle));

		// The second click releases the recorder, brings back select and starts FirstActivity with
		// the file path as "filename".
		toggle.performClick();
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
		assertEquals(R.drawable.select, resId(toggle));
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(FirstActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(file.toString(), next.getStringExtra("filename"));
	}

	@Test
	public void failedRecordingOpensNothing() throws Exception
	{
		HomeActivity activity = launch();
		// A file where the folder should be: no recording file can be made there.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "Voxbright").createNewFile());
		ToggleButton toggle = activity.findViewById(R.id.btnToggleRecord);

		toggle.performClick();
		// A failed start leaves no recorder behind.
		assertNull(activity.media_Recorder);
		toggle.performClick();
		assertEquals(R.drawable.select, resId(toggle));
		// Stopping after a failed start resets the toggle but opens no effects screen.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	private AlertDialog backToExitDialog(HomeActivity activity)
	{
		activity.onBackPressed();
		// The dialog built by the back press, taken from Robolectric's record of shown alerts.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void backShowsExitDialog()
	{
		AlertDialog dialog = backToExitDialog(launch());
		assertTrue(dialog.isShowing());
		ShadowAlertDialog shadow = shadowOf(dialog);
		assertEquals("Girl Voice Changer", shadow.getTitle().toString());
		assertEquals("Are you sure?", shadow.getMessage().toString());
		ImageView icon = dialog.findViewById(android.R.id.icon);
		// The dialog icon must be the app's launcher icon.
		assertEquals(R.drawable.ic_launcher, shadowOf(icon.getDrawable()).getCreatedFromResId());
		// Exit the app calls System.exit(0), which would end the test run: it is offered, not clicked.
		assertEquals("Exit the app",
				dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
	}

	private void clickFreeApps(HomeActivity activity)
	{
		backToExitDialog(activity).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// A dialog button click reaches its listener through a posted message, so the looper must
		// run before the started intent can be read.
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void freeAppsOpensStoreSearchElseWebSearch()
	{
		HomeActivity activity = launch();
		clickFreeApps(activity);
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		// The first choice is the store app's search for the publisher.
		assertEquals("market://search?q=pub:Voxbright", store.getDataString());

		// Without a store app the market link is refused, and only a browser handles the web search.
		String web = "http://play.google.com/store/search?q=pub:Voxbright";
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
		// With this check on, starting an intent that no activity resolves throws
		// ActivityNotFoundException, so the handler has to fall back to the web link registered
		// above.
		shadowOf(activity.getApplication()).checkActivities(true);
		clickFreeApps(activity);
		// The fallback starts the web search URL that only the browser handles.
		assertEquals(web, shadowOf(activity).getNextStartedActivity().getDataString());
	}
}
