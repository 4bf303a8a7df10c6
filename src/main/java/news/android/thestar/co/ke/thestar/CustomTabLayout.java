/*
 * A TabLayout whose tabs use the app's regular typeface, drawn bold, at the pixel size from
 * R.dimen.tabBarSize. Each constructor loads the typeface, and addTab applies it to the text views
 * of every tab added.
 */
package news.android.thestar.co.ke.thestar;

import android.content.Context;
import android.graphics.Typeface;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ke.co.thestar.android.news.R;

public class CustomTabLayout extends TabLayout {
	private Typeface tabTypeface;		
	
	public CustomTabLayout(Context context) {
		super(context);
		loadTypeface();
	}
	
	public CustomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
		loadTypeface();
    }
	
	public CustomTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
		loadTypeface();
    }
	
    private void loadTypeface(){
		AppConfig appConfig = new AppConfig();
		tabTypeface = appConfig.getRegularTypeface(getContext());
	}
	
    @Override
    public void addTab(TabLayout.Tab tab) {
        super.addTab(tab);      
        // Apply the custom font to the text views inside the new tab
        ViewGroup vg = (ViewGroup) ((ViewGroup) this.getChildAt(0)).getChildAt(tab.getPosition());
        int tabChildrenCount = vg.getChildCount();
        for (int i = 0; i < tabChildrenCount; i++) {
            View tabViewChild = vg.getChildAt(i);
            if (tabViewChild instanceof TextView) {
                ((TextView) tabViewChild).setTypeface(tabTypeface, Typeface.BOLD);
				((TextView) tabViewChild).setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelOffset(R.dimen.tabBarSize));
            }
        }
    }
}
