/*
 * Shows one chat thread loaded from the server and sends new text or image messages into it, from
 * either side of the conversation. The "mode" extra picks the side: "1" sends through sendChat,
 * keyed by the mobile number, and "0" through sendChatMoshaver, keyed by the "userid" extra plus
 * the saved mobile. Every message lives in messageModels, the list the adapter draws, so fetched
 * history, text sends and picked images are all appended to it before the adapter is notified.
 * Images go through the picker, an optional storage permission and the cropper to
 * onActivityResult, which stores the cropped URI for imageToString to compress and Base64-encode.
 */
package com.zendenex.konkoor.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zendenex.konkoor.Adapter.ChatAdapter;
import com.zendenex.konkoor.Assest;
import com.zendenex.konkoor.Model.BaseResponseModel;
import com.zendenex.konkoor.Model.EntityResponseModel;
import com.zendenex.konkoor.Model.MessageModel;
import com.zendenex.konkoor.R;
import com.zendenex.konkoor.Service.KonkoorProvider;
import com.zendenex.konkoor.Service.KonkoorService;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import id.zelory.compressor.Compressor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChatActivity extends BaseActivity implements View.OnClickListener {

    private ImageView img_send_chat;
    private EditText et_chat;
    private RecyclerView rec_chat;
    private ImageView img_get_img;
    /**
     * Backing list shared with chatAdapter; it is appended to and never cleared, so each
     * notifyDataSetChanged shows the loaded history plus local additions.
     */
    private ArrayList<MessageModel> messageModels = new ArrayList<>();
    private ChatAdapter chatAdapter;
    private String mobile;
    /**
     * Read with equals in onClick and onActivityResult, so the "mode" extra must be present; "1"
     * and "0" pick the sender side.
     */
    private String mode;
    /**
     * Recipient id for sendChatMoshaver; it stays null when the "userid" extra is absent.
     */
    private String user_id;

    /**
     * Request code for the storage permission asked before the picker opens; the permission asked
     * after a pick uses code 0, so onRequestPermissionsResult can tell the two apart.
     */
    private static final int REQUEST = 112;
    /**
     * Holds the picked image across the permission request made in onActivityResult, because the
     * permission result carries no image.
     */
    private Uri uri;
    /**
     * Cropped image waiting to be encoded; imageToString clears it after a successful encode, so a
     * second call without a new crop returns null.
     */
    private Uri urlImage = null;
    private String img = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        Intent intent = getIntent();
        mode = intent.getStringExtra("mode");
        if (intent.hasExtra("userid")) {
            user_id = intent.getStringExtra("userid");
        }

        // Without a "mobile" extra, the number saved under the "mobile" preference is used, the
        // key ConfirmCodeActivity writes after login.
        if (intent.hasExtra("mobile")) {
            mobile = intent.getStringExtra("mobile");
        } else {
            mobile = Assest.loadPref(this, "mobile");
        }
        // init must run first because it creates chatAdapter and wires rec_chat, which the getChat
        // callback and the click handlers use.
        init();
        getChat();
        img_send_chat.setOnClickListener(this);
        img_get_img.setOnClickListener(this);

    }

    private void init() {
        img_send_chat = findViewById(R.id.img_send_chat);
        et_chat = findViewById(R.id.et_chat);
        rec_chat = findViewById(R.id.rec_chat);
        img_get_img = findViewById(R.id.img_get_image);
        rec_chat.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(ChatActivity.this);
        rec_chat.setLayoutManager(mLayoutManager);
        // The adapter receives messageModels itself, so later add calls show up once
        // notifyDataSetChanged runs.
        chatAdapter = new ChatAdapter(ChatActivity.this, messageModels);
        rec_chat.setAdapter(chatAdapter);
    }

    /**
     * Loads the history for mobile once per onCreate and appends it to whatever the list already
     * holds. A non-ok body shows the server's msg, and an HTTP error or a network failure shows a
     * generic toast.
     */
    private void getChat() {
        KonkoorService konkoorService = new KonkoorProvider().getKonkoorService();
        konkoorService.getChat(mobile).enqueue(new Callback<EntityResponseModel<ArrayList<MessageModel>>>() {
            @Override
            public void onResponse(Call<EntityResponseModel<ArrayList<MessageModel>>> call, Response<EntityResponseModel<ArrayList<MessageModel>>> response) {
                if (response.isSuccessful()) {
                    if (response.body().isOk()) {
                        messageModels.addAll(response.body().getEntity());
                        chatAdapter.notifyDataSetChanged();
                        // The last index is size minus one, so after 12 messages load the view
                        // scrolls to position 11.
                        rec_chat.scrollToPosition(messageModels.size() - 1);
                    } else {
                        Toast.makeText(getApplicationContext(), response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "خطایی رخ داده است", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<EntityResponseModel<ArrayList<MessageModel>>> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "خطای اتصال به شبکه", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Whitespace-only input sends nothing, and so does any mode other than "1" or "0".
        switch (v.getId()) {
            case R.id.img_send_chat:
                if (et_chat.getText().toString().trim().length() > 0) {
                    if (mode.equals("1")) {
                        sendChat(false);
                    } else if (mode.equals("0")) {
                        sendChatMoshaver(false);
                    }
                }
                break;
            case R.id.img_get_image:
                checkPermission();
                break;
        }
    }

    /**
     * Posts as the user identified by mobile; exactly one of the text and file arguments is
     * non-null. On success only text messages are appended locally, because onActivityResult has
     * already appended picked images.
     */
    private void sendChat(final boolean isImage) {
        KonkoorService konkoorService = new KonkoorProvider().getKonkoorService();
        Call<BaseResponseModel> call;
        if (isImage) {
            String file = imageToString();
            // imageToString has already shown a toast when it returns null, so the send just
            // stops.
            if (file == null) {
                return;
            }
            Log.i("testBase64", file);
            call = konkoorService.sendChat(mobile, null, file);
        } else {
            call = konkoorService.sendChat(mobile, et_chat.getText().toString().trim(), null);
        }
        call.enqueue(new Callback<BaseResponseModel>() {
            @Override
            public void onResponse(Call<BaseResponseModel> call, Response<BaseResponseModel> response) {
                if (response.isSuccessful()) {
                    if (response.body().isOk()) {
                        // The bubble is built from et_chat as it reads when the response arrives,
                        // and the field is cleared only after the server accepts the message.
                        if (!isImage) {
                            MessageModel messageModel = new MessageModel();
                            messageModel.setMsg(et_chat.getText().toString().trim());
                            // Role "1" tags messages sent in user mode; sendChatMoshaver tags its
                            // messages "2".
                            messageModel.setRole("1");
                            messageModels.add(messageModel);
                            chatAdapter.notifyDataSetChanged();
                            rec_chat.scrollToPosition(messageModels.size() - 1);
                            et_chat.setText("");
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "خطایی رخ داده است", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<BaseResponseModel> call, Throwable t) {
                Toast.makeText(getApplicationContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Same flow as sendChat, but the message is addressed to user_id, the sender's own number
     * comes from the saved "mobile" preference, and local bubbles are tagged role "2". On success
     * the server's msg is also shown as a toast.
     */
    private void sendChatMoshaver(final boolean isImage) {
        KonkoorService konkoorService = new KonkoorProvider().getKonkoorService();
        String moshaverMobile = Assest.loadPref(this, "mobile");
        Call<BaseResponseModel> call;
        if (isImage) {
            String file = imageToString();
            if (file == null) {
                return;
            }
            call = konkoorService.sendChatFromMoshaver(user_id, null, file, moshaverMobile);
        } else {
            Log.i("testUserId", user_id);
            call = konkoorService.sendChatFromMoshaver(user_id, et_chat.getText().toString().trim(), null, moshaverMobile);
        }
        call.enqueue(new Callback<BaseResponseModel>() {
            @Override
            public void onResponse(Call<BaseResponseModel> call, Response<BaseResponseModel> response) {
                if (response.isSuccessful()) {
                    if (response.body().isOk()) {
                        if (!isImage) {
                            Toast.makeText(getApplicationContext(), response.body().getMsg(), Toast.LENGTH_SHORT).show();
                            MessageModel messageModel = new MessageModel();
                            messageModel.setMsg(et_chat.getText().toString().trim());
                            Log.i("testChat", et_chat.getText().toString().trim());
                            messageModel.setRole("2");
                            messageModels.add(messageModel);
                            chatAdapter.notifyDataSetChanged();
                            rec_chat.scrollToPosition(messageModels.size() - 1);
                            et_chat.setText("");
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "خطا در روند برنامه", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<BaseResponseModel> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "خطای اتصال به شبکه", Toast.LENGTH_SHORT).show();
            }
        });
    }

    //دریافت عکس
    private void checkPermission() {
        // Runtime permission checks exist only from API 23; below that the storage permission is
        // granted at install, so the picker opens directly. A missing permission is requested
        // under REQUEST, and the answer comes back in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] PERMISSIONS = {android.Manifest.permission.READ_EXTERNAL_STORAGE};
            if (!hasPermission(getApplicationContext(), PERMISSIONS)) {
                ActivityCompat.requestPermissions(this, PERMISSIONS, REQUEST);
            } else {
                selectImage();
            }
        } else {
            selectImage();
        }

    }

    /**
     * Returns false at the first permission that is not granted. It returns true below API 23, or
     * when the context or the array is null, because the loop is then skipped.
     */
    private static boolean hasPermission(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }

        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code REQUEST goes on to the picker or reports a denial. Code 0 comes from
        // onActivityResult and crops the saved uri, and a denial there is ignored silently. An
        // empty grantResults counts as a denial.
        switch (requestCode) {
            case REQUEST: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    selectImage();
                } else {
                    Toast.makeText(getApplicationContext(), "دسترسی داده نشده است!", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case 0: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startCrop(uri);
                }
            }
        }
    }

    /**
     * Opens the library's image chooser, whose result returns through onActivityResult with
     * PICK_IMAGE_CHOOSER_REQUEST_CODE.
     */
    private void selectImage() {
        try {
            CropImage.startPickImageActivity(ChatActivity.this);

        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), e.getMessage().toString(), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Handles two stages in turn: a pick result, which leads to the cropper, and a crop result,
     * which sends the image and adds it to the chat.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        if (requestCode == CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE && resultCode == RESULT_OK) {
            Uri imageUri = CropImage.getPickImageResultUri(ChatActivity.this, imageReturnedIntent);
            // For API >= 23 we need to check specifically that we have permissions to read external storage.
            if (CropImage.isReadExternalStoragePermissionsRequired(ChatActivity.this, imageUri)) {
                // request permissions and handle the result in onRequestPermissionsResult()
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Saved because cropping must wait for the permission callback, which uses
                    // request code 0.
                    uri = imageUri;
                    requestPermissions(new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
                }
            } else {
                // no permissions required or already granted, can start crop image activity
                uri = imageUri;
                startCrop(imageUri);
            }
        }

        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(imageReturnedIntent);
            if (resultCode == RESULT_OK) {
                Bitmap mutableBitmap;
                try {
                    mutableBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), result.getUri());
                    Bitmap.createScaledBitmap(mutableBitmap, 480, 800, false);

                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Must be set before the send call below, because imageToString reads it
                // synchronously.
                urlImage = result.getUri();
                MessageModel model = new MessageModel();
                // Any mode other than "0" sends as the user here, while onClick sends only for
                // exactly "1".
                if (mode.equals("0")) {
                    model.setRole("2");
                    sendChatMoshaver(true);
                } else {
                    model.setRole("1");
                    sendChat(true);
                }
                Log.i("testUri", result.getUri() + "");
                // The image bubble is added right away from the local crop URI, before the
                // asynchronous upload answers, so it stays even if the upload fails.
                model.setFile(result.getUri() + "");
                messageModels.add(model);
                chatAdapter.notifyDataSetChanged();
            }

        }

    }

    /**
     * Turns the cropped file at urlImage into a Base64 string for the request body. Compressor
     * first shrinks it to fit 596 by 445 at quality 70, and the bitmap is then recompressed in
     * memory as JPEG at quality 90. Base64.DEFAULT wraps lines, so the string contains newlines.
     * Returns null, with a toast, when no image is waiting or reading fails.
     */
    private String imageToString() {

        if (urlImage != null) {
            try {
                File file = new File(urlImage.getPath());
                Bitmap compressedImageBitmap = new Compressor(this)
                        .setMaxWidth(596)
                        .setMaxHeight(445)
                        .setQuality(70)
                        .setCompressFormat(Bitmap.CompressFormat.WEBP)
                        .compressToBitmap(file);
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                compressedImageBitmap.compress(Bitmap.CompressFormat.JPEG, 90, byteArrayOutputStream);
                img = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
                // Cleared so the same crop is not encoded and sent again.
                urlImage = null;
                return img;
            } catch (IOException e) {
                Toast.makeText(getApplicationContext(), e.getMessage() + "   عک انتخاب نشد", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        } else {
            Toast.makeText(getApplicationContext(), "  کلن خارج شد عک انتخاب نشد", Toast.LENGTH_SHORT).show();
            return null;
        }
        return null;
    }


    /**
     * Opens the cropper with guidelines shown and multi-touch on; its result returns through
     * onActivityResult with CROP_IMAGE_ACTIVITY_REQUEST_CODE.
     */
    private void startCrop(Uri img_uri) {
        CropImage.activity(img_uri)
                .setGuidelines(CropImageView.Guidelines.ON) // enable image guidelines
                .setMultiTouchEnabled(true)
                .start(ChatActivity.this);
    }

}
