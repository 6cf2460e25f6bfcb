/*
 * Main hub screen that asks for storage and phone-state permissions and then sends two JSON
 * requests through APIManager. The first sends the package name and shows an update dialog when
 * the returned version code is higher than 3. The second fetches a list of apps for the grid.
 * initializeComponents then wires the views: a banner ad, a server image loaded fresh each time, a
 * two-column grid of apps, and click handlers for sharing, the store page and entering
 * MainActivity. appListModels is shared between the adapter built in initializeComponents and the
 * app-list callback, which replaces it and pushes the new list through updateAdapter.
 */
package com.brivovan.pravin.speechplusbrowser.Activities;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivovan.pravin.speechplusbrowser.Adapters.AppListAdapter;
import com.brivovan.pravin.speechplusbrowser.Models.AppListModel;
import com.brivovan.pravin.speechplusbrowser.Models.VersonCheckModel;
import com.brivovan.pravin.speechplusbrowser.R;
import com.brivovan.pravin.speechplusbrowser.Utiles.APIManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.StringSignature;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EnterInActivity extends AppCompatActivity {
    private AdView mAdView;
    TextView privacyPolicyTextView, enterTextView;
    ImageView serverImageView, shareImageView, likeImageView, messageImageView, infoImageView;
    GridLayoutManager gridLayoutManager;
    AppListAdapter appListAdapter;
    RecyclerView appRecyclerView;
    /**
     * Starts empty, so the grid shows nothing until the app-list request succeeds and swaps in the
     * returned list.
     */
    ArrayList<AppListModel> appListModels = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_in);
        // The app-list callback calls appListAdapter, which only initializeComponents assigns, so
        // the adapter must exist by the time that result is delivered.
        checkPermissions();
// getting version code
        getVersionCode();
// Getting App List
        getAppListApiCall();
// Initializing Components
        initializeComponents();
    }

    /**
     * Requests all three permissions together, with request code 0, when any one of them is not
     * granted; below Lollipop nothing is checked or requested.
     */
    public void checkPermissions() {
// checking runtime permission for lollipop & greater
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (ContextCompat.checkSelfPermission(getBaseContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getBaseContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getBaseContext(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE}, 0);
            }
        }
    }

    /**
     * Posts {"appName": package name} and reads the response as a list of VersonCheckModel, of
     * which only the first entry is used.
     */
    private void getVersionCode() {
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("appName", getPackageName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        APIManager apiManager = new APIManager();
        apiManager.postJSONArrayAPI("http://speech-apps.example/check_update_api.php", jsonObject, VersonCheckModel.class, EnterInActivity.this, new APIManager.APIManagerInterface() {
            @Override
            public void onSuccess(Object resultObj) {
                List<VersonCheckModel> versonCheckModels = (List<VersonCheckModel>) resultObj;
                // Worked example: a returned versionCode of "3" gives 3 >= 3, the branch is empty
                // and nothing is shown; "4" gives 3 >= 4 false, so the dialog opens listing
                // getNewThings().
                if (3 >= Integer.parseInt(versonCheckModels.get(0).getVersionCode())) {
                } else {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(EnterInActivity.this);
// Setting Dialog Title
                    alertDialog.setTitle("Update App.?");
// Setting Dialog Message
                    alertDialog.setMessage("New update available with following new features : " + versonCheckModels.get(0).getNewThings());
                    // Back presses and outside taps do not close the dialog, so the user has to
                    // pick YES or No.
                    alertDialog.setCancelable(false);
// Setting Positive "Yes" Button
                    alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getApplicationContext().getPackageName()));
                            startActivity(i);
                            dialog.dismiss();
                        }
                    });
// Setting Negative "NO" Button
                    alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
// Showing Alert Message
                    alertDialog.show();
                }
            }

            @Override
            public void onError(String errorMessage) {
            }
        });

    }

    /**
     * Posts an empty JSON object and expects the response to parse as a list of AppListModel.
     */
    private void getAppListApiCall() {
        final JSONObject jsonObject = new JSONObject();
        APIManager apiManager = new APIManager();
        apiManager.postJSONArrayAPI("http://speech-apps.example/get_apps_list.php", jsonObject, AppListModel.class, EnterInActivity.this, new APIManager.APIManagerInterface() {
            @Override
            public void onSuccess(Object resultObj) {
                // The cast requires the result to be an ArrayList of AppListModel; the field is
                // replaced before the adapter receives the same list.
                appListModels = (ArrayList<AppListModel>) resultObj;
                appListAdapter.updateAdapter(appListModels);
            }

            @Override
            public void onError(String errorMessage) {
            }
        });
    }

    private void initializeComponents() {
// Initializing AdView
        mAdView = findViewById(R.id.adView);
        // A default ad request is built and loaded once, when the screen is set up.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
// Now Setting Components
        privacyPolicyTextView = findViewById(R.id.privacy_policy);
        enterTextView = findViewById(R.id.enter_now_text);
        serverImageView = findViewById(R.id.server_image);
        shareImageView = findViewById(R.id.share_img);
        likeImageView = findViewById(R.id.like_img);
        messageImageView = findViewById(R.id.message_img);
        infoImageView = findViewById(R.id.info_img);
// Loading Image From server
        Glide.with(EnterInActivity.this).load("http://speech-apps.example/server_image_spb.gif").signature(new StringSignature(String.valueOf(Calendar.getInstance().getTime()))).listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                // A failed load removes the view from the layout; returning false leaves Glide's
                // normal error handling in place.
                serverImageView.setVisibility(View.GONE);
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                // The view becomes visible only once the image is ready; returning false lets
                // Glide set the drawable into it as usual.
                serverImageView.setVisibility(View.VISIBLE);
                return false;
            }
        }).into(serverImageView);
// setting Recycler View
        appRecyclerView = findViewById(R.id.recycler_view_apps);
        // Two app cards per row.
        gridLayoutManager = new GridLayoutManager(this, 2);
        // The adapter starts with the list the field currently holds; later data arrives only
        // through updateAdapter in the list callback.
        appListAdapter = new AppListAdapter(this, appListModels);
        appRecyclerView.setLayoutManager(gridLayoutManager);
        appRecyclerView.setAdapter(appListAdapter);
// Setting Click Listener
        setClickListener();
    }

    /**
     * Must run after the findViewById calls in initializeComponents, because each listener is
     * attached to a view found there.
     */
    private void setClickListener() {
        shareImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent shareI = new Intent();
                shareI.setAction(Intent.ACTION_SEND);
                // The store link in the shared text is built from the package name, so it follows
                // the app's package id.
                shareI.putExtra(Intent.EXTRA_TEXT, "Get Most fantastic browser, Leave habit of reading everything and start Listing Everything, Speech Plus Browser App at https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName());
                shareI.setType("text/plain");
                startActivity(Intent.createChooser(shareI, "I am sharing.."));
            }
        });
        likeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Like and message both open the same market details page for this package.
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getApplicationContext().getPackageName()));
                startActivity(i);
            }
        });
        messageImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getApplicationContext().getPackageName()));
                startActivity(i);
            }
        });
        infoImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        privacyPolicyTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        enterTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // MainActivity is opened on top without finishing this screen, so Back returns
                // here.
                startActivity(new Intent(EnterInActivity.this, MainActivity.class));
            }
        });
    }
}
