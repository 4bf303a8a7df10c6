/*
 * A TextView that sets the Roboto-Regular.ttf asset as its typeface from each constructor.
 */
package news.android.thestar.co.ke.thestar;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

public class FontView extends TextView {

	private final static String TAG = FontView.class.getSimpleName();
	private static Typeface typeface;

	public FontView(Context context) {
		super(context);
		setFont(context);
	}

	public FontView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFont(context);
	}

	public FontView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setFont(context);
	}

	private void setFont(Context context) {
		// isInEditMode is true in the layout editor preview, where font loading is skipped.
		if (!isInEditMode()) {
			// The typeface is loaded once and shared by all instances
			if (typeface == null) {
				try {
					typeface = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
					Log.d(TAG, "Font awesome loaded");
				} catch (RuntimeException e) {
					Log.e(TAG, "Font awesome not loaded");
				}
			}
			this.setTypeface(typeface);
		}
	}
}
