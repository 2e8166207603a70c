/*
 * Lists past contests by name only. Tapping a row opens ResultKonkoorActivity with the contest id
 * under "kid", the key that activity reads to request its result. The list is held by reference,
 * so the caller's changes show up after a notify call.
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

import com.zendenex.konkoor.Activity.ResultKonkoorActivity;
import com.zendenex.konkoor.Model.KonkurModel;
import com.zendenex.konkoor.R;

import java.util.List;

public class OldKonkurAdapter extends RecyclerView.Adapter<OldKonkurAdapter.MyViewClass> {
    private Context context;
    private List<KonkurModel> konkurModels;
    public OldKonkurAdapter(Context context, List<KonkurModel> konkurModels) {
        this.context = context;
        this.konkurModels = konkurModels;
    }

    @NonNull
    @Override
    public MyViewClass onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_old_konkur, parent, false);
        return new MyViewClass(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewClass holder, int position) {
        KonkurModel konkurModel=konkurModels.get(position);
        holder.txt_konkurname.setText(konkurModel.getName());
    }

    @Override
    public int getItemCount() {
        return konkurModels.size();
    }

    public class MyViewClass extends RecyclerView.ViewHolder {
        private LinearLayout lin_konkur;
        private TextView txt_konkurname;
        public MyViewClass(@NonNull View itemView) {
            super(itemView);
            lin_konkur=itemView.findViewById(R.id.lin_konkur);
            txt_konkurname=itemView.findViewById(R.id.txt_konkurname);
            lin_konkur.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read at click time so the id comes from the model currently at this row;
                    // NO_POSITION taps are ignored.
                    int position = MyViewClass.this.getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        // putExtra returns the same intent, so the chained call yields the intent
                        // with the extra already set.
                        Intent intent=new Intent(context, ResultKonkoorActivity.class).putExtra("kid",konkurModels.get(position).getId());
                        context.startActivity(intent);
                    }
                }
            });
        }
    }
}
