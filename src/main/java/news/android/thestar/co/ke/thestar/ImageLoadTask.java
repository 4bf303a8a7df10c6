/*
 * Downloads the bitmap for one inline story image and swaps it into the placeholder drawable made
 * by HtmlImageGetter. The URL and placeholder arrive in an Object array. The placeholder is kept
 * in a field during the background step, and the main thread uses that field again once it
 * receives the bitmap.
 */
package news.android.thestar.co.ke.thestar;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.AsyncTask;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

class ImageLoadTask extends AsyncTask<Object, Void, Bitmap> {
    private LevelListDrawable placeholder;

    @Override
    protected Bitmap doInBackground(Object... params) {
        return loadBitmap(params);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        applyBitmap(bitmap);
    }

    protected Bitmap loadBitmap(Object... params) {
        String source = (String) params[0];
        placeholder = (LevelListDrawable) params[1];
        // try-with-resources closes the stream. decodeStream returns null for data it cannot
        // decode, and applyBitmap then treats that result the same as a failed download.
        try (InputStream is = new URL(source).openStream()) {
            return BitmapFactory.decodeStream(is);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    protected void applyBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            BitmapDrawable d = new BitmapDrawable(bitmap);
            // Level 1 is added next to the level 0 placeholder and then selected, and the bounds
            // are resized to the bitmap so the text layout reserves the image's full size.
            placeholder.addLevel(1, 1, d);
            placeholder.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
            placeholder.setLevel(1);
            // Re-setting the text forces the view to redraw with the loaded image
            CharSequence t = NewsItem.storyText.getText();
            NewsItem.storyText.setText(t);
        }
    }
}
