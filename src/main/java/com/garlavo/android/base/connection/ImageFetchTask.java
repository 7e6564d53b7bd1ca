package com.garlavo.android.base.connection;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.garlavo.android.base.activity.BaseActivity;
import com.garlavo.android.base.bean.Token;

/**
 * The async task to fetch a remote image to a view
 *
 */
public class ImageFetchTask extends AsyncTask<Void, Void, Bitmap>{
    
    private String url;
    private View view;
    /**
     * The token and its value captured at construction. A later change of the token marks this
     * task as stale.
     */
    private Token token;
    private int tokenValue;
    private ProgressBar progressBar;

    /**
     *
     * @param url
     *              image url
     * @param view
     *              image load view, support ImageView and others which can set a background to them
     * @param baseActivity
     *              this is used to check if this image view is still in the screen, this is used to avoid unnecessary load
     */
    public ImageFetchTask(String url,View view,BaseActivity baseActivity){
        this.url = url;
        this.view = view;
        // With no activity, or no token, the task is never treated as stale and always applies its
        // result.
        if(baseActivity!=null){
            Token token = baseActivity.getImageToken();
            if(token!=null){
                this.token = token;
                this.tokenValue = this.token.getToken();
            }
        }
    }

    public ImageFetchTask(String url,View view,BaseActivity baseActivity,ProgressBar progressBar){
        this(url,view,baseActivity);
        this.progressBar = progressBar;
    }
    
    @Override
    public void onPreExecute(){
        // This skips the download if the token changed between construction and execution.
        if(token!=null && token.getToken()!=tokenValue){
            cancel(true);
        }
    }

    @Override
    public Bitmap doInBackground(Void... params){
        Bitmap bitmap = null;
        // All failures are swallowed. A null bitmap leaves the view unchanged but still hides the
        // progress bar.
        try{
            bitmap = ImageFetch.getImageFromUrl(url);
        }catch(Exception e){
        }
        return bitmap;
    }

    @Override
    public void onPostExecute(Bitmap bitmap){
        // The result is dropped if the token changed during the download, so a view that was
        // reassigned is not overwritten.
        if(token==null || token.getToken()==tokenValue){
            if(progressBar!=null){
                progressBar.setVisibility(View.GONE);
            }
            if(bitmap!=null){
                BitmapDrawable bd = new BitmapDrawable(bitmap);
                if(view!=null){
                    // An ImageView gets the bitmap as content. Any other view gets it as its
                    // background.
                    if(view instanceof ImageView){
                        ImageView iv = (ImageView)view;
                        iv.setImageBitmap(bitmap);
                        iv.setVisibility(View.VISIBLE);
                    }else{
                        view.setBackgroundDrawable(bd);
                        view.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }
}
