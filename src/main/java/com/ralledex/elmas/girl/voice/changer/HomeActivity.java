/*
 * Records microphone audio into a new .m4a file and opens FirstActivity with that file's path. A
 * toggle button drives the flow: checking it starts Voice_Recording, or starts it when a loaded
 * interstitial is closed, and unchecking it stops the recorder and passes audioTempfile as the
 * "filename" extra. media_Recorder and audioTempfile are the state the two branches share, so a
 * file is handed on only after a recorder made for it stops cleanly. A back press shows the
 * interstitial or an exit dialog.
 */
package com.ralledex.elmas.girl.voice.changer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.IOException;

@SuppressWarnings("deprecation")
public class HomeActivity extends Activity
{
	AnimationDrawable anim;

	String app_package;
	/**
	 * Set on each Voice_Recording call; the unchecked branch reads it to build the extra.
	 */
	File audioTempfile;

	/**
	 * Non-null from the moment Voice_Recording creates it until the unchecked branch releases it
	 * and sets it to null.
	 */
	MediaRecorder media_Recorder;
	ToggleButton btnToggleRecord;

	InterstitialAd mInterstitialAd;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_activity);
		getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		app_package = getApplicationContext().getPackageName();
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));

		mInterstitialAd.setAdListener(new AdListener()
		{
			@Override
			public void onAdClosed()
			{
				requestNewInterstitialAd();
			}
		});

		requestNewInterstitialAd();

		AdView mAdView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		btnToggleRecord = findViewById(R.id.btnToggleRecord);
		// Clearing all three texts leaves the toggle showing only its background drawable.
		btnToggleRecord.setText(null);
		btnToggleRecord.setTextOn(null);
		btnToggleRecord.setTextOff(null);

		btnToggleRecord
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
				{

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked)
					{
						if (isChecked)
						{
							// When an ad is loaded, recording does not start now; the listener set
							// below starts it when the ad closes.
							if (mInterstitialAd.isLoaded())
							{
								mInterstitialAd.show();
							} else
							{
								try
								{
									btnToggleRecord.setText(null);
									btnToggleRecord.setTextOn(null);
									btnToggleRecord.setTextOff(null);
									btnToggleRecord
											.setBackgroundResource(R.drawable.unselect);
									// A failure in createTempFile or prepare is only logged; the
									// button stays checked with the recording background.
									Voice_Recording();
								} catch (IllegalStateException e)
								{
									e.printStackTrace();
								} catch (IOException e)
								{
									e.printStackTrace();
								}

							}
							// This listener stays on the ad, so each later close also starts a
							// recording, until onBackPressed installs its own listener.
							mInterstitialAd.setAdListener(new AdListener()
							{
								@Override
								public void onAdClosed()
								{
									requestNewInterstitialAd();

									try
									{
										btnToggleRecord.setText(null);
										btnToggleRecord.setTextOn(null);
										btnToggleRecord.setTextOff(null);
										btnToggleRecord
												.setBackgroundResource(R.drawable.unselect);
										Voice_Recording();
									} catch (IllegalStateException e)
									{
										e.printStackTrace();
									} catch (IOException e)
									{
										e.printStackTrace();
									}

								}
							});
						} else
						{
							btnToggleRecord.setText(null);
							btnToggleRecord.setTextOn(null);
							btnToggleRecord.setTextOff(null);

							// The recorder is stopped and released before the file is handed on. There is
							// no recorder when recording failed to start, and stop throws when it got no
							// audio: then no file is handed on.
							boolean recorded = false;
							if (media_Recorder != null)
							{
								try
								{
									media_Recorder.stop();
									recorded = true;
								} catch (RuntimeException e)
								{
									e.printStackTrace();
								}
								media_Recorder.release();
								media_Recorder = null;
							}

							btnToggleRecord
									.setBackgroundResource(R.drawable.select);
							if (!recorded)
								return;
							// Full path of the new file, read by FirstActivity as its "filename"
							// extra.
							String filename = audioTempfile.toString();
							
							Log.d("TAG", "AudioTempfile:"+audioTempfile);
							Log.d("TAG", "fileeee:"+filename);
							
							// Open the voice effects screen with the recording
							Intent i = new Intent(HomeActivity.this,FirstActivity.class);
							i.putExtra("filename", filename);
							startActivity(i);
						}
					}
				});
	}

	/**
	 * The calls run in the order MediaRecorder needs: source, format, encoder, output file,
	 * prepare, start. Setting them out of order throws IllegalStateException.
	 */
	public void Voice_Recording() throws IllegalStateException, IOException
	{
		File sampleRec = new File(Environment.getExternalStorageDirectory()
				.getAbsoluteFile(), "Voxbright");
		// The result of mkdirs is ignored; it is false when the folder already exists, and
		// createTempFile then uses that folder.
		sampleRec.mkdirs();

		try
		{
			// Each call gets a new unique name, so earlier recordings are kept. If this fails, the
			// error goes to the caller before a recorder is made.
			audioTempfile = File.createTempFile("Sound", ".m4a", sampleRec);
		} catch (Exception e)
		{
			Log.e("TAG", "sdcard error");
			throw e;
		}
		media_Recorder = new MediaRecorder();
		media_Recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		media_Recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
		media_Recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
		media_Recorder.setOutputFile(audioTempfile.getAbsolutePath());
		media_Recorder.prepare();
		media_Recorder.start();
	}

	/**
	 * When an ad is loaded it is shown, and the listener below opens the exit dialog once the ad
	 * closes; it also requests a new ad for the next time.
	 */
	public void onBackPressed()
	{
		if (mInterstitialAd.isLoaded())
		{
			mInterstitialAd.show();
		} else
		{
			open_Alert_Dialog();

		}
		mInterstitialAd.setAdListener(new AdListener()
		{
			@Override
			public void onAdClosed()
			{
				requestNewInterstitialAd();
				open_Alert_Dialog();
			}
		});

	}

	@Override
	protected void onDestroy()
	{
		// A recording still running when the screen ends frees the microphone.
		if (media_Recorder != null)
			media_Recorder.release();
		super.onDestroy();
	}

	/**
	 * The positive button opens a store search through the market scheme and falls back to a web
	 * address when no app handles that scheme; the neutral button exits.
	 */
	private void open_Alert_Dialog()
	{
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setTitle("Girl Voice Changer");
		alertDialogBuilder.setIcon(R.drawable.ic_launcher);
		alertDialogBuilder.setMessage("Are you sure?");

		alertDialogBuilder.setPositiveButton("Free Apps",
				new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int id)
					{
						try
						{
							startActivity(new Intent(Intent.ACTION_VIEW, Uri
									.parse("market://search?q=pub:Voxbright")));
						} catch (ActivityNotFoundException anfe)
						{
							startActivity(new Intent(
									Intent.ACTION_VIEW,
									Uri.parse("http://play.google.com/store/search?q=pub:Voxbright")));

						}
					}
				});

		alertDialogBuilder.setNeutralButton("Exit the app",
				new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int id)
					{
						// Ends the whole process at once instead of finishing this activity.
						System.exit(0);

					}
				});

		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();

	}

	/**
	 * Refills the interstitial so that isLoaded can be true on the next toggle or back press.
	 */
	private void requestNewInterstitialAd()
	{
		AdRequest adRequest = new AdRequest.Builder().build();
		mInterstitialAd.loadAd(adRequest);
	}

}
