/*
 * Opens a video when its link is clicked by building a YouTube embed URL from the stored id and
 * starting an ACTION_VIEW intent from the Alert activity.
 */
package news.android.thestar.co.ke.thestar;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class VideoLinkClickListener implements View.OnClickListener {
    final Alert alert;
    final String videoId;
    VideoLinkClickListener(Alert alert, String videoId) {
        this.alert=alert;
        this.videoId=videoId;
    }

    @Override
    public void onClick(View v) {
        String url = "http://www.youtube.com/embed/"+this.videoId;
        Intent newIntent=new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        alert.startActivity(newIntent);
    }
}
