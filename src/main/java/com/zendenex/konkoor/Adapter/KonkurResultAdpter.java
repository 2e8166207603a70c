/*
 * Binds each PercentModel to a row showing its name and its percent. The list belongs to the
 * owning activity, which fills it, and the adapter stores it without copying or changing it. The
 * owner must therefore call notifyDataSetChanged after adding rows.
 */
package com.zendenex.konkoor.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zendenex.konkoor.Model.PercentModel;
import com.zendenex.konkoor.R;

import java.util.List;

public class KonkurResultAdpter extends RecyclerView.Adapter<KonkurResultAdpter.MyViewHolder> {

    private Context context;
    private List<PercentModel> percentModels;

    public KonkurResultAdpter(Context context, List<PercentModel> percentModels) {
        this.context = context;
        this.percentModels = percentModels;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_konkur_result, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        PercentModel percentModel=percentModels.get(position);
        holder.txt_name.setText(percentModel.getName());
        holder.txt_percent.setText(percentModel.getPercent());
    }

    @Override
    public int getItemCount() {
        // Reads the shared list's current size, so before the result arrives the empty list shows
        // no rows.
        return percentModels.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView txt_name;
        private TextView txt_percent;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            txt_name=itemView.findViewById(R.id.txt_name);
            txt_percent=itemView.findViewById(R.id.txt_percent);
        }
    }
}
