/*
 * Plays one recorded audio file back at a rate picked from a ten-row list, which changes its pitch
 * and speed. onCreate loads the file named by the "filename" extra into a single-stream SoundPool.
 * Each row's right icon toggles play and stop through Voice_Change. previous_position and counter
 * remember whether the same row was tapped twice in a row. ICON_RIGHT is a static array that the
 * adapter draws from and the click handler rewrites, so its icon state is shared by every instance
 * of this screen. A back press shows a loaded interstitial first; otherwise it stops and releases
 * the pool and leaves.
 */
package com.ralledex.elmas.girl.voice.changer;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

public class FirstActivity extends Activity
{

	/**
	 * Sound id returned by load and used by play; Voice_Change replaces it each time a row is
	 * toggled off.
	 */
	int voiceSound;
	/**
	 * The stream that play last started. stop takes this id, not the sound id.
	 */
	int voiceStream;
	/**
	 * One icon per row, indexed like list_text; the click handler rewrites entries and getView
	 * reads them, so a change shows after the next redraw.
	 */
	static final int[] ICON_RIGHT = new int[] {
			R.drawable.icon_play, R.drawable.icon_play,
			R.drawable.icon_play, R.drawable.icon_play,
			R.drawable.icon_play, R.drawable.icon_play,
			R.drawable.icon_play, R.drawable.icon_play,
			R.drawable.icon_play, R.drawable.icon_play, };

	static final int[] ICON_LEFT = new int[] {
			R.drawable.example01, R.drawable.example02,
			R.drawable.example03, R.drawable.example04,
			R.drawable.example05, R.drawable.example06,
			R.drawable.example07, R.drawable.example08,
			R.drawable.example09, R.drawable.example10, };

	String recording_filename;
	/**
	 * The row count comes from this array, so ICON_LEFT and ICON_RIGHT need at least this many
	 * entries for getView to index them.
	 */
	String[] list_text = { "05 Year Girl", "10 Year Girl", "15 Year Girl",
			"20 Year Girl", "30 Year Women", "40 Year Women", "45 Women",
			"Old Women", "High Pitch", "Low Pitch" };
	SoundPool mPool;
	/**
	 * Starts at 100, a position no row has, so the first tap on any row counts as new and plays.
	 */
	int previous_position = 100;
	/**
	 * 1 means the last tap started playback at previous_position, 2 means it stopped it; it is
	 * passed to Voice_Change as check.
	 */
	int counter = 1;
	ArrayList<CustomListViewItems> array_List_Items;
	CustomAdapter list_View_Adapter;
	ListView list_View;
	InterstitialAd mInterstitialAd;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.firstactivity);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		// Create an ad.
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


		// Advertise
		AdView mAdView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		
		// With one stream allowed, starting a play makes room by stopping the stream already
		// sounding, so at most one rate plays at a time.
		mPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);

		list_View = findViewById(R.id.list_View);

		
	
		Bundle b = getIntent().getExtras();
		if (b != null)
			recording_filename = b.getString("filename");
		Log.d("TAG", "filename:" + recording_filename);
		// Loading runs in the background; the returned id is what play and the reload in
		// Voice_Change use.
		voiceSound = mPool.load(recording_filename, 0);

		
		list_View.setDivider(new ColorDrawable(
				getResources().getColor(R.color.sweet_dialog_bg_color)));
		list_View.setDividerHeight(6);

		
		list_View.setAdapter(new CustomAdapter(this, ICON_LEFT, list_text,
				ICON_RIGHT));

	}

	/**
	 * Inflates the layout again and gives the new list a fresh adapter, so list_View must be
	 * looked up again; the ad views in the new layout are not loaded here.
	 */
	public void List_Item_Refresh()
	{
		setContentView(R.layout.firstactivity);
		list_View = findViewById(R.id.list_View);


		list_View.setDivider(new ColorDrawable(
				getResources().getColor(R.color.sweet_dialog_bg_color)));
		list_View.setDividerHeight(6);

	
		list_View.setAdapter(new CustomAdapter(this, ICON_LEFT, list_text,
				ICON_RIGHT));

	}

	/**
	 * The constructor ignores the arrays it is given, and the other methods read the outer fields,
	 * so edits to ICON_RIGHT show after notifyDataSetChanged.
	 */
	public class CustomAdapter extends BaseAdapter
	{

		public CustomAdapter(FirstActivity voiceActivity, int[] iconLeft,
				String[] listText, int[] iconRight)
		{
			this.context = voiceActivity;

		}

		Context context;

		@Override
		public int getCount()
		{

			return list_text.length;
		}

		@Override
		public Object getItem(int position)
		{

			return null;
		}

		@Override
		public long getItemId(int position)
		{

			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{

			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(LAYOUT_INFLATER_SERVICE);
			// A new row is inflated on every call; convertView is not reused.
			View rowview = inflater.inflate(R.layout.listviewcustom, null);


			ImageView img_save = rowview.findViewById(R.id.list_Lift);
			TextView txtTitle = rowview.findViewById(R.id.list_Text);
			ImageView img2play_pause = rowview
					.findViewById(R.id.list_Right);

			img_save.setImageResource(ICON_LEFT[position]);

			txtTitle.setText(list_text[position]);

			img2play_pause.setImageResource(ICON_RIGHT[position]);

			img2play_pause.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					// Tap row 3 first: 100 is not 3, so row 3 gets the pause icon,
					// previous_position becomes 3, counter 1, and it plays at rate 1.3. Tap row 3
					// again: the icon goes back to play, counter becomes 2, and the stream stops.
					// A third tap sees counter 2, so it plays again.
					for (int i = 0; i < ICON_RIGHT.length; i++)
					{
						ICON_RIGHT[i] = R.drawable.icon_play;
					}
					if (previous_position == position && counter == 1)
					{
						ICON_RIGHT[position] = R.drawable.icon_play;
						counter = 2;
					} else
					{
						ICON_RIGHT[position] = R.drawable.icon_pase;
						previous_position = position;
						counter = 1;
					}

					// Redraws every row so only the tapped row can show the pause icon.
					notifyDataSetChanged();
					Voice_Change(counter, position);
				}

			});

			img_save.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{


				}

			});

			return rowview;
		}

	}

	/**
	 * check comes from counter; pos picks the rate, where 1.0 is normal speed, above it is higher
	 * and faster and below it lower and slower. Rows 6, 7 and 9 share 0.6.
	 */
	public void Voice_Change(int check, int pos)
	{
		// Check 2 means the row was toggled off. The file is loaded again so voiceSound holds
		// a new id for the next play.
		if (check == 2)
		{
			mPool.stop(voiceStream);
			voiceSound = mPool.load(recording_filename, 0);
		} else
			switch (pos)
			{
			case 0:
				voiceStream = mPool.play(voiceSound, 1.0f, 1.0f, 0, 0, 1.9f);
				break;

			case 1:
				voiceStream = mPool.play(voiceSound, 1.0f, 1.0f, 0, 0, 1.6f);
				break;

			case 2:
				voiceStream = mPool.play(voiceSound, 1.0f, 1.0f, 0, 0, 1.4f);
				break;

			case 3:
				voiceStream = mPool.play(voiceSound, 1.0f, 1.0f, 0, 0, 1.3f);
				break;

			case 4:
				voiceStream = mPool.play(voiceSound, 1.0f, 1.0f, 0, 0, 0.95f);
				break;

			case 5:
				voiceStream = mPool.play(voiceSound, 1.0f, 1.0f, 0, 0, 0.8f);
				break;

			case 6:
				voiceStream = mPool.play(voiceSound, 1.0f, 1.0f, 0, 0, 0.6f);
				break;

			case 7:
				voiceStream = mPool.play(voiceSound, 1.0f, 1.0f, 0, 0, 0.6f);
				break;

			case 8:
				// Row 8 alone uses priority 1 and loop 1, so the sound plays twice.
				voiceStream = mPool.play(voiceSound, 1.0f, 1.0f, 1, 1, 3.0f);
				break;

			case 9:
				voiceStream = mPool.play(voiceSound, 1.0f, 1.0f, 0, 0, 0.6f);
				break;

			default:
				break;
			}

	}

	/**
	 * When an ad is loaded, the screen stays until it closes. The listener set below then requests
	 * another ad, and either shows that one if it is already loaded or resets icons, frees the
	 * pool and finishes.
	 */
	public void onBackPressed()
	{
		if (mInterstitialAd.isLoaded())
		{
			mInterstitialAd.show();
		} else
		{
			for (int i = 0; i < ICON_RIGHT.length; i++)
			{
				ICON_RIGHT[i] = R.drawable.icon_play;
			}
			// stop needs the stream id from the last play, not the sound id; after release the
			// pool can no longer play.
			mPool.stop(voiceStream);
			mPool.release();
			super.onBackPressed();
		}
		
		mInterstitialAd.setAdListener(new AdListener() {
		    @Override
		    public void onAdClosed()
		    {
		    	requestNewInterstitialAd();
		    	if (mInterstitialAd.isLoaded())
				{
					mInterstitialAd.show();
				} else
				{
					for (int i = 0; i < ICON_RIGHT.length; i++)
					{
						ICON_RIGHT[i] = R.drawable.icon_play;
					}
					mPool.stop(voiceStream);
					mPool.release();
					finish();
				}				
		        
		    }
		});
	}
	
	@Override
	protected void onDestroy()
	{
		// The pool goes however the screen ends, not only on a back press.
		mPool.release();
		super.onDestroy();
	}

	/**
	 * Fills the one InterstitialAd so isLoaded can be true on the next back press.
	 */
	private void requestNewInterstitialAd() {
	    AdRequest adRequest = new AdRequest.Builder().build();
		mInterstitialAd.loadAd(adRequest);
	}

}
