/*
 * Sends the push token to the server on a background thread. When ApiClient.sendRequest returns 1,
 * it records in the activity's shared preferences that the token has been synced. doInBackground
 * and onPostExecute only delegate to syncToken and handleResult.
 */
package news.android.thestar.co.ke.thestar;

import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;

import org.json.JSONException;

class FcmTokenSyncTask extends AsyncTask<String, Void, Boolean> {

    final MainActivity activity;
    private String userId;
    private String fcmToken;

    public FcmTokenSyncTask(MainActivity activity, String userId, String fcmToken) {
        this.activity = activity;
        this.userId = userId;
        this.fcmToken = fcmToken;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected Boolean doInBackground(String... params) {
        return syncToken(params);
    }

    protected Boolean syncToken(String... params) {
        try {
            // Only a return value of 1 counts as success; any other value, or any exception caught
            // below, makes the task return false without touching the preference.
            if (ApiClient.sendRequest("", fcmToken) == 1) {
                activity.prefsEditor.putBoolean("PS_FCM_TOKEN_SYNCED", true);
                // commit writes synchronously, which blocks only this background thread, not the
                // UI.
                activity.prefsEditor.commit();
                return true;
            }
        } catch (IOException e) {
            Log.e("APP ERROR>>>>>>>>>>>>", "APP1>>>>>>>>>>>>>>>>>>>>>>>>>>" + e);
        } catch (JSONException e) {
            Log.e("APP ERROR>>>>>>>>>>>>", "APP2>>>>>>>>>>>>>>>>>>>>>>>>>>" + e);
        } catch (Exception e) {
            Log.e("APP ERROR>>>>>>>>>>>>", "APP3>>>>>>>>>>>>>>>>>>>>>>>>>>" + e);
        }

        return false;

    }

    @Override
    protected void onPostExecute(Boolean tokenSynced) {
        handleResult(tokenSynced);
    }

    /**
     * Runs on the main thread with the result; the empty body means neither outcome has any
     * further effect.
     */
    protected void handleResult(Boolean tokenSynced) {
    }
}
