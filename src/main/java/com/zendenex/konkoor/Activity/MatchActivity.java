/*
 * Runs one timed quiz match, one multiple-choice question at a time. onCreate binds the views and,
 * if a network is up, loadQuestion fetches the question list through the Retrofit service and
 * calls nextQuizQuestion to show the first item. Answer buttons only record a choice in numAns.
 * Next and back clicks, and the per-question MyCountDownTimer running out, save that choice on the
 * model, send it with addAns, append it to resultQuestion, and move questionIndex before a delayed
 * redraw. When the index passes the last question, MainActivity is started with the accumulated
 * result string.
 */
package com.zendenex.konkoor.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.zendenex.konkoor.Assest;
import com.zendenex.konkoor.Model.EntityResponseModel;
import com.zendenex.konkoor.Model.questionModel;
import com.zendenex.konkoor.R;
import com.zendenex.konkoor.Service.KonkoorProvider;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Handles the four answer buttons and the next/back buttons itself through onClick, so every
 * registered view id must have a case there.
 */
public class MatchActivity extends BaseActivity implements View.OnClickListener  {
    private ProgressDialog pd;
    private String match_id, mobile;
    private TextView txtQues,  txtEnd, txt_timer_one;
    private TextView txtNumber, txt_amade;
    private Button btnj1, btnj2, btnj3, btnj4, btnRes, btn5;
    private ImageView img_timer, img_time_start, img_ques;
    private Button btn_next_question,btn_back_question;
    private String cat_id;
    private String sub_cat_id;
    private static final String TAG = "SampleActivity";
    long leftTime;
    Button btnCounter;
    TextView txtTime;
    LinearLayout linearLayout;
    private Typeface typeface, typefaceBtitr, typefaceBzar;
    private RelativeLayout rel;
    CountDownTimer yourCountDownTimer;
    /**
     * Set to 1 and not read anywhere in this class.
     */
    private int indexQues = 1;
    /**
     * Answer texts for the question on screen, rebuilt by nextQuizQuestion in button order; the
     * fourth entry is "" when the question has no fourth answer.
     */
    public static ArrayList<String> options;
    private Animation RightSwipe_A, RightSwipe_B, RightSwipe_C, RightSwipe_D;
    /**
     * Created while the activity is constructed, so posted runnables run on the main thread;
     * onDestroy clears it so a pending question switch does not run after the screen is gone.
     */
    private final  Handler  mHandler = new Handler() ;
    /**
     * Zero-based position in questionModels; it may equal questionModels.size(), which is how
     * nextQuizQuestion detects the end of the match.
     */
    int questionIndex = 0;
    private Toolbar toolbar;
    /**
     * Current choice as a string from "0" to "4", where "0" means nothing picked; it is parsed
     * with Integer.parseInt when saved, so only digit strings may be stored here.
     */
    private String numAns = "0";
    /**
     * Starts as the "phone" preference (empty when unset) and grows by one "&id-choice" pair per
     * save, e.g. "" becomes "&12-3" after picking option 3 on question id 12.
     */
    private String resultQuestion;
    private List<questionModel> questionModels =new ArrayList<>();
    /**
     * Intent extras match_id, cat_id and sub_cat_id, plus the stored mobile value, are the inputs
     * later sent by loadQuestion and addAns.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match);
        mobile = Assest.loadPref(this, "mobile");
        Intent intent = this.getIntent();
        match_id = intent.getStringExtra("match_id");
        cat_id = intent.getStringExtra("cat_id");
        sub_cat_id = intent.getStringExtra("sub_cat_id");
        Log.v(TAG, "++ ON CREATE++" + testApp);
        typefaceBzar = Typeface.createFromAsset(getAssets(), "btitebold.ttf");
        RightSwipe_A = AnimationUtils.loadAnimation(this, R.anim.anim_right_a);
        RightSwipe_B = AnimationUtils.loadAnimation(this, R.anim.anim_right_b);
        RightSwipe_C = AnimationUtils.loadAnimation(this, R.anim.anim_right_c);
        RightSwipe_D = AnimationUtils.loadAnimation(this, R.anim.anim_right_d);
        typeface = Typeface.createFromAsset(getAssets(), "btitebold.ttf");
        typefaceBtitr = Typeface.createFromAsset(getAssets(), "btitebold.ttf");
        resultQuestion = MatchActivity.loadPref(this, "phone");
        rel = (RelativeLayout) findViewById(R.id.rel);
        img_time_start = (ImageView) findViewById(R.id.img_time_start);
        txt_timer_one = (TextView) findViewById(R.id.txt_one_timer);
        img_ques = (ImageView) findViewById(R.id.img_ques);
        txt_timer_one.setTypeface(typefaceBzar);
        txtQues = (TextView) findViewById(R.id.txt_que);
        btnj1 = (Button) findViewById(R.id.btn1);
        btn_back_question=(Button)findViewById(R.id.btn_back_question);
        btn_next_question=(Button)findViewById(R.id.btn_next_question);
        btn_next_question.setOnClickListener(this);
        btn_back_question.setOnClickListener(this);
        img_timer = (ImageView) findViewById(R.id.img_timer);
        txtNumber = (TextView) findViewById(R.id.txt_numbergame);
        btnj2 = (Button) findViewById(R.id.btn2);
        btnj3 = (Button) findViewById(R.id.btn3);
        txt_timer_one.setTypeface(typeface);
        btnj4 = (Button) findViewById(R.id.btn4);
        txtTime = (TextView) findViewById(R.id.txtTime);
        txt_amade = (TextView) findViewById(R.id.txt_amade);
        txtTime.setTypeface(typefaceBzar);
        txtQues.setTypeface(typefaceBzar);
        btnj1.setTypeface(typefaceBzar);
        txt_amade.setTypeface(typefaceBtitr);
        btnj2.setTypeface(typefaceBzar);
        btnj3.setTypeface(typefaceBzar);
        btnj4.setTypeface(typefaceBzar);
        txtTime.setTypeface(typeface);
        txtNumber.setTypeface(typefaceBtitr);
        btnj1.setOnClickListener(this);
        btnj2.setOnClickListener(this);
        btnj3.setOnClickListener(this);
        btnj4.setOnClickListener(this);
        // Without a connection no questions are loaded, so the list stays empty and the answer
        // buttons only show a message.
        if (hasInternetConnection()) {
            loadQuestion();
        } else {
            Toast.makeText(getApplicationContext(), "خطای اتصال به شبکه", Toast.LENGTH_SHORT).show();

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer keeps ticking after destruction unless cancelled, and its onFinish would touch
        // the question list and post more work.
        if (myCountDownTimer != null) {
            myCountDownTimer.cancel();
        }
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Reads from the "total" preferences file and returns "" for a missing key, so callers never
     * get null.
     */
    public static String loadPref(Activity activity, String key) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("total", MODE_PRIVATE);
        String s = sharedPreferences.getString(key, "");
        return s;
    }

    @SuppressLint("MissingPermission")
    public boolean hasInternetConnection() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifi != null && wifi.isConnected()) {
            return true;
        }
        NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (mobile != null && mobile.isConnected()) {
            return true;
        }
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnected()) {
            return true;
        }

        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back_question:
                // On the first question the click does nothing; otherwise the current choice is
                // saved before stepping back, so returning later restores it.
                if (questionIndex > 0) {
                    questionModels.get(questionIndex).setAnswer(Integer.parseInt(numAns));
                    // The pair is appended even for a question already answered, so the result
                    // string can hold several entries for the same id.
                    resultQuestion += "&" + questionModels.get(questionIndex).getId() + "-" + numAns;
                    // questionIndex is changed synchronously below, before the 100 ms delay ends,
                    // so nextQuizQuestion draws the new position, not the old one.
                    mHandler.postDelayed(mUpdateUITimerTask, 100);
                    questionIndex--;
                }

                break;
            case R.id.btn_next_question:
                // addAns must run while questionIndex still points at the answered question,
                // because it reads that question's id.
                if (questionIndex<questionModels.size()){
                    addAns();
                    questionModels.get(questionIndex).setAnswer(Integer.parseInt(numAns));
                    resultQuestion += "&" + questionModels.get(questionIndex).getId() + "-" + numAns;
                    mHandler.postDelayed(mUpdateUITimerTask, 100);
                    questionIndex++;
                }else{
                    Toast.makeText(getApplicationContext(), "شما به اتمام کنکور رسیدید", Toast.LENGTH_SHORT).show();
                    Intent intent2 = new Intent(MatchActivity.this, MainActivity.class);
                    startActivity(intent2);
                    finish();
                }

                break;
            case R.id.btn1:

                // Highlights button 1 and resets the other three; the choice is stored only in
                // numAns until next, back or the timer end saves it.
                if (questionIndex < questionModels.size()) {

                    btnj1.setBackgroundResource(R.drawable.shape_btn_selet_question);
                    btnj1.setTextColor(Color.parseColor("#ffffff"));
                    btnj2.setTextColor(Color.parseColor("#818181"));
                    btnj3.setTextColor(Color.parseColor("#818181"));
                    btnj4.setTextColor(Color.parseColor("#818181"));
                    btnj2.setBackgroundResource(R.drawable.shape_btn_question);
                    btnj3.setBackgroundResource(R.drawable.shape_btn_question);
                    btnj4.setBackgroundResource(R.drawable.shape_btn_question);
                    numAns = "1";
                } else {
                    Toast.makeText(getApplicationContext(), "سوال ها تموم شد", Toast.LENGTH_SHORT).show();

                }
                break;

            // Same highlight pattern as button 1, but there is no message when the questions are
            // finished.
            case R.id.btn2:
                if (questionIndex < questionModels.size()) {
                    btnj2.setBackgroundResource(R.drawable.shape_btn_selet_question);
                    btnj1.setBackgroundResource(R.drawable.shape_btn_question);
                    btnj3.setBackgroundResource(R.drawable.shape_btn_question);
                    btnj4.setBackgroundResource(R.drawable.shape_btn_question);
                    btnj1.setTextColor(Color.parseColor("#818181"));
                    btnj2.setTextColor(Color.parseColor("#ffffff"));
                    btnj3.setTextColor(Color.parseColor("#818181"));
                    btnj4.setTextColor(Color.parseColor("#818181"));
                    numAns = "2";

                }
                break;

            case R.id.btn3:
                if (questionIndex < questionModels.size()) {

                    btnj3.setBackgroundResource(R.drawable.shape_btn_selet_question);
                    btnj1.setBackgroundResource(R.drawable.shape_btn_question);
                    btnj2.setBackgroundResource(R.drawable.shape_btn_question);
                    btnj4.setBackgroundResource(R.drawable.shape_btn_question);
                    btnj1.setTextColor(Color.parseColor("#818181"));
                    btnj2.setTextColor(Color.parseColor("#818181"));
                    btnj3.setTextColor(Color.parseColor("#ffffff"));
                    btnj4.setTextColor(Color.parseColor("#818181"));
                    numAns = "3";
                } else {
                    Toast.makeText(getApplicationContext(), "سوال ها تموم شد", Toast.LENGTH_SHORT).show();

                }
                break;

            case R.id.btn4:
                if (questionIndex < questionModels.size()) {
                    btnj4.setBackgroundResource(R.drawable.shape_btn_selet_question);
                    btnj1.setBackgroundResource(R.drawable.shape_btn_question);
                    btnj2.setBackgroundResource(R.drawable.shape_btn_question);
                    btnj3.setBackgroundResource(R.drawable.shape_btn_question);
                    btnj1.setTextColor(Color.parseColor("#818181"));
                    btnj2.setTextColor(Color.parseColor("#818181"));
                    btnj3.setTextColor(Color.parseColor("#818181"));
                    btnj4.setTextColor(Color.parseColor("#ffffff"));
                    numAns = "4";
                } else {
                    Toast.makeText(getApplicationContext(), "سوال ها تموم شد", Toast.LENGTH_SHORT).show();

                }
                break;


        }
    }
    /**
     * Guard before redrawing; posted by the next/back clicks and by the timer's onFinish.
     */
    private final Runnable mUpdateUITimerTask = new Runnable() {
        public void run() {
            if (getApplicationContext() != null) {
                nextQuizQuestion();
            }

        }
    };
    private int testApp = 99;
    /**
     * Either ends the match or redraws the screen for questionModels.get(questionIndex) in stages:
     * it hides everything, restarts the timer, restores any saved choice, shows the question after
     * 500 ms and the answer buttons after 1000 ms.
     */
    private void nextQuizQuestion()
    {

            // Index at or past the size means every question was passed; the timer is stopped so
            // its onFinish cannot fire on a finished activity.
            if (questionIndex >= questionModels.size()) {
                if (myCountDownTimer != null) {
                    myCountDownTimer.cancel();
                }
                Toast.makeText(getApplicationContext(), "شما به اتمام کنکور رسیده اید", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(MatchActivity.this, MainActivity.class);
                intent.putExtra("result", resultQuestion);
                startActivity(intent);
                finish();



            } else {

                // Everything is hidden first, so the delayed runnables below can bring the
                // question and buttons back in sequence.
                btnj1.setVisibility(View.GONE);
                btnj2.setVisibility(View.GONE);
                btnj3.setVisibility(View.GONE);
                btnj4.setVisibility(View.GONE);
                txtTime.setVisibility(View.GONE);
                txtQues.setVisibility(View.GONE);
                img_ques.setVisibility(View.GONE);
                img_timer.setVisibility(View.GONE);
                img_time_start.setVisibility(View.GONE);

                rel.setVisibility(View.GONE);

                if (myCountDownTimer != null) {
                    myCountDownTimer.cancel();
                }
                // The question's timer string is read as seconds and 4000 ms is added, e.g. "20"
                // gives a 24000 ms countdown that ticks once per second.
                int time = Integer.parseInt(questionModels.get(questionIndex).getTimer());
                int total_time = (time * 1000) + 4000;
                myCountDownTimer = new MyCountDownTimer(total_time, 1000);
                if (myCountDownTimer != null) {
                    myCountDownTimer.cancel();
                    myCountDownTimer.start();
                } else {
                    myCountDownTimer.start();
                }
                // numAns is reset here and then overwritten by the saved answer below, so a
                // revisited question shows its earlier pick.
                leftTime = 0;
                txtTime.setText("");
                txtNumber.setText(" سوال " + (questionIndex+1) + " از " + questionModels.size());
                numAns = "0";
                btnj1.setClickable(true);
                btnj2.setClickable(true);
                btnj3.setClickable(true);
                btnj4.setClickable(true);
                int answer = questionModels.get(questionIndex).getAnswer();
                int index = -1;

                btnj1.setBackgroundResource(R.drawable.shape_btn_question);
                btnj2.setBackgroundResource(R.drawable.shape_btn_question);
                btnj3.setBackgroundResource(R.drawable.shape_btn_question);
                btnj4.setBackgroundResource(R.drawable.shape_btn_question);
                btnj1.setTextColor(Color.parseColor("#818181"));
                btnj2.setTextColor(Color.parseColor("#818181"));
                btnj3.setTextColor(Color.parseColor("#818181"));
                btnj4.setTextColor(Color.parseColor("#818181"));
                // Maps stored answers 0 to 4 onto index; any other stored value leaves index at
                // -1, which falls to default, so no button is highlighted and numAns stays "0".
                switch (answer + "") {
                    case "0":
                        index = 0;
                        break;
                    case "1":
                        index = 1;
                        break;
                    case "2":
                        index = 2;
                        break;
                    case "3":
                        index = 3;
                        break;
                    case "4":
                        index = 4;
                        break;
                }
                switch (index) {
                    case 0:
                        numAns = "0";
                        break;
                    case 1:
                        numAns = "1";
                        btnj1.setTextColor(Color.parseColor("#ffffff"));
                        btnj1.setBackgroundResource(R.drawable.shape_btn_selet_question);

                        break;
                    case 2:
                        numAns = "2";

                        btnj2.setTextColor(Color.parseColor("#ffffff"));
                        btnj2.setBackgroundResource(R.drawable.shape_btn_selet_question);
                        break;
                    case 3:
                        numAns = "3";

                        btnj3.setTextColor(Color.parseColor("#ffffff"));
                        btnj3.setBackgroundResource(R.drawable.shape_btn_selet_question);
                        break;
                    case 4:
                        numAns = "4";

                        btnj4.setTextColor(Color.parseColor("#ffffff"));
                        btnj4.setBackgroundResource(R.drawable.shape_btn_selet_question);
                        break;
                    default:
                        break;
                }

                if (questionIndex < questionModels.size()) {
                    // The delayed runnables below read this field when they fire, not when they
                    // are posted, so they show whatever question the field holds at that moment.
                    questionModel = questionModels.get(questionIndex);
                    options = new ArrayList<>();
                    options.add(questionModel.getAns1().toString());
                    options.add(questionModel.getAns2().toString());
                    options.add(questionModel.getAns3().toString());
                    // A null fourth answer becomes "", which keeps options at four entries so
                    // options.get(3) below always exists.
                    options.add(questionModel.getAns4() == null ? "" : questionModel.getAns4());

                    final Handler handler = new Handler();

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // A question with a non-empty image URL gets the picture loaded into
                            // img_ques by Picasso as well as the text; otherwise only the HTML
                            // text is shown.
                            if (questionModel.getImage() != null && questionModel.getImage().length() > 0) {

                                img_ques.setVisibility(View.VISIBLE);

                                Picasso.get().load(questionModel.getImage()).fit().centerInside().into(img_ques);

                                txtQues.setVisibility(View.VISIBLE);
                                txtQues.setText(Html.fromHtml(questionModel.getQuestion()));
                            } else {//question normal
                                txtQues.setVisibility(View.VISIBLE);
                                txtQues.setText(Html.fromHtml(questionModel.getQuestion()));
                            }
                        }
                    }, 500);
                    if (questionModel.getAns4() != null && !questionModel.getAns4().isEmpty()) {
                        if (!Assest.isNullOrEmpty(questionModel.getAns4()) || (questionModel.getAns5() != null && !questionModel.getAns5().isEmpty())) {

                            if (Assest.isNullOrEmpty(questionModel.getAns5())) {


                            }
                        }
                    }

                    Handler handler3 = new Handler();
                    handler3.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // When the fourth answer is present all four buttons slide in with
                            // their own animations; when it is null or empty only three are shown,
                            // though the fourth still gets its text.
                            img_timer.setVisibility(View.VISIBLE);

                            txtTime.setVisibility(View.VISIBLE);

                            if (questionModel.getAns4() != null && !questionModel.getAns4().isEmpty()) {
                                if (!Assest.isNullOrEmpty(questionModel.getAns4()) || (questionModel.getAns5() != null && !questionModel.getAns5().isEmpty())) {

                                    btnj1.setVisibility(View.VISIBLE);
                                    btnj2.setVisibility(View.VISIBLE);
                                    btnj3.setVisibility(View.VISIBLE);
                                    btnj4.setVisibility(View.VISIBLE);

                                    btnj1.startAnimation(RightSwipe_A);
                                    btnj2.startAnimation(RightSwipe_B);
                                    btnj3.startAnimation(RightSwipe_C);
                                    btnj4.startAnimation(RightSwipe_D);
                                } else {
                                    btnj1.setVisibility(View.VISIBLE);
                                    btnj2.setVisibility(View.VISIBLE);
                                    btnj3.setVisibility(View.VISIBLE);
                                    btnj4.setVisibility(View.VISIBLE);

                                    btnj1.startAnimation(RightSwipe_A);
                                    btnj2.startAnimation(RightSwipe_B);
                                    btnj3.startAnimation(RightSwipe_C);
                                    btnj4.startAnimation(RightSwipe_D);
                                }
                            } else {
                                btnj1.setVisibility(View.VISIBLE);
                                btnj2.setVisibility(View.VISIBLE);
                                btnj3.setVisibility(View.VISIBLE);

                                btnj1.startAnimation(RightSwipe_A);
                                btnj2.startAnimation(RightSwipe_B);
                                btnj3.startAnimation(RightSwipe_C);

                            }

                            // Answer text is trimmed and parsed as HTML before being placed on the
                            // buttons.
                            btnj1.setText(Html.fromHtml(options.get(0).trim()));
                            btnj2.setText(Html.fromHtml(options.get(1).trim()));
                            btnj3.setText(Html.fromHtml(options.get(2).trim()));
                            btnj4.setText(Html.fromHtml(options.get(3).trim()));
                        }

                    }, 1000);
                }
            }
    }
    private RequestQueue requestQueue;
    private StringRequest stringRequest;
    private questionModel questionModel;
    public MyCountDownTimer myCountDownTimer;
    /**
     * A second loader that posts a form to the quiz endpoint with Volley; the match_id and mobile
     * form fields are literals, not the activity's values.
     */
    public void postVolley(){
        StringRequest request = new StringRequest(Request.Method.POST,
                "http://quiz-api.example/api/get_match_qus.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {

                            // An error payload is detected by plain substring match; its "msg" is
                            // shown and the activity closes without reading any questions.
                            if (response.contains("\"ok\":false")) {

                                JSONObject jsonObject = new JSONObject(response);
                                String msg = jsonObject.getString("msg");
                                Toast.makeText(MatchActivity.this, msg, Toast.LENGTH_LONG).show();
                                finish();
                                return;

                            } else {
                                // A successful reply is a JSON array of question objects; ans4 and
                                // ans5 become "" when the JSON value is null.
                                JSONArray jsonArray = new JSONArray(response);

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    questionModel = new questionModel();

                                    JSONObject object = jsonArray.getJSONObject(i);
                                    String id = object.getString("id");
                                    String ques = object.getString("question");
                                    String ans1 = object.getString("ans1");
                                    String ans2 = object.getString("ans2");
                                    String ans3 = object.getString("ans3");
                                    String ans4 = "";
                                    if (!object.isNull("ans4")) {
                                        ans4 = object.getString("ans4");
                                    }
                                    String ans5 = "";
                                    if (!object.isNull("ans5")) {
                                        ans5 = object.getString("ans5");
                                    }
                                    String time = object.getString("time");

                                    questionModel.setAns1(ans1);
                                    questionModel.setAns2(ans2);
                                    questionModel.setAns3(ans3);
                                    questionModel.setAns4(ans4);
                                    questionModel.setAns5(ans5);
                                    questionModel.setQuestion(ques);
                                    questionModel.setTimer(time);
                                    questionModel.setId(id);
                                    questionModels.add(questionModel);
                                    // Called after each question is added, so the first call draws
                                    // question one, and later calls redraw the current index and
                                    // restart its timer.
                                    nextQuizQuestion();
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                        String[] mArray = response.split("<br/>");
                        for (int i = 0; i < mArray.length; i++) {
                            mArray[i] = Html.fromHtml(mArray[i]).toString();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(MatchActivity.this, "خطای اتصال در شبکه", Toast.LENGTH_LONG).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("match_id", "37");
                params.put("mobile", "09000000000");
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return super.getHeaders();
            }


        };
        // Each attempt waits up to 15000 ms, with Volley's default retry count and backoff
        // multiplier.
        request.setRetryPolicy(new
                DefaultRetryPolicy(15000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(request);
    }


    /**
     * One instance per question; nextQuizQuestion cancels the previous one before creating the
     * next, so only one countdown drives the screen.
     */
    public class MyCountDownTimer extends CountDownTimer {
        private MyCountDownTimer(long startTime, long interval) {
            super(startTime, interval);
        }

        @Override
        public void onFinish() {
            // When time runs out with questions left, it does what the next button does: sends and
            // saves the current choice (possibly "0"), appends it to the result, and advances.
            if (questionIndex >= questionModels.size()) {
                Toast.makeText(getApplicationContext(), "mosabeghe tamam shod", Toast.LENGTH_SHORT).show();
                Intent k = new Intent(MatchActivity.this, MatchActivity.class).putExtra("result", resultQuestion);
            } else {
                addAns();
                questionModels.get(questionIndex).setAnswer(Integer.parseInt(numAns));
                resultQuestion += "&" + questionModels.get(questionIndex).getId() + "-" + numAns;
                mHandler.postDelayed(mUpdateUITimerTask, 100);
                questionIndex++;
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Seconds shown round down, e.g. 23500 ms left displays 23.
            leftTime = millisUntilFinished;
            int sec = (int) (millisUntilFinished / 1000);

            // If the view reference was lost it is looked up again, and that tick's text is
            // skipped.
            if (txtTime == null) {
                txtTime = (TextView) findViewById(R.id.txtTime);
            } else {
                txtTime.setText(String.valueOf(sec));
            }

        }


    }

    /**
     * The service returns an envelope with an ok flag, a message and the question list; only a
     * successful HTTP reply whose flag is true fills questionModels and starts the first question.
     */
    private void loadQuestion(){

        String mobile = Assest.loadPref(this,"mobile");

        Call<EntityResponseModel<ArrayList<questionModel>>> questionModelCall = new KonkoorProvider().getKonkoorService().getQuestion(mobile,match_id,cat_id,sub_cat_id);
        Log.i("testmodel",match_id + " " + cat_id +" " + sub_cat_id );
        questionModelCall.enqueue(new Callback<EntityResponseModel<ArrayList<questionModel>>>() {
            @Override
            public void onResponse(Call<EntityResponseModel<ArrayList<questionModel>>> call, retrofit2.Response<EntityResponseModel<ArrayList<questionModel>>> response) {

                if(response.isSuccessful()){
                    if (response.body().isOk()){
                        ArrayList<questionModel> entity = response.body().getEntity();
                        // Questions are appended, not replaced, so calling this twice would
                        // duplicate the list.
                        questionModels.addAll(entity);
                        Toast.makeText(getApplicationContext(),response.body().getMsg(),Toast.LENGTH_SHORT).show();
                        nextQuizQuestion();
                    }
                    else {

                        Toast.makeText(getApplicationContext(),response.body().getMsg(),Toast.LENGTH_SHORT).show();

                    }
                }
                else
                {
                    Toast.makeText(getApplicationContext(),"خطایی رخ داده است",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<EntityResponseModel<ArrayList<questionModel>>> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "خطای اتصال به شبکه", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Sends the current question id and numAns for this match and mobile; the reply is ignored and
     * only a transport failure shows a toast, so local saving continues either way.
     */
    private void addAns(){
        Call<EntityResponseModel> addAnsCall = new KonkoorProvider().getKonkoorService().addAns(mobile,questionModels.get(questionIndex).getId(),numAns,match_id);

        addAnsCall.enqueue(new Callback<EntityResponseModel>() {
            @Override
            public void onResponse(Call<EntityResponseModel> call, retrofit2.Response<EntityResponseModel> response) {

            }

            @Override
            public void onFailure(Call<EntityResponseModel> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "خطای اتصال به شبکه", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
