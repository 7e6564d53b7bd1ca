/*
 * Loads remote images into views through a bounded number of AsyncTasks, holding pending requests
 * in a linked list whose head node is the ReadyQueue itself. Each register call may trim the list,
 * then tries to start one task; each finished task frees a slot and starts the next. Downloads go
 * through URLConnection, are downsampled from the reported content length, retry on timeouts and
 * OutOfMemoryError as the options allow, and land in a soft-reference cache guarded by mLock. A
 * roster of task id to URL lets a newer registration under the same id make older tasks with that
 * id skip their work or drop their result. Once destroy runs, registering and dispatching stop and
 * cached bitmaps are recycled.
 */
package com.garlavo.android.base.connection;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.garlavo.android.base.connection.exception.ConnectionException;
import com.garlavo.android.base.connection.exception.NotFoundException;

import java.io.FileNotFoundException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Hashtable;
import java.util.Map;

import org.apache.http.client.HttpResponseException;

/**
 * The task to fetch a remote image to a view
 * create a LazyImageFetcher instance and call useDebuger, then add interceptKeyEvent to activity to show debugger info
 * call "register" to submit a task
 * it's better to call "destroy" to end a LazyImageFetcher 
 *
 */
public class LazyImageFetcher{
    /**
     * Stands for a null image URL in the roster, because a Hashtable rejects null values.
     */
    private static final String URL_NONE = "";

    /**
     * Computed once from the device model when the class loads; resample uses it to pick the
     * smaller size limit.
     */
    private final static boolean sIsNexus;

    private static final String TAG_OUT_OF_MEMORY = LazyImageFetcher.class.getSimpleName()+"/OutOfMemory";

    /**
     * A zero-length array used only as a monitor for mImageCache, which destroy can null while
     * background fetches still read it.
     */
    private final byte[] mLock;

    /**
     * Latest URL registered for each task id; created lazily by getRoster.
     */
    private Map<String, String> mRoster;
    /**
     * Head node of the pending list; nulled by destroy, after which register and execute do
     * nothing.
     */
    private ReadyQueue mReadyQueue;

    /**
     * Raised in onPreExecute and lowered in onPostExecute; idle compares it with maxExecutable.
     */
    private int mExecuting;

    private boolean finished;

    /**
     * Null when cacheImages is off or after destroy. Soft references let the collector reclaim
     * bitmaps under memory pressure.
     */
    private Map<String, SoftReference<Bitmap>> mImageCache;

    private ImageOptions mOptions;

    private ImageFetcherDebuger mImageFetcherDebuger;

    static{
        sIsNexus = Build.MODEL!=null && Build.MODEL.toLowerCase().indexOf("nexus")!=-1;
    }

    public LazyImageFetcher(){
        this(null);
    }

    public LazyImageFetcher(ImageOptions options){
        // fix builds a new options object, so later changes to the caller's object have no effect
        // here.
        mOptions = ImageOptions.fix(options);
        mLock = new byte[0];
        finished = false;
        mReadyQueue = new ReadyQueue();
        if(mOptions.cacheImages){
            mImageCache = new Hashtable<String, SoftReference<Bitmap>>();
        }
    }

    /**
     *
     * @param newTask
     * @param maxReady
     *            if maxReady<=0, ignore it
     */
    public void register(ImageTask newTask, int maxReady){
        if(!finished && mReadyQueue!=null){
            if(newTask.taskId!=null){
                // Recorded before queuing, so a later task with the same id overwrites this entry.
                // The earlier task then fails registered() and is cancelled before it runs or has
                // its result dropped.
                getRoster().put(newTask.taskId, formatURL(newTask.imageURL));
            }
            mReadyQueue.register(newTask, maxReady);
        }
    }

    public void useDebuger(Context context, int triggerKey){
        if(!finished){
            mImageFetcherDebuger = new ImageFetcherDebuger(context, triggerKey);
        }
    }

    /**
     * Refer to {@link android.app.Activity#dispatchKeyEvent(KeyEvent)}
     *
     * @param keyCode
     * @param event
     * @return
     */
    public boolean interceptKeyEvent(int keyCode, KeyEvent event){
        // The trigger key is consumed on both press and release so the activity does not also
        // handle it, but the info is shown only once, on release.
        if(mImageFetcherDebuger==null){
            return false;
        }else if(mImageFetcherDebuger.isTriggerKey(keyCode)){
            if(event.getAction()==KeyEvent.ACTION_UP){
                mImageFetcherDebuger.showDebugInfo();
            }
            return true;
        }else{
            return false;
        }
    }

    @Override
    protected void finalize() throws Throwable{
        destroy();
    }

    /**
     * Setting finished first makes running tasks skip showing results and stops further
     * dispatching.
     */
    public void destroy(){
        finished = true;
        if(mImageFetcherDebuger!=null){
            mImageFetcherDebuger.context = null;
            mImageFetcherDebuger.outInfo = null;
            mImageFetcherDebuger.activityManager = null;
            mImageFetcherDebuger = null;
        }
        if(mReadyQueue!=null){
            mReadyQueue.clear();
            mReadyQueue = null;
        }
        // Holding mLock keeps a fetch from reading or filling the cache during teardown; the fetch
        // checks the cache for null again inside the lock.
        synchronized(mLock){
            if(mImageCache!=null){
                if(!mImageCache.isEmpty()){
                    for(String key : mImageCache.keySet()){
                        SoftReference<Bitmap> imageSR = mImageCache.get(key);
                        if(imageSR!=null){
                            Bitmap bitmap = imageSR.get();
                            if(bitmap!=null){
                                bitmap.recycle();
                            }
                            imageSR.clear();
                        }
                    }
                    mImageCache.clear();
                }
                mImageCache = null;
            }
        }
    }

    /**
     * Chooses a power-of-two sample size from the content length. With the default limit of 51200,
     * a length of 150000 gives ratio 2.93, and the loop goes 1, 2, 4, returning 4. A length of
     * 1000000 gives ratio 19.5, the loop reaches 16, and the cap returns 8. An unknown length of
     * -1 gives a negative ratio and returns 1. A maxResample of 1 or less never yields a sample
     * size above 1.
     */
    private int resample(final int length){
        final int maxSize;
        if(sIsNexus){
            maxSize = mOptions.maxImageSize4Nexus;
        }else{
            maxSize = mOptions.maxImageSize;
        }
        int maxResample = mOptions.maxResample;
        double ratio = (double)length/maxSize;
        int result = 1;
        while(ratio>result && result<=maxResample){
            result <<= 1;
        }
        return Math.min(Math.max(result, 1), maxResample);
    }

    private void execute(){
        if(mReadyQueue!=null){
            mReadyQueue.execute();
        }
    }

    private Bitmap getImageFromUrl(String url) throws ConnectionException,
            NotFoundException, SocketTimeoutException{
        Bitmap result = null;
        if(url==null){
            return result;
        }
        if(mImageCache!=null){
            synchronized(mLock){
                // Checked again inside the lock because destroy may have nulled the cache after
                // the outer check.
                if(mImageCache!=null && mImageCache.containsKey(url)){
                    final SoftReference<Bitmap> imageSoftReference = mImageCache.get(url);
                    result = imageSoftReference!=null ? imageSoftReference.get() : null;
                    if(result!=null){
                        return result;
                    }else{
                        // A cleared reference is removed so that the image is fetched again and
                        // re-cached.
                        mImageCache.remove(url);
                    }
                }
            }
        }
        InputStream is = null;

        try{
            final URL aURL = new URL(url);
            final URLConnection conn = aURL.openConnection();
            // A negative value, which fix clamps to -1, leaves the connection's own default; 0
            // means no timeout.
            if(mOptions.connectTimeout>=0){
                conn.setConnectTimeout(mOptions.connectTimeout);
            }
            conn.connect();
            if(mOptions.readTimeout>=0){
                conn.setReadTimeout(mOptions.readTimeout);
            }
            is = conn.getInputStream();

            // getContentLength returns -1 when the server sends no length, which resample turns
            // into no downsampling.
            final int length = conn.getContentLength();
            final BitmapFactory.Options options;
            final int inSampleSize = resample(length);
            if(inSampleSize>1){
                options = new BitmapFactory.Options();
                options.inSampleSize = inSampleSize;
            }else{
                options = null;
            }

            // After fix, retryOnLowMemory is at least 1, so at least one decode is always
            // attempted.
            for(int i = 0; i<mOptions.retryOnLowMemory; i++){
                if(i>0 && mOptions.lowMemoryInterval>0){
                    try{
                        Thread.sleep(mOptions.lowMemoryInterval);
                    }catch(InterruptedException e){}
                }
                try{
                    // decodeStream returns null for data it cannot decode; the loop still breaks,
                    // and the null is neither cached nor retried here.
                    result = BitmapFactory.decodeStream(
                            new FlushedInputStream(is), null, options);
                    break;
                }catch(OutOfMemoryError e){
                    StringBuffer sb = new StringBuffer();
                    sb.append("URL: ").append(url).append("; ");
                    sb.append("ContentLength: ").append(length).append("; ");
                    Log.e(TAG_OUT_OF_MEMORY, sb.toString());
                    System.gc();
                    // With catchLowMemory on, a failure on the last attempt leaves result null
                    // instead of throwing.
                    if(!mOptions.catchLowMemory){
                        throw e;
                    }
                }
            }
        }catch(FileNotFoundException fnfe){
            // HttpURLConnection.getInputStream reports a 404 response this way.
            throw new NotFoundException(fnfe);
        }catch(HttpResponseException httpe){
            if(httpe.getStatusCode()==404){
                throw new NotFoundException(httpe);
            }else{
                throw new ConnectionException(httpe);
            }
        }catch(SocketTimeoutException ste){
            // Passed through unwrapped so that doInBackground can retry it. SocketTimeoutException
            // is an IOException, so this catch must stay before the IOException one.
            throw ste;
        }catch(IOException e){
            throw new ConnectionException(e);
        }finally{
            if(is!=null){
                try{
                    is.close();
                }catch(IOException e){}
            }
        }

        // Only a successfully decoded bitmap is cached.
        if(mImageCache!=null && result!=null){
            synchronized(mLock){
                if(mImageCache!=null){
                    final SoftReference<Bitmap> imageSoftReference = new SoftReference<Bitmap>(
                            result);
                    mImageCache.put(url, imageSoftReference);
                }
            }
        }

        return result;
    }

    /**
     * A maxExecutable of 0 or less is never idle, so no task would ever start.
     */
    private boolean idle(){
        return mExecuting<mOptions.maxExecutable;
    }

    private synchronized Map<String, String> getRoster(){
        if(mRoster==null){
            mRoster = new Hashtable<String, String>();
        }
        return mRoster;
    }

    /**
     * A task without an id always counts as current. A task with an id is current only while the
     * roster maps that id to its URL, so a newer task with the same id and the same URL leaves
     * both current.
     */
    private boolean registered(ImageTask newTask){
        if(newTask.taskId==null){
            return true;
        }else{
            final String imageURL = getRoster().get(newTask.taskId);
            return imageURL==null ? false : imageURL.equals(formatURL(newTask.imageURL));
        }
    }

    /**
     * Requires prev.next to be non-null. The removed node's link is cleared so that it does not
     * keep the rest of the chain reachable.
     */
    private void removeNext(ImageTask prev){
        ImageTask save = prev.next;
        prev.next = prev.next.next;
        save.next = null;
    }

    private String formatURL(String url){
        return url!=null ? url : URL_NONE;
    }

    /**
     * Makes skip advance n bytes unless the stream ends. When the wrapped stream skips 0 bytes,
     * one byte is read to force progress. At EOF it returns fewer than n.
     */
    private static class FlushedInputStream extends FilterInputStream{
        public FlushedInputStream(InputStream inputStream){
            super(inputStream);
        }

        @Override
        public long skip(long n) throws IOException{
            long totalBytesSkipped = 0L;
            while(totalBytesSkipped<n){
                long bytesSkipped = in.skip(n-totalBytesSkipped);
                if(bytesSkipped==0L){
                    int b = read();
                    if(b<0){
                        break; // we reached EOF
                    }else{
                        bytesSkipped = 1; // we read one byte
                    }
                }
                totalBytesSkipped += bytesSkipped;
            }
            return totalBytesSkipped;
        }
    }

    private class ImageFetchTask extends AsyncTask<Void, Void, Bitmap>{
        ImageTask task;

        ImageFetchTask(ImageTask imageTask){
            task = imageTask;
        }

        /**
         * Checked both before and after the download, so a task superseded or destroyed meanwhile
         * shows nothing.
         */
        private boolean executable(){
            return !finished && registered(task);
        }

        @Override
        protected void onPreExecute(){
            // A task cancelled here never reaches onPostExecute, so mExecuting is raised only for
            // tasks that will lower it again, and the next queued task is dispatched in its place.
            if(!executable()){
                cancel(true);
                LazyImageFetcher.this.execute();
            }else{
                mExecuting++;
                // Clears the view and shows the progress bar before the download starts.
                task.hide();
            }
        }

        @Override
        protected Bitmap doInBackground(Void... params){
            Bitmap bitmap = null;
            try{
                // retryOnTimeOut is at least 1 after fix. Only timeouts are retried; connection
                // and not-found failures end with a null bitmap.
                for(int i = 0; i<mOptions.retryOnTimeOut; i++){
                    try{
                        bitmap = getImageFromUrl(task.imageURL);
                        break;
                    }catch(SocketTimeoutException ste){
                    }
                }
            }catch(ConnectionException ce){
            }catch(NotFoundException ce){
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap){
            // The result is shown only if no newer registration under the same id replaced this
            // one. A failed download shows null, which ends the progress bar.
            if(executable()){
                task.show(bitmap);
            }
            // Runs whether or not the result was shown, freeing the slot that the following
            // execute call fills.
            mExecuting--;
            LazyImageFetcher.this.execute();
        }
    }

    private class ImageFetcherDebuger{
        private final int triggerKey;
        private Context context;
        private ActivityManager activityManager;
        private ActivityManager.MemoryInfo outInfo;

        ImageFetcherDebuger(Context context, int triggerKey){
            this.context = context;
            this.triggerKey = triggerKey;
            activityManager = (ActivityManager)context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            outInfo = new ActivityManager.MemoryInfo();
            // Takes a first reading so that the first report has a baseline to compare with.
            getAvailMem(true);
        }

        boolean isTriggerKey(int keyCode){
            return keyCode==triggerKey;
        }

        void showDebugInfo(){
            Toast.makeText(context, getDebugInfo(), Toast.LENGTH_SHORT).show();
        }

        String getDebugInfo(){
            StringBuffer sb = new StringBuffer();
            // The stored value is read before refreshing, so the report shows the change since the
            // previous report.
            final long lastMem = getAvailMem(false);
            final long currMem = getAvailMem(true);
            sb
                    .append("Memory: ")
                    .append(lastMem)
                    .append(lastMem<=currMem ? " + " : " - ").append(Math.abs(lastMem-currMem))
                    .append(" = ").append(currMem).append(outInfo.lowMemory ? " LOW\n" : "\n");
            sb
                    .append("Tasks: ")
                    .append(mExecuting)
                    .append(" / ")
                    .append(mOptions.maxExecutable)
                    .append("\n");
            sb
                    .append("Ready: ")
                    .append(mReadyQueue.count);
            return sb.toString();
        }

        private long getAvailMem(boolean refresh){
            if(refresh){
                activityManager.getMemoryInfo(outInfo);
            }
            // availMem is in bytes; the shift converts it to kilobytes.
            return outInfo.availMem>>10;
        }
    }

    /**
     * Serves both as a request and as a node of the ready list through next.
     */
    static public class ImageTask{
        protected String imageURL;
        protected View imageView;
        protected ProgressBar progressBar;
        protected ImageTask next;
        /**
         * Fixed by calling the overridable generateId from the constructor, so an override runs
         * before any subclass fields are assigned.
         */
        private final String taskId;

        /**
         * Gives the ReadyQueue head node, whose fields stay null.
         */
        private ImageTask(){
            this(null, null, null);
        }

        /**
         *
         * @param imageURL
         *            image url
         * @param imageView
         *            image load view, support ImageView and others which can
         *            set a background to them
         * @param progressBar
         *            ignored if value is null
         */
        public ImageTask(String imageURL,View imageView,ProgressBar progressBar){
            this.imageURL = imageURL;
            this.imageView = imageView;
            this.progressBar = progressBar;
            taskId = generateId();
        }

        /**
         * Tasks are duplicates when they target the same view object, whatever their URLs, so a
         * new request for a view replaces the one still queued for it.
         */
        final boolean reduplicate(ImageTask otherTask){
            return otherTask==null ? false : imageView==otherTask.imageView;
        }

        /**
         * Overriding the method if this task has priority compare to other ignored tasks
         *
         * @return false if no priority
         */
        public boolean hasPriority(){
            return false;
        }

        /**
         * Overriding the method to give this task an identify
         * Different tasks may generate same id, they will overwrite earlier versions.
         * A null image url is stored as "" for the id
         *
         * @return null if no identify
         */
        public String generateId(){
            return null;
        }

        /**
         * The view must be non-null. Visibility changes only when the view is VISIBLE, so an
         * INVISIBLE view stays INVISIBLE.
         */
        public void hide(){
            if(imageView instanceof ImageView){
                ((ImageView)imageView).setImageDrawable(null);
            }else{
                imageView.setBackgroundDrawable(null);
            }
            if(imageView.getVisibility()==View.VISIBLE){
                imageView.setVisibility(View.GONE);
            }
            if(progressBar!=null){
                progressBar.setVisibility(View.VISIBLE);
            }
        }

        /**
         * The view is made visible even when bitmap is null.
         */
        public void show(Bitmap bitmap){
            if(imageView instanceof ImageView){
                ((ImageView)imageView).setImageBitmap(bitmap);
            }else{
                imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
            }
            imageView.setVisibility(View.VISIBLE);
            if(progressBar!=null){
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The queue object is the list's head node; count is the number of nodes after it, and new
     * tasks are appended at the tail.
     */
    private class ReadyQueue extends ImageTask{
        int count;

        private ReadyQueue(){
            super();
        }

        void clear(){
            while(count>0){
                removeNext(this);
                count--;
            }
        }

        /**
         * Walks to the tail, unlinking any queued task for the same view, and then trims the
         * oldest tasks so the new one fits within maxReady. With maxReady 2 and a queue of A, B,
         * registering C removes A and leaves B, C. With maxReady 1 and a queue of A, A is removed,
         * count reaches 0, and C is linked right after the head.
         */
        void register(ImageTask newTask, int maxReady){
            maxReady = Math.max(maxReady, 0);
            ImageTask temp = this;
            while(temp!=null){
                if(newTask.reduplicate(temp.next)){
                    removeNext(temp);
                    count--;
                }
                if(temp.next==null){
                    if(maxReady!=0){
                        while(count>=maxReady){
                            removeNext(this);
                            count--;
                        }
                        // With every queued task removed, the tail is the head itself again.
                        if(count==0){
                            temp = this;
                        }
                    }
                    temp.next = newTask;
                    count++;
                    break;
                }else{
                    temp = temp.next;
                }
            }
            // Each call starts at most one task.
            execute();
        }

        /**
         * Starts the first task marked with priority among all but the newest. If none is marked,
         * it starts the newest, so unmarked work runs last-in first-out. For A, B, C with no
         * priority it starts C; if B has priority it starts B.
         */
        void execute(){
            if(!finished && count!=0 && idle()){
                ImageTask temp = this;
                int index = 0;
                while(index<count-1){
                    if(!temp.next.hasPriority()){
                        temp = temp.next;
                        index++;
                    }else{
                        break;
                    }
                }
                ImageTask execute = temp.next;
                removeNext(temp);
                count--;
                new ImageFetchTask(execute).execute(new Void[]{null});
            }
        }
    }

    /**
     * Public fields are read once, through fix, when a fetcher is built.
     */
    public static final class ImageOptions{
        // default max executable task count
        public int maxExecutable = 5;
        // default connect timeout
        public int connectTimeout = 30*1000;
        // default read timeout
        public int readTimeout = 30*1000;
        // retry count on time out
        public int retryOnTimeOut = 1;
        // catch OutOfMemoryError while decoding and retry, see retryOnLowMemory and lowMemoryInterval
        public boolean catchLowMemory = true;
        // retry count on low memory
        public int retryOnLowMemory = 2;
        // time interval on low memory
        public int lowMemoryInterval = 100;
        // cache bitmap in memory
        public boolean cacheImages = true;
        // image max size without resample
        public int maxImageSize = 50*1024;
        // nexus image max size without resample
        public int maxImageSize4Nexus = 10*1024;
        // image max resample count
        public int maxResample = 8;

        static ImageOptions fix(ImageOptions options){
            return options==null ? new ImageOptions() : fix(options.maxExecutable,
                    options.connectTimeout, options.readTimeout, options.retryOnTimeOut,
                    options.catchLowMemory, options.retryOnLowMemory,
                    options.lowMemoryInterval, options.cacheImages, options.maxImageSize,
                    options.maxImageSize4Nexus, options.maxResample);
        }

        private static ImageOptions fix(int maxExecutable, int connectTimeout, int readTimeout,
                                        int retryOnTimeOut, boolean catchLowMemory,
                                        int retryOnLowMemory, int lowMemoryInterval, boolean cacheImages,
                                        int maxImageSize, int maxImageSize4Nexus, int maxResample){
            ImageOptions options = new ImageOptions();
            options.maxExecutable = maxExecutable;
            options.connectTimeout = Math.max(connectTimeout, -1);
            options.readTimeout = Math.max(readTimeout, -1);
            // When neither timeout is positive, the fetch is tried once.
            if(options.connectTimeout<=0 && options.readTimeout<=0){
                options.retryOnTimeOut = 1;
            }else{
                options.retryOnTimeOut = Math.max(retryOnTimeOut, 1);
            }
            options.catchLowMemory = catchLowMemory;
            // With catching off, only the single first decode attempt is made.
            if(options.catchLowMemory){
                options.retryOnLowMemory = Math.max(retryOnLowMemory, 1);
            }else{
                options.retryOnLowMemory = 1;
            }
            options.lowMemoryInterval = Math.max(lowMemoryInterval, 0);
            options.cacheImages = cacheImages;
            // These are copied without checks; see idle and resample for how values of zero or
            // less behave.
            options.maxImageSize = maxImageSize;
            options.maxImageSize4Nexus = maxImageSize4Nexus;
            options.maxResample = maxResample;
            return options;
        }
    }
}
