/*
 * Caches the views of one news_item row so that getView can reuse them without repeated
 * findViewById lookups.
 */
package news.android.thestar.co.ke.thestar;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class NewsViewHolder {
    ImageView image;
    TextView title;
    TextView author;
    TextView time;
    LinearLayout itemLayout;
    LinearLayout sponsoredLayout;
    LinearLayout timeLayout;
}
