/*
 * Typed getters and setters over the private "MyPref" shared preferences. A single editor is
 * created in the constructor and reused. Each setter commits synchronously, so any MySetting built
 * on the same preferences reads the new value at once.
 */
package com.brivovan.pravin.speechplusbrowser.Utiles;

import android.content.Context;
import android.content.SharedPreferences;

public class MySetting {
    Context context;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    private static final String PREFER_NAME = "MyPref";

    public boolean getFirstTime(){
        // Reads true until setFirstTime(false) has been stored.
        return sharedPreferences.getBoolean("firstTime",true);
    }

    public void setFirstTime(boolean firstTime){
        editor.putBoolean("firstTime",firstTime);
        editor.commit();
    }

    public Boolean getStartAutomaticallySpeech() {
        return sharedPreferences.getBoolean("startAutomaticallySpeech", false);
    }

    public void setStartAutomaticallySpeech(Boolean startAutomaticallySpeech) {
        editor.putBoolean("startAutomaticallySpeech", startAutomaticallySpeech);
        editor.commit();
    }
    //for load from bookmark
    public  boolean getFromBookmark(){
        // The key string must stay exactly as written, or previously stored flags will no longer
        // be found.
        return sharedPreferences.getBoolean("frombookamrk",false);
    }

    public void setFromBookmark(boolean frombookamrk){
        editor.putBoolean("frombookamrk",frombookamrk);
        editor.commit();
    }
    public String getLoadbookmark(){
        // Returns this default, which has no scheme, when no bookmark URL has been stored.
        return sharedPreferences.getString("loadBookmark","www.google.co.in");
    }

    public void setLoadbookmark(String loadbookmark){
        editor.putString("loadBookmark",loadbookmark);
        editor.commit();
    }


    public MySetting(Context context) {
        this.context=context;
        sharedPreferences=context.getSharedPreferences(PREFER_NAME,Context.MODE_PRIVATE);
        editor=sharedPreferences.edit();
    }

    public void setLastUrl(String url){
        editor.putString("LastURL",url);
        editor.commit();
    }

    public String getLastUrl(){
        // Returns null when no URL has ever been saved.
        return sharedPreferences.getString("LastURL",null);
    }
}
