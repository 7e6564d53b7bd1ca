/*
 * A base list adapter: subclasses supply createItem to build a row and refreshItem to fill it, and
 * it loads row images lazily through one LazyImageFetcher made on the first loadImage call. In
 * recycling mode each new view is tagged with a rising counter; in caching mode, used only when
 * asked for and on SDK below 8, one view is kept per position and tagged with that position. getId
 * reads the tag back so each image task has an id. destory releases the list, the fetcher and the
 * cache, and finalize calls it too.
 */
package com.garlavo.android.nhl.activity.event.component;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.garlavo.android.base.connection.LazyImageFetcher;

import java.util.List;

public abstract class LazyAdapter<T> extends BaseAdapter {
    /**
     * Worked out once, when the class loads.
     */
    private static final boolean sCanSaveItems;
    private static final long MIN_ID = 0;
    
    // item views are only cached on SDK versions below 8
    static {
        // Stays -1 if the SDK string does not parse, which turns caching off.
        int version = -1;
        try {
            version = Integer.parseInt(Build.VERSION.SDK);
        } catch (Exception ex) { }
        // For example, SDK "7" gives true, "8" gives false, and an unparsable string gives -1 and
        // so false.
        sCanSaveItems = version >= 0 && version < 8;
    }
    
    private List<T> mDataList;
    /**
     * Sized to the list at construction and null in recycling mode, so the list must keep that
     * size while caching.
     */
    private View[] mItems;
    /**
     * Rises by one for each view created in recycling mode, so tags within one adapter never
     * repeat.
     */
    private long mIdCounter = MIN_ID;
    private LazyImageFetcher mImageFetcher;
    
    public LazyAdapter(List<T> data, boolean saveItems) {
        mDataList = data;
        if (saveItems && sCanSaveItems) {
            mItems = new View[data.size()];
        }
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public T getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (mItems == null) {
            if (convertView == null) {
                convertView = createItem();
                // Tagged only on creation, so a recycled view keeps its first id: the third view
                // made has 2 at whatever position it shows.
                convertView.setTag(mIdCounter++);
            }
            
            refreshItem(convertView, position, getItem(position));
            
            return convertView;
        } else {
            // A cached view is returned without refreshItem, so changes to its item after it is
            // first shown are not drawn.
            if (mItems[position] != null) {
                return mItems[position];
            }
            View item = mItems[position] = createItem();
            // Here the tag is the position itself, for example 5 for position 5.
            item.setTag(MIN_ID + position);
            refreshItem(item, position, getItem(position));
            return item;
        }
    }
    
    /**
     * Clears the very list passed to the constructor. The adapter can no longer serve a list after
     * this, because mDataList is null. Nulling each field makes a second call, such as the one
     * from finalize, do nothing.
     */
    public void destory() {
        if (mDataList != null) {
            mDataList.clear();
            mDataList = null;
        }
        if (mImageFetcher != null) {
            mImageFetcher.destroy();
            mImageFetcher = null;
        }
        mItems = null;
    }
    
    /**
     * The fetcher is built on first use with the options from getImageOptions, which subclasses
     * may override. Every task is registered with a second argument of 0.
     */
    protected final void loadImage(String id, String url, View imageView, ProgressBar progressBar) {
        if (mImageFetcher == null) {
            mImageFetcher = new LazyImageFetcher(getImageOptions());
        }
        
        mImageFetcher.register(getImageTask(id, url, imageView, progressBar), 0);        
    }
    
    /**
     * A tag that is not a Long throws ClassCastException here, and a missing tag throws the
     * IllegalStateException below.
     */
    protected final long getId(View convertView) {
        Long id = (Long)convertView.getTag();
        if (id == null) {
            throw new IllegalStateException("Id is null.");
        }
        if (id < MIN_ID) {
            throw new IllegalStateException("Id is less than " + MIN_ID);
        }
        
        return id;
    }
    
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        
        destory();
    }
    
    protected abstract View createItem();
    
    protected abstract void refreshItem(View convertView, int position, T itemData);
    
    /**
     * Defaults that LazyImageFetcher reads. Override to change the limits for one adapter.
     */
    protected LazyImageFetcher.ImageOptions getImageOptions() {
        LazyImageFetcher.ImageOptions imageOptions = 
            new LazyImageFetcher.ImageOptions();
        
        imageOptions.maxExecutable = 10;
        imageOptions.maxImageSize = 20 * 1024;
        imageOptions.maxImageSize4Nexus = 4 * 1024;
        imageOptions.maxResample = 8;
        
        return imageOptions;
    }
    
    protected LazyImageFetcher.ImageTask getImageTask(final String id, String url, View imageView, ProgressBar progressBar) {
        // generateId gives the fetcher the caller's id, and hide blanks the view and shows the
        // progress bar, if there is one.
        return new LazyImageFetcher.ImageTask(url, imageView, progressBar) {

            @Override
            public String generateId() {
                return id;
            }

            @Override
            public void hide() {
                // An ImageView has its drawable cleared; any other view has its background
                // cleared.
                if (imageView instanceof ImageView) {
                    ((ImageView) imageView).setImageDrawable(null);
                } else {
                    imageView.setBackgroundDrawable(null);
                }
                if (imageView.getVisibility() == View.VISIBLE) {
                    imageView.setVisibility(View.INVISIBLE);
                }
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
            
        };
    }
}
