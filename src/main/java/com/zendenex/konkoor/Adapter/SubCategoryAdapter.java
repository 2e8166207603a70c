/*
 * Lists the subcategory names of one category within one match. Tapping a name starts
 * MatchActivity with the match id and category id fixed at construction, plus the tapped
 * subcategory's id. One adapter serves exactly one category of one match, so showing another
 * category needs a new adapter or new ids. Only the name TextView receives clicks, not the rest of
 * the row.
 */
package com.zendenex.konkoor.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zendenex.konkoor.Activity.MatchActivity;
import com.zendenex.konkoor.Model.CategoryModel;
import com.zendenex.konkoor.R;

import java.util.ArrayList;

public class SubCategoryAdapter extends RecyclerView.Adapter<SubCategoryAdapter.MyViewHolder> {
    private Context context;
    private ArrayList<CategoryModel> categoryModels;
    /**
     * Both are passed unchanged to every MatchActivity launched from this list, as the match_id
     * and cat_id extras.
     */
    private String match_id, cat_id;

    public SubCategoryAdapter(ArrayList<CategoryModel> categoryModels, Context context, String match_id, String cat_id) {
        this.categoryModels = categoryModels;
        this.context = context;
        this.match_id = match_id;
        this.cat_id = cat_id;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_subcategory, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        CategoryModel category = categoryModels.get(position);
        holder.txt_nameOfSubCategory.setText(category.getName());
    }

    @Override
    public int getItemCount() {
        return categoryModels.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView txt_nameOfSubCategory;

        public MyViewHolder(View itemView) {
            super(itemView);
            txt_nameOfSubCategory = itemView.findViewById(R.id.txt_nameOfSubCategory);

            txt_nameOfSubCategory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the tap happens rather than captured at bind,
                    // because the holder is recycled across rows.
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {

                        try {
                            Intent intent = new Intent(context, MatchActivity.class);
                            intent.putExtra("match_id", match_id);
                            intent.putExtra("cat_id", cat_id);
                            // The subcategory id travels under the key sub_cat_id here, while the
                            // service's getQuestion posts it under the form field subcat_id, so
                            // the two keys are not interchangeable.
                            intent.putExtra("sub_cat_id", categoryModels.get(position).getId());
                            context.startActivity(intent);
                        } catch (Exception e) {
                            e.getMessage();
                        }
                    }
                }
            });
        }
    }
}
