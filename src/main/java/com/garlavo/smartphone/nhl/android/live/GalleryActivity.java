/*
 * Shows a full-screen, swipeable photo gallery for a game, a special event or a playoff game.
 * onCreate restores the position and gallery type, binds the loading and gallery views, and then
 * starts GalleryTask. That task fetches the photo list off the main thread and returns it in a map
 * keyed by a status code. onPostExecute either stores the photos in mPhotos and builds a
 * LazyGallery over them, or shows a message in the loading panel. The adapter records the visible
 * position in mCurrPos, which onSaveInstanceState keeps, and mFinished stops late task callbacks
 * from touching views after onDestroy.
 */
package com.garlavo.smartphone.nhl.android.live;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garlavo.android.base.activity.BaseActivity;
import com.garlavo.android.base.bean.Photo;
import com.garlavo.android.base.component.LazyGallery;
import com.garlavo.android.base.connection.LazyImageFetcher;
import com.garlavo.android.base.connection.exception.ConnectionException;
import com.garlavo.android.base.connection.exception.NotFoundException;
import com.garlavo.android.base.connection.exception.ParserException;
import com.garlavo.android.nhl.GameUrls;
import com.garlavo.android.nhl.bean.schedule.Game;
import com.garlavo.android.nhl.service.GalleryParser;
import com.garlavo.android.nhl.service.events.PhotoParser;
import com.garlavo.android.nhl.staticdata.Params;

import java.util.HashMap;
import java.util.Map;

public class GalleryActivity extends BaseActivity {
	
	/**
	 * Default start position, and also the lower bound that initStates clamps a restored position
	 * to.
	 */
	private static final int NONE_POS = 0;
	
	/**
	 * These three Intent extras are read only for GALLERY_FOR_PLAYOFF; a missing type or number
	 * defaults to -1.
	 */
	public static final String KEY_GALLERY_GAME_SEASON = "KEY_GALLERY_GAME_SEASON";
	
	public static final String KEY_GALLERY_GAME_TYPE = "KEY_GALLERY_GAME_TYPE";
	
	public static final String KEY_GALLERY_GAME_NUMBER = "KEY_GALLERY_GAME_NUMBER";
	
	private static final String KEY_POS = "GalleryActivity/Pos";
	
	private static final String KEY_TYPE = "GalleryActivity/Type";
	
	/**
	 * Marks a type that was not restored from saved state, so initStates falls back to the type in
	 * GlobalData.
	 */
	private static final byte NONE_TYPE = -1;
	
	private int mCurrPos = NONE_POS;
	
	private byte mGalleryType = NONE_TYPE;
	
	private Photo[] mPhotos;
	
	private View mLoadingPanel;
	
	private TextView mLoadingInfoText;
	
	private ProgressBar mLoadingBar;
	
	private LinearLayout mGalleryContainer;
	
	private TextView mGalleryText1;
	
	private TextView mGalleryText2;
	
	private LazyGallery mLazyGallery;
	
	private LazyImageFetcher mLazyImageFetcher;
	
	/**
	 * Set in onDestroy and checked in onPreExecute and onPostExecute, so a task that finishes
	 * after the activity is gone leaves the views alone.
	 */
	private boolean mFinished;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.fullscreen_gallery);

		// Must run before getData, because GalleryTask copies mGalleryType when it is constructed.
		initStates(savedInstanceState);

		mFinished = false;

		// Must precede getData, because execute calls onPreExecute at once on this thread, and
		// onPreExecute uses the loading views bound here.
		initGallery();
		
		getData();

	}

	private void initStates(Bundle savedInstanceState) {
		GlobalData globalData = getGlobalData();
		
		if (savedInstanceState != null) {
			// Saved state wins over GlobalData. A recreated activity that had shown the third
			// photo restores position 2 and its own gallery type.
			mCurrPos = savedInstanceState.getInt(KEY_POS, NONE_POS);
			mGalleryType = savedInstanceState.getByte(KEY_TYPE, NONE_TYPE);
		}

		// Keeps a negative saved position from reaching the gallery, so -3 becomes 0.
		mCurrPos = Math.max(mCurrPos, NONE_POS);

		if (mGalleryType == NONE_TYPE) {
			mGalleryType = globalData._galleryType;
		}

		// The global type is consumed once and reset to the game gallery, so a later launch that
		// sets nothing gets a game gallery. A recreated activity relies on its saved type instead.
		globalData._galleryType = GlobalData.GALLERY_FOR_GAME;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();

		mFinished = true;

		if (mLazyGallery != null) {
			mLazyGallery.destory();
			mLazyGallery = null;
		}

		if (mLazyImageFetcher != null) {
			mLazyImageFetcher.destroy();
			mLazyImageFetcher = null;
		}

		// Views and the fetcher are released above before requesting a collection, and both are
		// null-checked because displayGallery may never have run.
		System.gc();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putInt(KEY_POS, mCurrPos);
		outState.putByte(KEY_TYPE, mGalleryType);
		super.onSaveInstanceState(outState);
	}

	private void initGallery() {

		mLoadingPanel = findViewById(R.id.LoadingPanel);

		mLoadingInfoText = (TextView)findViewById(R.id.LoadingInfoText);

		mLoadingBar = (ProgressBar)findViewById(R.id.LoadingBar);

		mGalleryContainer = (LinearLayout)findViewById(R.id.Gallery_Container);

		mGalleryText1 = (TextView)findViewById(R.id.Gallery_Text1);

		mGalleryText2 = (TextView)findViewById(R.id.Gallery_Text2);

	}
	
	private void getData() {
		// Passes a single null element; doInBackground ignores its parameters and reads only
		// galleryType.
		new GalleryTask(mGalleryType).execute(new Void[] { null });
	}
	
	private void displayGallery() {
		mLazyImageFetcher = new LazyImageFetcher();

		// mCurrPos is the initial position; it is NONE_POS on a first launch or the restored
		// position after recreation.
		mLazyGallery = new LazyGallery(new LazyGallery.NGalleryAdapter<LinearLayout>() {

			private static final int ID_NONE = -1;

			private static final int MAX_READY = 3;

			// Id of the screen currently shown. It stays ID_NONE until the first onScreenChanged,
			// so no image task has priority before then.
			private long currentId = ID_NONE;

			@Override
			public Context getApplicationContext() {
				return GalleryActivity.this;
			}

			@Override
			public int getCount() {
				return mPhotos.length;
			}

			@Override
			public LinearLayout createView(Context context) {
				return (LinearLayout)LayoutInflater.from(context).inflate(
					R.layout.gallery_item, null);
			}

			@Override
			public void refreshView(final long id, LinearLayout layout, int pos) {
				String imageUrl = mPhotos[pos].getBasePhotoURL();

				ImageView imageView = findImage(layout);
				ProgressBar progressBar = findProgressBar(layout);

				// Each page registers a task for its photo URL, its image view and its progress
				// bar, with MAX_READY passed along. Only the task whose view id matches the
				// visible screen reports priority, and generateId turns that view id into a
				// string.
				mLazyImageFetcher.register(new LazyImageFetcher.ImageTask(imageUrl, imageView,
					progressBar) {

					@Override
					public boolean hasPriority() {
						return currentId != ID_NONE && id == currentId;
					}

					@Override
					public String generateId() {
						return "" + id;
					}
				}, MAX_READY);
			}

			@Override
			public void onScreenChanged(long id, LinearLayout screen,
					int position) {
				mCurrPos = position;
				currentId = id;
				Photo photo = mPhotos[position];
				// Positions are 0-based, so position 0 out of 12 photos shows "1 of 12".
				mGalleryText1.setText((position + 1) + " of " + getCount());
				mGalleryText2.setText(photo.getPhotoDescription());

			}

			@Override
			public void destoryView(LinearLayout layout) {
				// Clearing the drawable lets a recycled or discarded page drop its bitmap.
				findImage(layout).setImageDrawable(null);
			}

			private ImageView findImage(View layout) {
				return (ImageView)layout.findViewById(R.id.Gallery_ImageView);
			}

			private ProgressBar findProgressBar(View layout) {
				return (ProgressBar)layout.findViewById(R.id.LoadingBar);
			}

		}, mCurrPos);
		
		mGalleryContainer.addView(mLazyGallery);
	}
	
	private class GalleryTask extends
			AsyncTask<Void, Void, Map<Integer, Photo[]>> {

		/**
		 * This default is always overwritten by the constructor with the activity's type.
		 */
		byte galleryType = GlobalData.GALLERY_FOR_GAME;

		GalleryTask(byte galleryType) {
			super();
			this.galleryType = galleryType;
		}

		@Override
		protected void onPreExecute() {
			if (!mFinished) {
				mLoadingPanel.setVisibility(View.VISIBLE);
				mLoadingInfoText.setText("");
				mLoadingInfoText.setVisibility(View.GONE);
				mLoadingBar.setVisibility(View.VISIBLE);
			}
		}

		// Result keys: 4 = photos, 5 = not found, 6 = parser error, 7 = connection error.
		@Override
		protected Map<Integer, Photo[]> doInBackground(Void... params) {
			Map<Integer, Photo[]> result = new HashMap<Integer, Photo[]>();
			try {
				switch (galleryType) {

					case GlobalData.GALLERY_FOR_GAME: {
						// For the game gallery, GlobalData._game must already hold the selected
						// game.
						Game game = getGlobalData()._game;
						String season = game.getSeason();
						int gameType = game.getGameType();
						int gameNumber = game.getGameNumber();

						Photo[] photos = GalleryParser.parse(season, gameType,
							gameNumber);
						result.put(Params.STATUS_DATA_READY, photos);
					}
						break;

					case GlobalData.GALLERY_FOR_WC: {
						String url = GameUrls.getWinterClassicPhotoFeed();
						Photo[] photos = PhotoParser
							.parse(url);
						result.put(Params.STATUS_DATA_READY, photos);
					}
						break;

					case GlobalData.GALLERY_FOR_AS: {
						String url = GameUrls.getAllStarPhotoFeed();
						Photo[] photos = PhotoParser
							.parse(url);
						result.put(Params.STATUS_DATA_READY, photos);
					}
						break;
					case GlobalData.GALLERY_FOR_HC: {
						String url = GameUrls.getHeritageClassicPhotoFeed();
						Photo[] photos = PhotoParser
							.parse(url);
						result.put(Params.STATUS_DATA_READY, photos);
					}
						break;

					case GlobalData.GALLERY_FOR_PLAYOFF: {
						Intent intent = getIntent();
						String season = intent.getStringExtra(KEY_GALLERY_GAME_SEASON);
						int gameType = intent.getIntExtra(KEY_GALLERY_GAME_TYPE, -1);
						int gameNumber = intent.getIntExtra(KEY_GALLERY_GAME_NUMBER, -1);

						Photo[] photos = GalleryParser.parse(season, gameType,
							gameNumber);
						result.put(Params.STATUS_DATA_READY, photos);
					}
						break;

					default:
						return null;
				}
			} catch (NotFoundException e) {
				result.put(Params.STATUS_DATA_NOT_FOUND, null);
			} catch (ParserException e) {
				result.put(Params.STATUS_DATA_PARSE_ERROR, null);
			} catch (ConnectionException e) {
				result.put(Params.STATUS_CONNECTION_ERROR, null);
			}

			return result;
		}

		@Override
		protected void onPostExecute(Map<Integer, Photo[]> result) {
			if (!mFinished) {
				String errorMessage = null;

				// Any result without the data-ready key, including not-found and parse errors, is
				// shown as a network error.
				if (result.containsKey(Params.STATUS_DATA_READY)) {
					Photo[] tempPhotos = result.get(Params.STATUS_DATA_READY);

					// A null or empty photo array counts as "no photos", and the wording depends
					// on whether this is the game gallery.
					if (tempPhotos != null && tempPhotos.length > 0) {

						mLoadingPanel.setVisibility(View.GONE);
						mGalleryContainer.setVisibility(View.VISIBLE);

						// mPhotos must be set before displayGallery, because the adapter's
						// getCount and onScreenChanged read it.
						mPhotos = tempPhotos;

						displayGallery();
					} else {
						switch (galleryType) {
							case GlobalData.GALLERY_FOR_GAME:
								errorMessage = "There are currently no photos available for this game.";
								break;
							default:
								errorMessage = "There are currently no photos available.";
								break;
						}
					}
				} else {
					errorMessage = "Network Error: Please make sure you have a valid network connection.";
				}

				// Shows the message in the loading panel in place of the spinner.
				if (errorMessage != null) {
					mLoadingPanel.setVisibility(View.VISIBLE);
					mLoadingBar.setVisibility(View.GONE);
					mLoadingInfoText.setVisibility(View.VISIBLE);
					mLoadingInfoText.setText(errorMessage);
				}
			}
		}
	}
	
}
