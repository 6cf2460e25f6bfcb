/*
 * Lists text-to-speech voices, each with a radio button. Single selection is tracked by position
 * in previousVoice. Tapping either the name or the radio calls MainActivity.setVoice, which means
 * the context must be a MainActivity, and then redraws all rows so only the chosen position is
 * checked.
 */
package com.brivovan.pravin.speechplusbrowser.Adapters;

import android.content.Context;
import android.os.Build;
import android.speech.tts.Voice;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.brivovan.pravin.speechplusbrowser.Activities.MainActivity;
import com.brivovan.pravin.speechplusbrowser.R;

import java.util.ArrayList;

public class VoiceListAdapter extends RecyclerView.Adapter<VoiceListAdapter.MyViewHolder> {
    ArrayList<Voice> voiceArrayList = new ArrayList<>();
    private Context context;
    /**
     * -1 means nothing is chosen, so no radio starts checked. The index is kept across
     * updateAdapter, so it then marks whichever voice sits at that index in the new list.
     */
    int previousVoice=-1;

    public VoiceListAdapter(ArrayList<Voice> voiceArrayList, Context context) {
        this.voiceArrayList = voiceArrayList;
        this.context = context;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.recycler_view_voice_list_item, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * Voice and its getName exist only from API 21.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        final Voice voice = voiceArrayList.get(position);
        // Example: "en-us-x-abc#male_1" is shown as "EN US X ABC MALE_1".
        String vName=voice.getName().replace("-"," ").replace("#"," ").toUpperCase();
        holder.textView.setText(vName);

        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity)context).setVoice(voice);
                previousVoice=position;
                // A full refresh is needed because the previously checked radio belongs to a
                // different holder, which must be rebound to clear it.
                notifyDataSetChanged();
            }
        });
        // Setting the checked state does not fire the click listener below, so recycled rows can
        // be reset without calling setVoice.
        holder.radioButton.setChecked(position == previousVoice);
        holder.radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity)context).setVoice(voice);
                previousVoice=position;
                notifyDataSetChanged();
            }
        });
    }

    //function for update recyclerview
    public void updateAdapter(ArrayList<Voice> vocList) {
        this.voiceArrayList = vocList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return voiceArrayList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        RadioButton radioButton;

        public MyViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.voice_item_main);
            radioButton=itemView.findViewById(R.id.voice_item_radio);
        }
    }
}
