/*
 * Binds remote app entries into RecyclerView rows. Each row's icon is loaded with Glide from
 * APP_ICON_URL plus the entry's icon name, and a tap opens the Play Store details page for the
 * entry's AppUrl. The adapter keeps the caller's list reference rather than a copy. updateAdapter
 * swaps that reference and redraws every row.
 */
package com.brivovan.pravin.speechplusbrowser.Adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivovan.pravin.speechplusbrowser.Models.AppListModel;
import com.brivovan.pravin.speechplusbrowser.R;
import com.brivovan.pravin.speechplusbrowser.Utiles.AppConstants;
import com.brivovan.pravin.speechplusbrowser.Utiles.MySetting;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Lists other apps from a remote list; each row opens that app's store page. Rows whose AppUrl
 * equals this app's own package name are cleared of icon, text and click listener.
 */
public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.MyViewolder> {
    private Context context;
    ArrayList<AppListModel> appListModels;
    MySetting setting;
    public AppListAdapter(Context context, ArrayList<AppListModel> appListModels) {
        this.context = context;
        this.appListModels = appListModels;
        setting=new MySetting(context);
    }

    @NonNull
    @Override
    public MyViewolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.app_list_recycler_item, parent, false);
        return new MyViewolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewolder holder, int position) {
        final AppListModel model = appListModels.get(position);
        // AppUrl is matched against a package name, so it must be non-null; a null value throws
        // here.
        if(!model.getAppUrl().equals(context.getPackageName())) {
            Glide.with(context).load(AppConstants.APP_ICON_URL + model.getAppIcon()).placeholder(R.drawable.app_logo).into(holder.appImage);
            holder.appName.setText(model.getAppName());
            holder.appLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    // Example: AppUrl "com.x.y" opens ".../details?id=com.x.y".
                    i.setData(Uri.parse("https://play.google.com/store/apps/details?id="+model.getAppUrl()));
                    context.startActivity(i);
                }
            });
        } else {
            // Holders are recycled, so without this reset a row reused from another app would keep
            // that app's icon, text and tap target, and a pending Glide load could still land in
            // it.
            Glide.clear(holder.appImage);
            holder.appImage.setImageDrawable(null);
            holder.appName.setText("");
            holder.appLayout.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        return appListModels.size();
    }

    //function for update recyclerview
    public void updateAdapter(ArrayList<AppListModel> appModels) {
        // notifyDataSetChanged rebinds every visible row, since no per-item change is computed.
        this.appListModels = appModels;
        notifyDataSetChanged();
    }

    /**
     * Looks up the three row views once per inflated row, so binding only fills them in.
     */
    public class MyViewolder extends RecyclerView.ViewHolder {
        ImageView appImage;
        LinearLayout appLayout;
        TextView appName;
        public MyViewolder(View itemView) {
            super(itemView);
            appImage = itemView.findViewById(R.id.app_iamge);
            appLayout=itemView.findViewById(R.id.app_layout);
            appName=itemView.findViewById(R.id.app_name);
        }
    }
}
