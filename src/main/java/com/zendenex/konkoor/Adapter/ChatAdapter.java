/*
 * Renders a chat thread in which each message's role picks the look. Role "1" is right-aligned on
 * a tectviewgreen background, and role "2" is left-aligned on gray. A message with a non-empty
 * file shows an image instead of text. Paths containing a fixed host text load through Picasso,
 * and any other path is parsed as a URI and set on the view directly. Tapping an image opens
 * ShowImageActivity with that message's file value. A message with any other role changes nothing
 * in the holder.
 */
package com.zendenex.konkoor.Adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zendenex.konkoor.Activity.ShowImageActivity;
import com.zendenex.konkoor.Model.MessageModel;
import com.zendenex.konkoor.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.MyViewHolder> {
  private ArrayList<MessageModel> messageModels;
  private Context context;
    public ChatAdapter(Context context,ArrayList<MessageModel> messageModels) {
        this.messageModels = messageModels;
        this.context=context;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_chat, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        MessageModel messageModel=messageModels.get(position);
        if (messageModel.getRole().equals("1")){
            holder.txt_student.setBackgroundColor(context.getResources().getColor(R.color.tectviewgreen));
            holder.lin_student.setGravity(Gravity.RIGHT);
            // A null or empty file marks a text message; only then is the text view shown and the
            // image hidden.
            if (messageModel.getFile()!=null&&messageModel.getFile().length()>0){
                holder.txt_student.setVisibility(View.GONE);
                holder.img_chat.setVisibility(View.VISIBLE);

                // A substring match anywhere in the path, not a check of the parsed URI's host.
                if(messageModel.getFile().contains("samplehost")){
                    Log.i("testUri",messageModel.getFile()+"adapdggggter");
                    Picasso.get().load(messageModel.getFile()).into(holder.img_chat);
                }else {
                    // Cancelling first keeps a Picasso load, started when this holder showed an
                    // earlier message, from later overwriting the local image.
                    Picasso.get().cancelRequest(holder.img_chat);
                    holder.img_chat.setImageURI(Uri.parse(messageModel.getFile()));
                }

            }else {
                holder.img_chat.setVisibility(View.GONE);
                holder.txt_student.setVisibility(View.VISIBLE);
                holder.txt_student.setText(messageModel.getMsg());
            }
        }else if (messageModel.getRole().equals("2")){
            holder.lin_student.setGravity(Gravity.LEFT);
            holder.txt_student.setBackgroundColor(context.getResources().getColor(R.color.gray));
            if (messageModel.getFile()!=null&&messageModel.getFile().length()>0){
                holder.txt_student.setVisibility(View.GONE);
                holder.img_chat.setVisibility(View.VISIBLE);
                if (messageModel.getFile().contains("samplehost.example")){
                    // fit() waits for the view's measured size and centerInside scales the image
                    // to lie fully within it; the role "1" branch requests no resize.
                    Picasso.get().load(messageModel.getFile()).fit().centerInside().into(holder.img_chat);

                }else {
                    Picasso.get().cancelRequest(holder.img_chat);
                    holder.img_chat.setImageURI(Uri.parse(messageModel.getFile()));
                }

            }else {
                holder.img_chat.setVisibility(View.GONE);
                holder.txt_student.setVisibility(View.VISIBLE);
                holder.txt_student.setText(messageModel.getMsg());
            }
        }
    }

    @Override
    public int getItemCount() {
        return messageModels.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout lin_student;
        private TextView txt_student;
        private LinearLayout lin_moshaver;
        private ImageView img_chat;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            lin_moshaver=itemView.findViewById(R.id.lin_moshaver);
            lin_student=itemView.findViewById(R.id.lin_student);
            txt_student=itemView.findViewById(R.id.txt_student_chat);
            img_chat=itemView.findViewById(R.id.img_chat);
            img_chat.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    // Read at click time so the file comes from the message currently bound to
                    // this holder.
                    int position = MyViewHolder.this.getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        Intent intent = new Intent(context, ShowImageActivity.class);
                        // The raw file value is passed whether it is a local URI or a remote path;
                        // ShowImageActivity hands it straight to Picasso.
                        intent.putExtra("imgurl",messageModels.get(position).getFile());
                        context.startActivity(intent);
                    }

                }
            });
        }
    }
}
