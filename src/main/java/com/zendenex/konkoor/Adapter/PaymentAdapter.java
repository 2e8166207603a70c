/*
 * Shows a payment history, one row per PayMentModel, with its date after a fixed label and its
 * price on its own. Rows are bound from the list handed in, which is not copied, so the caller's
 * later additions need a notify call to appear.
 */
package com.zendenex.konkoor.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zendenex.konkoor.Model.PayMentModel;
import com.zendenex.konkoor.R;

import java.util.ArrayList;

public class PaymentAdapter extends RecyclerView.Adapter<PaymentAdapter.MyViewHolder> {
    private ArrayList<PayMentModel> payMentModels;
    private Context context;



    public PaymentAdapter(ArrayList<PayMentModel> payMentModels, Context context) {
        this.payMentModels = payMentModels;
        this.context = context;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_payment, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        PayMentModel payMentModel=payMentModels.get(position);

        // String concatenation turns a null date into the text "null" after the label rather than
        // throwing.
        holder.txt_dec_payment.setText("پرداخت تاریخ: "+payMentModel.getDate());
        holder.txt_money.setText(payMentModel.getPrice());

    }

    @Override
    public int getItemCount() {
        return payMentModels.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView txt_money;
        private TextView txt_dec_payment;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            txt_money=itemView.findViewById(R.id.txt_money);
            txt_dec_payment=itemView.findViewById(R.id.txt_dec_payment);
        }
    }
}
