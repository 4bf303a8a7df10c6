/*
 * Displays one news alert whose title, category text, date, image URL, HTML story and type arrive
 * as intent extras. onCreate strips every iframe from the story and turns a YouTube embed into a
 * tappable video icon. It then fills the views, passing the category and date strings through
 * formatDate. In onBackPressed, the TYPE extra decides whether back returns to the previous screen
 * or opens MainActivity.
 */
package news.android.thestar.co.ke.thestar;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.format.DateUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import ke.co.thestar.android.news.R;

public class Alert extends AppCompatActivity {
    Toolbar toolbar;
    TextView story;
	Button joinDiscussion;
    public Html.ImageGetter imageGetter = new AlertImageGetter(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alert);
        toolbar                 = findViewById( R.id.toolbar );
        setSupportActionBar( toolbar );
		
        final ActionBar ab = getSupportActionBar();
		
        ab.setDisplayHomeAsUpEnabled( true );
        ab.setDisplayShowTitleEnabled( false );		
        TextView title   = findViewById( R.id.title );
        TextView category   = findViewById( R.id.category );
        TextView time    = findViewById( R.id.time );
        TextView author  = findViewById( R.id.author );
        ImageView image  = findViewById( R.id.image );   
		ImageView videoIcon  = findViewById( R.id.video_icon ); 
        story   = findViewById( R.id.story );
        joinDiscussion = findViewById( R.id.joinDiscussion );
		joinDiscussion.setTypeface(new AppConfig().getBoldTypeface(this));
        String storyExtra = getIntent().getStringExtra("STORY");
        // Strip embedded iframes; a YouTube embed shows the video icon instead
        while (storyExtra.contains("<iframe")) {
			try{
				// substring(-1) throws when the story has no YouTube embed, so this catch skips
				// the icon setup and the second block below removes the iframe.
				String youtubeString  = storyExtra.substring(storyExtra.indexOf("www.youtube.com/embed/"));
				int endIndex = youtubeString.indexOf("\"");
				// 22 is the length of "www.youtube.com/embed/"
				youtubeString  = youtubeString.substring(22, endIndex);
				if(!youtubeString.equals("")) {
					videoIcon.setVisibility(View.VISIBLE);
				}else {
					videoIcon.setVisibility(View.GONE);
				}
				// Each pass replaces the listener, so the embed from the last successful pass is
				// the one the icon opens.
				videoIcon.setOnClickListener(new VideoLinkClickListener(Alert.this, youtubeString));
				// Cuts from "<iframe" through the next "</iframe>", whose length is 9; for
				// "a<iframe x></iframe>b" the result is "ab". With no closing tag, everything from
				// "<iframe" onward is dropped.
				int iframeEnd                   = storyExtra.indexOf("</iframe>", storyExtra.indexOf("<iframe"));
				storyExtra                      = storyExtra.substring(0, storyExtra.indexOf("<iframe")) + (iframeEnd < 0 ? "" : storyExtra.substring(iframeEnd + 9));				
			}catch(Exception e) {
				
			}	
			try{
				// Removes a further iframe, so one loop pass can strip two. When none is left,
				// substring(0, -1) throws and the empty catch ends the step. Removal succeeds
				// whenever "<iframe" is present, so the loop always ends.
				int iframeEnd                   = storyExtra.indexOf("</iframe>", storyExtra.indexOf("<iframe"));
				storyExtra                      = storyExtra.substring(0, storyExtra.indexOf("<iframe")) + (iframeEnd < 0 ? "" : storyExtra.substring(iframeEnd + 9));				
			}catch(Exception e) {
			}	
        }
        Html.fromHtml(storyExtra, imageGetter, null);
        // Any exception here skips the remaining fields without a message and leaves them as the
        // layout set them.
        try {
            title.setText(Html.fromHtml(getIntent().getStringExtra("TITLE")));
            category.setText(formatDate(getIntent().getStringExtra("MESSAGE")));
            time.setText(formatDate(getIntent().getStringExtra("DATE")));
            author.setText("BY THE STAR");
            story.setText(Html.fromHtml(storyExtra));
            story.setMovementMethod(LinkMovementMethod.getInstance());
            try {
                // Only an exception raised while starting the load hides the image; errors during
                // the download are not seen here.
                Picasso.with(this).load(getIntent().getStringExtra("IMAGE_URL")).into(image);
            } catch (Exception e) {
                image.setVisibility(View.GONE);
            }

        }catch (Exception e) {
        }
		
		joinDiscussion.setOnClickListener(new AlertDiscussClickListener(Alert.this));
    }

    @Override
    public boolean onOptionsItemSelected (MenuItem content) {
        if ( content.getItemId() == android.R.id.home )
            onBackPressed();
        return super.onOptionsItemSelected(content);
    }

    @Override
    public void onBackPressed() {
        // The TYPE extra must be present. For breaking_news, back opens MainActivity and closes
        // this screen instead of returning.
        if(getIntent().getStringExtra("TYPE").equals("breaking_news")){
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        }else {
            super.onBackPressed();
        }

    }

    /**
     * Turns a timestamp string into text relative to the current time, trying AppConfig.timeFormat
     * first and AppConfig.dateFormat second. A minResolution of 0L lets spans under a minute be
     * reported in seconds. Only a ParseException from the first format reaches the fallback. If
     * the second format also fails, the input comes back unchanged.
     */
    public String formatDate(String inputDate){
        Date dt = new Date();
        SimpleDateFormat inputFormat = null;
        String inputText;
        try {
            inputFormat = new SimpleDateFormat(AppConfig.timeFormat, Locale.ENGLISH);
            dt = inputFormat.parse(inputDate);
            CharSequence relativeTime = DateUtils.getRelativeTimeSpanString(
                    dt.getTime(),
                    System.currentTimeMillis(),
                    0L,
                    DateUtils.FORMAT_ABBREV_ALL);
            inputText= relativeTime.toString();

        }catch (ParseException e){
            Log.i(">>>>>", "DATE>>>>>>>>>" + e);
            // Fall back to the second format; keep the raw text if that fails too
            try {
                inputFormat = new SimpleDateFormat(AppConfig.dateFormat, Locale.ENGLISH);
                dt = inputFormat.parse(inputDate);
                CharSequence relativeTime = DateUtils.getRelativeTimeSpanString(
                        dt.getTime(),
                        System.currentTimeMillis(),
                        0L,
                        DateUtils.FORMAT_ABBREV_ALL);
                inputText= relativeTime.toString();
            }catch (Exception e1){
                inputText= inputDate;
            }
        }

        return inputText;
    }
}
