package com.garlavo.android.base.connection;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.garlavo.android.base.connection.exception.ConnectionException;
import com.garlavo.android.base.connection.exception.NotFoundException;

import java.io.FileNotFoundException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;

import org.apache.http.client.HttpResponseException;

/**
 * Use this to load bitmap from a remote location (blocking)
 *
 */
public class ImageFetch{
    // check whether the current device is a nexus series device
    static boolean isNexus = false;
    static{
        // Build.MODEL can be null. The match is a case-insensitive substring, so any model name
        // containing "nexus" switches to the lower sampling threshold.
        if(Build.MODEL!=null && Build.MODEL.toLowerCase().indexOf("nexus")!=-1){
            isNexus = true;
        }
    }

    /**
     * Remote Image Cache
     */
    static HashMap<String, SoftReference<Bitmap>> imageCache;

    static{
        imageCache = new HashMap<String, SoftReference<Bitmap>>();
    }

    /**
     * Remote Image Getter
     *
     * @param url
     *            image url
     * @return
     * if the image is too big (>100000 bytes, or >20000 bytes on a nexus device),
     * it is decoded with a sample size of 2
     *
     */
    public static Bitmap getImageFromUrl(String url) throws ConnectionException,
            NotFoundException{
        Bitmap bm = null;

        // If the soft reference was cleared, this falls through to a new download. The stale entry
        // stays until a successful decode overwrites it.
        if(imageCache.containsKey(url)){
            SoftReference<Bitmap> imageSoftReference = imageCache.get(url);
            if(imageSoftReference!=null){
                bm = imageSoftReference.get();
                if(bm!=null){
                    return bm;
                }
            }
        }

        try{
            // tries up to 5 downloads until a bitmap could be decoded
            // A bitmap decoded on the last try still takes one more pass, which caches it.
            for(int i = 0; i < 5 || bm!=null; i++){
                if(bm==null){
                    URL aURL = new URL(url);
                    InputStream is = null;
                    URLConnection conn = aURL.openConnection();
                    conn.connect();
                    is = conn.getInputStream();
                    boolean sample = false;
                    // getContentLength returns -1 when the length is unknown, so such responses
                    // are never sampled.
                    int length = conn.getContentLength();
                    if(isNexus){
                        sample = length>20000;
                    }else{
                        sample = length>100000;
                    }
                    if(sample){
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // A sample size of 2 halves width and height, leaving about a quarter of
                        // the pixels.
                        options.inSampleSize = 2;
                        bm = BitmapFactory.decodeStream(
                                new FlushedInputStream(is), null, options
                        );
                    }else{
                        bm = BitmapFactory.decodeStream(
                                new FlushedInputStream(is)
                        );
                    }
                    is.close();
                }else{
                    SoftReference<Bitmap> imageSoftReference = new SoftReference<Bitmap>(
                            bm
                    );
                    imageCache.put(url, imageSoftReference);
                    break;
                }
            }
        }catch(FileNotFoundException fnfe){
            // URLConnection reports a 404 this way.
            throw new NotFoundException(fnfe);
        }catch(HttpResponseException httpe){
            // Only a 404 becomes NotFoundException. Every other status, and any other exception,
            // becomes ConnectionException.
            if(httpe.getStatusCode()==404){
                throw new NotFoundException(httpe);
            }else{
                throw new ConnectionException(httpe);
            }
        }catch(Exception e){
            throw new ConnectionException(e);
        }

        // This is null when all five decodes returned null.
        return bm;
    }

    /**
     * The decoder may call skip, and the wrapped stream can return 0 before the end of the data.
     */
    static public class FlushedInputStream extends FilterInputStream{
        public FlushedInputStream(InputStream inputStream){
            super(inputStream);
        }

        @Override
        public long skip(long n) throws IOException{
            long totalBytesSkipped = 0L;
            while(totalBytesSkipped<n){
                long bytesSkipped = in.skip(n-totalBytesSkipped);
                // When skip makes no progress, one byte is read to tell a stalled stream from end
                // of stream. Fewer than n bytes are returned only at end of stream.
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
}
