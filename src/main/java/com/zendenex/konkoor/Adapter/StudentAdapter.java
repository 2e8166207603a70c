/*
 * Shows a list of students in a RecyclerView, one row per StudentModel with a Picasso-loaded
 * avatar and the full name, and routes a row tap by the mode string given at construction. Mode
 * "0" opens MoshaverProfileStudentActivity with the student's mobile. Mode "1" opens ChatActivity
 * with the student's id and mobile. Mode "2" hands the tapped position to the onItemClick
 * callback. Any other mode makes a tap do nothing. Rows are read from the same list object passed
 * to the constructor, so later edits to that list show up once the adapter is notified.
 */
package com.zendenex.konkoor.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zendenex.konkoor.Activity.ChatActivity;
import com.zendenex.konkoor.Activity.MoshaverProfileStudentActivity;
import com.zendenex.konkoor.Model.StudentModel;
import com.zendenex.konkoor.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class StudentAdapter extends RecyclerView.Adapter<StudentAdapter.MyViewHolder> {
    private ArrayList<StudentModel> studentModels;
    private Context context;
    private String mode;

    /**
     * mCallback is only invoked in mode "2", so callers using modes "0" or "1" may pass null for
     * it without it ever being dereferenced.
     */
    public StudentAdapter(Context context, String mode, ArrayList<StudentModel> studentModels, onItemClick mCallback) {
        this.context = context;
        this.mode = mode;
        this.mCallback = mCallback;
        this.studentModels = studentModels;
    }

    private onItemClick mCallback;
    public interface onItemClick{
        /**
         * query carries the adapter position as decimal text: a tap on the fourth row, position 3,
         * arrives as "3", and the receiver must parse it back and index the same list.
         */
        void onClick(String query);
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_student, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        StudentModel student = studentModels.get(position);
        // Picasso loads asynchronously and replaces any earlier request aimed at this recycled
        // ImageView, so a fast scroll does not leave an old student's avatar on a reused row.
        Picasso.get().load(student.getAvatar()).into(holder.img_student);
        holder.txt_name_student.setText(student.getFullname());
    }

    @Override
    public int getItemCount() {
        return studentModels.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout lin_student;
        private ImageView img_student;
        private TextView txt_name_student;

        public MyViewHolder(View itemView) {
            super(itemView);
            lin_student = itemView.findViewById(R.id.lin_student);
            txt_name_student = itemView.findViewById(R.id.txt_name_student);
            img_student = itemView.findViewById(R.id.img_student);

            // The listener is attached once per holder, not per bind. It therefore reads the
            // position at tap time, because the holder is reused for different students.
            lin_student.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // getAdapterPosition returns NO_POSITION while a row is being removed or
                    // before layout settles; skipping it avoids indexing the list with -1.
                    if (position != RecyclerView.NO_POSITION) {

                        if(mode.equals("0")){
                            Intent intent = new Intent(context, MoshaverProfileStudentActivity.class);
                            intent.putExtra("mobile",studentModels.get(position).getMobile());
                            context.startActivity(intent);
                        }
                        else if (mode.equals("1")){
                            Intent intent = new Intent(context, ChatActivity.class);
                            // ChatActivity always receives mode "0" from this branch, whatever
                            // this adapter's own mode string was.
                            intent.putExtra("mode", "0");
                            intent.putExtra("userid", studentModels.get(position).getId());
                            intent.putExtra("mobile", studentModels.get(position).getMobile());
                            context.startActivity(intent);
                        }
                        else if (mode.equals("2")){
                            mCallback.onClick(position + "");
                        }
                    }
                }
            });
        }
    }
}
