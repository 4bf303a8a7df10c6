/*
 * Shows a daily news digest built from the JSON string in the data intent extra. onCreate parses
 * its ad object and its news array into DigestItem rows, which NewsListAdapter3 shows in the list
 * view. The first row is a header carrying the sponsor image, and later rows carry each story's
 * category name. Leaving the screen by the up button or by back always opens MainActivity.
 */
package news.android.thestar.co.ke.thestar;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ListView;

import java.util.ArrayList;

import ke.co.thestar.android.news.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class DailyNewsNotification extends AppCompatActivity {

	ListView listView;
	SwipeRefreshLayout swipeRefreshLayout;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_daily_news_notification);
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		
		final ActionBar ab = getSupportActionBar();
		
		ab.setDisplayHomeAsUpEnabled( true );
		ab.setDisplayShowTitleEnabled( false );	
		
		try{	
			ArrayList<DigestItem> items = new ArrayList<>();
			// Both ad and data are read as strings holding nested JSON and then parsed again. Any
			// missing key or malformed JSON jumps to the catch, and no adapter is set.
			JSONObject digestObj      = new JSONObject(getIntent().getStringExtra("data"));	
			listView               = findViewById(R.id.listView);
			swipeRefreshLayout = findViewById(R.id.activity_main_swipe_refresh_layout);    
			
			swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorAccent));		
			
			JSONObject sponsorObj = new JSONObject(digestObj.getString("ad"));
			// getString throws when a key is absent, so the ad object needs both sponser_title and
			// sponsor_image for the list to appear.
			sponsorObj.getString("sponser_title");
			String imgUrl         = sponsorObj.getString("sponsor_image");
			
			JSONArray newsArray				= new JSONArray(digestObj.getString("data"));
			for(int n=0;n<newsArray.length();n++){
				// Every item needs all twelve keys read here; one missing key in any item drops
				// the whole list.
				String id           = newsArray.getJSONObject(n).getString("id");
				String nId          = newsArray.getJSONObject(n).getString("nid");
				String cat          = newsArray.getJSONObject(n).getString("category_id");
				String catName      = newsArray.getJSONObject(n).getString("category_name");
				String ntitle       = newsArray.getJSONObject(n).getString("title");
				String summary      = newsArray.getJSONObject(n).getString("summary");
				String story        = newsArray.getJSONObject(n).getString("story");
				String publishdate  = newsArray.getJSONObject(n).getString("publishdate");
				String newsImgUrl   = newsArray.getJSONObject(n).getString("images");
				String link         = newsArray.getJSONObject(n).getString("link");	
				String videoId      = newsArray.getJSONObject(n).getString("youtube_video_id");	
				String brief      	= newsArray.getJSONObject(n).getString("brief");					
				// The first item is the header carrying the sponsor image
				if(n == 0){
					items.add(new DigestItem(
						AppConfig.headerType,
						imgUrl,
						id,
						nId,
						"",
						cat,
						ntitle,
						summary,
						story,
						newsImgUrl,
						"",
						link,
						publishdate,
						"",
						"",
						videoId,
						brief					
						)
					);					
				}else{
					// Later rows pass the category name where the header passes
					// AppConfig.headerType, and they pass an empty sponsor image.
					items.add(new DigestItem(
						catName,
						"",
						id,
						nId,
						"",
						cat,
						ntitle,
						summary,
						story,
						newsImgUrl,
						"",
						link,
						publishdate,
						"",
						"",
						videoId,
						brief					
						)
					);
				}
			}
			NewsListAdapter3 newsListAdapter = new NewsListAdapter3(DailyNewsNotification.this, items);
			listView.setAdapter(newsListAdapter);				
			
		}catch (Exception e){
			e.printStackTrace();
		}		
	}
	
	@Override
	public boolean onOptionsItemSelected (android.view.MenuItem content ) {
		if ( content.getItemId() == android.R.id.home )
			onBackPressed();
		return super.onOptionsItemSelected(content);
	}
	@Override
	public void onBackPressed() {
		// MainActivity is started before finish and the superclass call, so back always lands on
		// the main screen.
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		finish();
		super.onBackPressed();
	}
}
