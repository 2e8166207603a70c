/*
 * Lists the categories of one contest as rows of names. Tapping a row opens
 * KonkurSubCategoryActivity with that category's id as "cat_id" and the contest id given at
 * construction as "match_id". Each row's height is set through Assest when its holder is built, so
 * every row follows the same sizing rule.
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

import com.zendenex.konkoor.Activity.KonkurSubCategoryActivity;
import com.zendenex.konkoor.Assest;
import com.zendenex.konkoor.Model.CategoryModel;
import com.zendenex.konkoor.R;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.MyViewHolder> {
    private ArrayList<CategoryModel> categoryModels;
    private Context context;
    /**
     * The same for every row; passed on unchanged with each tap.
     */
    private String match_id;
    public CategoryAdapter(ArrayList<CategoryModel> categoryModels, Context context, String match_id) {
        this.categoryModels = categoryModels;
        this.context = context;
        this.match_id = match_id;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_konkurcategory, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        CategoryModel categoryModel=categoryModels.get(position);
        holder.txt_nameCategory.setText(categoryModel.getName());
    }

    @Override
    public int getItemCount() {
        return categoryModels.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView txt_nameCategory;
        private LinearLayout lin_category;

        public MyViewHolder(@NonNull final View itemView) {
            super(itemView);
            txt_nameCategory = (TextView) itemView.findViewById(R.id.txt_konkurCategoryName);
            lin_category = (LinearLayout) itemView.findViewById(R.id.lin_category);
            lin_category.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, not bind time, so inserts or removals
                    // since binding still resolve to the right model.
                    int position = MyViewHolder.this.getAdapterPosition();
                    // NO_POSITION means the holder is detached or its item is being removed; the
                    // tap is then ignored.
                    if (position != RecyclerView.NO_POSITION) {
                        Intent intent = new Intent(context, KonkurSubCategoryActivity.class);
                        intent.putExtra("cat_id",categoryModels.get(position).getId());
                        intent.putExtra("match_id",match_id);
                        context.startActivity(intent);
                    }
                }
            });

            // Runs once per holder, so recycled rows keep the size set here.
            Assest.changeSizeHeightLinearLayout(lin_category,context);

        }
    }
}
