/*
 * Holds a list row's container and title views so they can be reached without new lookups.
 */
package news.android.thestar.co.ke.thestar;

import android.widget.RelativeLayout;
import android.widget.TextView;

class ItemViewHolder {
    RelativeLayout container;
    TextView title;
}
