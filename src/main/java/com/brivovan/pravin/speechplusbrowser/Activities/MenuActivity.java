/*
 * Lists stored bookmarks in a vertical RecyclerView. onCreate copies each row of
 * BrowserDataStore's bookmark cursor into a BookmarksModel, closes the cursor and binds the list
 * to BookmarksAdapter. The public methods taking a View have the signature of layout click
 * handlers. getText forwards the "code" extra this screen was launched with to SettingsActivity
 * and closes the menu.
 */
package com.brivovan.pravin.speechplusbrowser.Activities;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.brivovan.pravin.speechplusbrowser.Adapters.BookmarksAdapter;
import com.brivovan.pravin.speechplusbrowser.Models.BookmarksModel;
import com.brivovan.pravin.speechplusbrowser.R;
import com.brivovan.pravin.speechplusbrowser.Utiles.BrowserDataStore;

import java.util.ArrayList;

public class MenuActivity extends Activity {
    RecyclerView recyclerView;
    ArrayList<BookmarksModel> bookmarklist;
    BookmarksAdapter bookmarksAdapter;
    BrowserDataStore dataStore;
    BookmarksModel bookmarksModel;
    TextView  textView ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        if (Build.VERSION.SDK_INT >= 19) {
            Window w = this.getWindow();
            // From API 19 the window may extend past the screen edges, under the system bars.
            w.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        recyclerView = findViewById(R.id.list);
        bookmarklist = new ArrayList<>();
        dataStore = new BrowserDataStore(this);
        Cursor cursor = dataStore.getBookmarks();
        if (cursor != null && cursor.getCount() > 0) {
            // moveToNext from the initial before-first position visits each row once; column 1 is
            // read as the title and column 2 as the URL, and column 0 is not read.
            while (cursor.moveToNext()) {
                bookmarksModel = new BookmarksModel();
                bookmarksModel.setBookmarkTitle(cursor.getString(1));
                bookmarksModel.setBookmarkUrl(cursor.getString(2));
                bookmarklist.add(bookmarksModel);
            }
        }
        // Closed whether or not it had rows; a null cursor simply leaves the list empty.
        if (cursor != null) {
            cursor.close();
        }
        bookmarksAdapter = new BookmarksAdapter(this, bookmarklist);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(bookmarksAdapter);
    }

    public void closeMe(View v) {
        finish();
    }

    public void getText(View v) {
        Intent intent = new Intent(this, SettingsActivity.class);
        // The launching intent must have carried extras with "code", or getExtras() returns null
        // here.
        intent.putExtra("code", getIntent().getExtras().getString("code"));
        startActivity(intent);
        finish();
    }

    public void speakIt(View v) {
    }

    public void getCode(View v) {
    }
}
