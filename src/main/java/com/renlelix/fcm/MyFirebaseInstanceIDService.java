/*
 * Handles a refreshed Firebase messaging token: the new token is logged, sent to the backend
 * through ApiClient.sendRequest, and saved in private shared preferences with a flag recording
 * whether that send returned 1.
 */
package com.renlelix.fcm;

import android.content.SharedPreferences;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import java.io.IOException;

import news.android.thestar.co.ke.thestar.ApiClient;

import org.json.JSONException;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh(){
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.e("MyFirebaseIIDService", "Refreshed token: " + refreshedToken);
        storeToken(refreshedToken);
    }

    private void storeToken(String token) {
        // Starts at 4, which is not 1, so if sendRequest throws, the synced flag below is written
        // as false.
        int result=4;

        SharedPreferences prefs = getSharedPreferences("exampleDEVStarNewsAppPrefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        try {
            result = ApiClient.sendRequest("", token);
        }catch (IOException ex) {
            Log.e("APP ERROR>>>>>>>>>>>>","APP1>>>>>>>>>>>>>>>>>>>>>>>>>>"+ex);
        }catch (JSONException ex) {
            Log.e("APP ERROR>>>>>>>>>>>>","APP2>>>>>>>>>>>>>>>>>>>>>>>>>>"+ex);
        }catch (Exception ex) {
            Log.e("APP ERROR>>>>>>>>>>>>","APP3>>>>>>>>>>>>>>>>>>>>>>>>>>"+ex);
        }

        // The token is stored whether or not the send succeeded, and the flag beside it records
        // whether the server accepted it.
        editor.putString("PS_FCM_TOKEN", token);

        if(result==1){editor.putBoolean("PS_FCM_TOKEN_SYNCED",true);}
        else{editor.putBoolean("PS_FCM_TOKEN_SYNCED",false);}

        editor.commit();
    }
}
