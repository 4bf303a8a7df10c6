/*
 * Supplies drawables for img tags when HTML is turned into spans. Each call returns a level-list
 * placeholder showing the background color at level 0 and starts an ImageLoadTask that later adds
 * the downloaded bitmap.
 */
package news.android.thestar.co.ke.thestar;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.Html;

import ke.co.thestar.android.news.R;

final class HtmlImageGetter implements Html.ImageGetter {

    @Override
    public Drawable getDrawable(String source) {
        LevelListDrawable d = new LevelListDrawable();
        Drawable empty = NewsItem.appContext.getResources().getDrawable(R.color.image_background_color);
        d.addLevel(0, 0, empty);
        d.setBounds(0, 0, empty.getIntrinsicWidth(), empty.getIntrinsicHeight());
        // The arguments must stay in this order, because ImageLoadTask casts index 0 to the URL
        // string and index 1 to the placeholder.
        new ImageLoadTask().execute(source, d);

        return d;
    }
}
