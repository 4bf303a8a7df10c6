/*
 * Returns the same placeholder for every image that Html.fromHtml asks for in an alert, built from
 * the image background colour, and ignores the source address.
 */
package news.android.thestar.co.ke.thestar;

import android.graphics.drawable.Drawable;
import android.text.Html;

import ke.co.thestar.android.news.R;

final class AlertImageGetter implements Html.ImageGetter {
    final Alert alert;

    AlertImageGetter(Alert alert) {
        this.alert = alert;
    }

    @Override
    public Drawable getDrawable(String source) {
        Drawable empty = alert.getResources().getDrawable(R.color.image_background_color);
        empty.setBounds(0, 0, empty.getIntrinsicWidth(), empty.getIntrinsicHeight());
        return empty;
    }
}
