/*
 * Shows saved bookmarks as numbered rows. Tapping a title records the choice in shared preferences
 * through MySetting, then finishes the host activity. The choice is handed back through that
 * stored state rather than through an activity result.
 */
package com.brivovan.pravin.speechplusbrowser.Adapters;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivovan.pravin.speechplusbrowser.Models.BookmarksModel;
import com.brivovan.pravin.speechplusbrowser.R;
import com.brivovan.pravin.speechplusbrowser.Utiles.MySetting;

import java.util.ArrayList;

public class BookmarksAdapter extends RecyclerView.Adapter<BookmarksAdapter.MyViewolder> {
    private Context context;
    ArrayList<BookmarksModel> modelArrayList;
    MySetting setting;
    public BookmarksAdapter(Context context, ArrayList<BookmarksModel> modelArrayList) {
        this.context = context;
        this.modelArrayList = modelArrayList;
        // Used by the click handler to store the chosen bookmark.
        setting=new MySetting(context);
    }

    @NonNull
    @Override
    public MyViewolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bookmark_recyclerview_item, parent, false);
        return new MyViewolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewolder holder, int position) {
        final BookmarksModel model = modelArrayList.get(position);
        holder.bookmarkNameTextView.setText(model.getBookmarkTitle());
        // Numbers follow list order, not the database ID, so the first row always shows "1".
        holder.bookmarkNoTextView.setText(String.valueOf(position+1));

        holder.bookmarkNameTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are committed synchronously before finish, so they are already
                // stored when the previous screen resumes.
                setting.setFromBookmark(true);
                setting.setLoadbookmark(model.getBookmarkUrl());
                ((Activity)context).finish();
            }
        });
    }

    @Override
    public int getItemCount() {
        return modelArrayList.size();
    }

    public class MyViewolder extends RecyclerView.ViewHolder {
        TextView bookmarkNameTextView;
        TextView bookmarkNoTextView;
        public MyViewolder(View itemView) {
            super(itemView);
            bookmarkNameTextView = itemView.findViewById(R.id.bookmark_name);
            bookmarkNoTextView=itemView.findViewById(R.id.bookmark_no);
        }
    }
}
