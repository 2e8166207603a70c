/*
 * Shows a three-column grid of students fetched for the stored "mobile" value, and lets the user
 * send a warning to a tapped student after confirming. onCreate reads the "mode" extra before
 * init, because init hands it to StudentAdapter, and then calls getStudentList. The fetch appends
 * into studentModels and notifies the adapter. A tap reports a position string that indexes that
 * same list to get the name and id for the dialog, whose OK button calls sendWarning.
 */
package com.zendenex.konkoor.Activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zendenex.konkoor.Adapter.StudentAdapter;
import com.zendenex.konkoor.Assest;
import com.zendenex.konkoor.Model.BaseResponseModel;
import com.zendenex.konkoor.Model.EntityResponseModel;
import com.zendenex.konkoor.Model.StudentModel;
import com.zendenex.konkoor.R;
import com.zendenex.konkoor.Service.KonkoorProvider;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MoshaverListStudentActivity extends BaseActivity {
/**
 * Starts empty so the adapter can be built before any data arrives. getStudentList appends to it
 * once the reply comes back.
 */
private ArrayList<StudentModel> studentModels=new ArrayList<>();
private String mode;
private RecyclerView rec_student;
private StudentAdapter studentAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moshaver_list_student);
        Intent intent=getIntent();
        mode=intent.getStringExtra("mode");
        init();
        getStudentList();
    }

    private void init() {
        rec_student=(RecyclerView)findViewById(R.id.rec_student_list);
        rec_student.setHasFixedSize(true);
        rec_student.setLayoutManager(new GridLayoutManager(MoshaverListStudentActivity.this,3));
        studentAdapter=new StudentAdapter(MoshaverListStudentActivity.this, mode, studentModels, new StudentAdapter.onItemClick() {
            @Override
            public void onClick(String sItem) {
                // sItem is parsed as a decimal index into studentModels; for example, "2" selects
                // the third student. A non-numeric string would make parseInt throw.
                String sName= studentModels.get(Integer.parseInt(sItem)).getFullname();
                String sId=studentModels.get(Integer.parseInt(sItem)).getId();
                Log.i("sId",sId);
                showDialog(sName,sId);
            }
        });
        rec_student.setAdapter(studentAdapter);
    }

    private void showDialog(String sName, String student_id){
        // The dialog is not cancelable, so back and outside taps cannot close it. Only the two
        // buttons do, and both call cancel().
        AlertDialog builder=new AlertDialog.Builder(MoshaverListStudentActivity.this).create();
        builder.setCancelable(false);
        View view=getLayoutInflater().inflate(R.layout.dialog_warning,null);
        Button btn_ok=(Button)view.findViewById(R.id.btn_ok);
        TextView txt_title=(TextView)view.findViewById(R.id.txt_title);
        txt_title.setText("آیا می خواهید به "+sName+" اخطار ارسال کنید؟ ");
        Button btn_cancle=(Button)view.findViewById(R.id.btn_cancle);
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                builder.cancel();
            }
        });

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // sendWarning only enqueues the request, so the dialog closes at once and the
                // outcome arrives later as a toast.
                sendWarning(student_id);
                builder.cancel();
            }
        });
        builder.setView(view);
        builder.show();

    }


    private void getStudentList(){
        KonkoorProvider konkoorProvider=new KonkoorProvider();
       // The stored "mobile" preference is the only argument of this request.
       Call<EntityResponseModel<ArrayList<StudentModel>>> call=
               konkoorProvider.getKonkoorService().getStudentList(Assest.loadPref(MoshaverListStudentActivity.this,"mobile"));
       call.enqueue(new Callback<EntityResponseModel<ArrayList<StudentModel>>>() {
           @Override
           public void onResponse(Call<EntityResponseModel<ArrayList<StudentModel>>> call, Response<EntityResponseModel<ArrayList<StudentModel>>> response) {
               if(response.isSuccessful()){
                    // A 2xx reply can still be refused. When isOk is false, the server's msg is
                    // shown and the list is left unchanged.
                    if (response.body().isOk()){
                        // addAll appends rather than replaces. notifyDataSetChanged then makes the
                        // grid redraw from the list.
                        studentModels.addAll(response.body().getEntity());
                        studentAdapter.notifyDataSetChanged();
                    }else{
                        Toast.makeText(MoshaverListStudentActivity.this.getApplicationContext(),response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    }


               }else{
                   Toast.makeText(MoshaverListStudentActivity.this.getApplicationContext(),"خطا در روند برنامه", Toast.LENGTH_SHORT).show();
               }
           }

           @Override
           public void onFailure(Call<EntityResponseModel<ArrayList<StudentModel>>> call, Throwable t) {
               Toast.makeText(MoshaverListStudentActivity.this.getApplicationContext(), "خطای اتصال به شبکه", Toast.LENGTH_SHORT).show();
           }
       });
    }

    private void sendWarning(String student_id){
        KonkoorProvider konkoorProvider=new KonkoorProvider();
        Call<BaseResponseModel> call=
                konkoorProvider.getKonkoorService().sendWrning(student_id,Assest.loadPref(MoshaverListStudentActivity.this,"mobile"));
        call.enqueue(new Callback<BaseResponseModel>() {
            @Override
            public void onResponse(Call<BaseResponseModel> call, Response<BaseResponseModel> response) {
                if(response.isSuccessful()){
                    // Both branches show the server's msg, so success and refusal look alike apart
                    // from that text.
                    if(response.body().isOk()){
                        Toast.makeText(MoshaverListStudentActivity.this.getApplicationContext(),response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(MoshaverListStudentActivity.this.getApplicationContext(),response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(MoshaverListStudentActivity.this.getApplicationContext(),"خطا در روند برنامه", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<BaseResponseModel> call, Throwable t) {
                Toast.makeText(MoshaverListStudentActivity.this.getApplicationContext(), "خطای اتصال به شبکه", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
