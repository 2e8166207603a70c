/*
 * Lists upcoming contests, each with its name and a countdown split into days, hours and minutes.
 * Tapping a row opens DetailsKonkurActivity with the contest id as "matchid". The countdown text
 * comes from Assest.milisecondsToDayHoursMin and is split on ";", and the parts are read in order
 * as day, hour and minute.
 */
package com.zendenex.konkoor.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zendenex.konkoor.Activity.DetailsKonkurActivity;
import com.zendenex.konkoor.Assest;
import com.zendenex.konkoor.Model.KonkurModel;
import com.zendenex.konkoor.R;

import java.util.ArrayList;

public class KonKoorAdapter extends RecyclerView.Adapter<KonKoorAdapter.MyViewHolder> {
    private Context context;
    private ArrayList<KonkurModel> konkurModels;

    public KonKoorAdapter(Context context, ArrayList<KonkurModel> konkurModels) {
        this.context = context;
        this.konkurModels = konkurModels;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_konkoor, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        KonkurModel model = konkurModels.get(position);
        // With a countdown of zero or less the three countdown views are cleared, so a recycled
        // holder does not keep another contest's countdown.
        if (model.getCountdown() > 0) {
            // Requires at least three ";"-separated parts, or the indexing below throws; a result
            // of "2;5;30" would show 2 days, 5 hours and 30 minutes.
            String[] date = Assest.milisecondsToDayHoursMin(model.getCountdown()).split(";");
            holder.txt_dayToKonkur.setText(date[0]);
            holder.txt_hourseToKounkoor.setText(date[1]);
            holder.txt_minToKonkur.setText(date[2]);
        } else {
            holder.txt_dayToKonkur.setText("");
            holder.txt_hourseToKounkoor.setText("");
            holder.txt_minToKonkur.setText("");
        }
        // Set on every bind in both countdown branches, so recycled rows never keep an old name.
        holder.txt_konkurname.setText(model.getName());
    }

    @Override
    public int getItemCount() {
        return konkurModels.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView txt_konkurname;
        private LinearLayout lin_konkur;
        private TextView txt_minToKonkur;
        private TextView txt_hourseToKounkoor;
        private TextView txt_dayToKonkur;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            txt_konkurname = itemView.findViewById(R.id.txt_konkurname);
            txt_minToKonkur = itemView.findViewById(R.id.txt_minToKonkur);
            txt_hourseToKounkoor = itemView.findViewById(R.id.txt_hourseToKounkoor);
            txt_dayToKonkur = itemView.findViewById(R.id.txt_dayToKonkour);
            lin_konkur = itemView.findViewById(R.id.lin_konkur);
            lin_konkur.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    // The position is read at click time, and NO_POSITION taps on a detached or
                    // removed row are ignored.
                    int position = MyViewHolder.this.getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        Intent intent = new Intent(context, DetailsKonkurActivity.class);
                        intent.putExtra("matchid",konkurModels.get(position).getId());
                        context.startActivity(intent);
                    }


                }
            });
        }
    }
}
