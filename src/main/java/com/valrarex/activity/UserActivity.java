/*
 * Shows and edits the signed-in user's profile (name, gender, phone, licence type, real-name
 * status, pickup address and avatar) in one of two modes chosen by the "type" intent extra. The
 * user object comes from LocalStorage, and renderPage refreshes the screen from it on each resume.
 * The choice dialogs write picks into both the shared fields and currentUser, and saveProfile
 * validates those fields before uploading them through API. An avatar is uploaded on its own as
 * soon as a photo is taken or picked, after a permission check. In SAVE_PROFILE mode the phone and
 * verification rows are hidden, the draft is stored locally on pause, and a successful save leads
 * to MainActivity.
 */
package com.valrarex.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.valrarex.R;
import com.valrarex.data.API;
import com.valrarex.data.JsonResponseHandler;
import com.valrarex.data.LocalStorage;
import com.valrarex.model.User;
import com.umeng.analytics.MobclickAgent;
import com.dradetro.reusable.ui.ToolbarActivity;
import com.dradetro.reusable.utils.BitmapUtils;
import com.dradetro.reusable.utils.DialogUtils;
import com.dradetro.reusable.utils.ImageUtils;
import com.dradetro.reusable.utils.InputUtils;
import com.dradetro.reusable.utils.PermissionUtils;
import com.valrarex.utils.Tip;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

public class UserActivity extends ToolbarActivity {
    /**
     * Values of the "type" extra: USER_CENTER edits an existing profile, and SAVE_PROFILE fills in
     * a profile for the first time.
     */
    public static final int USER_CENTER=1;
    public static final int SAVE_PROFILE=2;
    @Bind(R.id.avatar)
    ImageView avatarImageView;
    @Bind(R.id.name)
    EditText nameET;
    @Bind(R.id.phone)
    TextView phoneTV;
    @Bind(R.id.gender)
    TextView genderTV;
    @Bind(R.id.license)
    TextView licenseTV;
    @Bind(R.id.validate)
    TextView validateTV;
    @Bind(R.id.location)
    TextView locationTV;
    @Bind(R.id.validate_name)
    View validateItem;
    @Bind(R.id.validate_icon)
    ImageView validateIcon;
    @Bind(R.id.validate_divider)
    View validateDivider;
    @Bind(R.id.edit_phone)
    View phoneItem;
    @Bind(R.id.phone_divider)
    View phoneDivider;

    /**
     * Holds the last captured or picked image until saveAvatar turns it into a file for upload.
     */
    private Bitmap avatarBitmap;
    private String licenceType;
    private User currentUser;
    /**
     * Gender code shared by renderPage, chooseGender and checkEverything: "1" shows 男 (male) and
     * "2" shows 女 (female), while any other value fails validation.
     */
    private String gender;
    private ProgressDialog dialog;

    /**
     * Mode read from the intent. Until onIntentFetched stores it the field is 0, which every check
     * treats the same as USER_CENTER.
     */
    private int type;

    /**
     * Passed as both the width and the height for camera and gallery images.
     */
    private static final int AVATAR_WIDTH = 156;

   @Override
    public void initToolbar(ActionBar toolbar) {
        setNavigationBackEnabled(toolbar);
       // Any type other than SAVE_PROFILE, including the initial 0, gets the user-center title.
       if(type==SAVE_PROFILE) {
           toolbar.setTitle("完善个人资料");
       }else {
           toolbar.setTitle("个人中心");
       }
    }

    @Override
    public void onIntentFetched(Intent bundle) {
        // A missing extra defaults to USER_CENTER.
        type=bundle.getIntExtra("type",USER_CENTER);
    }

    @Override
    public int getContentViewID() {
        return R.layout.activity_user;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentUser = LocalStorage.getCurrentUser();

        // The avatar is loaded only here and not in renderPage, so a returning screen keeps
        // whatever image it already shows, including a freshly picked bitmap.
        ImageUtils.loadImageWithPlaceHolder(this, currentUser.getAvatar(), R.drawable.avatar_empty, avatarImageView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Rendering on every resume picks up any change saved to LocalStorage while another screen
        // was in front.
        renderPage();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The typed name is copied into currentUser on every pause but stored only in SAVE_PROFILE
        // mode. In the other mode, the reload in renderPage on the next resume replaces
        // currentUser with the stored copy.
        currentUser.setName(InputUtils.getString(nameET));
        if (type == SAVE_PROFILE)
            LocalStorage.saveCurrentUser(currentUser);
        MobclickAgent.onPause(this);
    }


    @OnClick(R.id.name_item)
    public void nameItemClicked() {

        // For an unverified user nothing happens here, and the name field stays editable.
        if (currentUser.hasValidateName()) {
            Tip.show("该姓名已实名认证，不可再修改");
        }
    }


    private void renderPage() {


        // Replaces currentUser with a fresh read each time, so gender or licence picks that were
        // not yet saved are replaced by the stored values.
        currentUser = LocalStorage.getCurrentUser();
        InputUtils.setEditTextContent(nameET, currentUser.getName());
        gender = currentUser.getSex();
        if (!TextUtils.isEmpty(gender)) {
            // Codes other than "1" and "2" keep the label's previous text but still colour it as
            // filled in.
            if (gender.equals("1")) {
                genderTV.setText("男");
            }
            if (gender.equals("2")) {
                genderTV.setText("女");
            }
            setTextColorToPrimary(genderTV);
        }else {
            genderTV.setText("请选择");
        }

        if (!TextUtils.isEmpty(currentUser.getMobile())) {
            phoneTV.setText(currentUser.getMobile());
            setTextColorToPrimary(phoneTV);
        }

        // There is no else branch, so once the name field is disabled, a later render does not
        // enable it again.
        if (currentUser.hasValidateName()) {
            validateTV.setText("已认证");
            setTextColorToPrimary(validateTV);
            validateIcon.setVisibility(View.GONE);
            nameET.setEnabled(false);
        }

        licenceType = currentUser.getLicense_type();
        if (!TextUtils.isEmpty(licenceType)) {
            licenseTV.setText(licenceType);
            setTextColorToPrimary(licenseTV);
        }

        User.AddressEntity defaultAddress = currentUser.getDefaultAdress();
        if (defaultAddress != null && !TextUtils.isEmpty(defaultAddress.getAddress())) {
            locationTV.setText(defaultAddress.getAddress());
            setTextColorToPrimary(locationTV);
        }else {
            locationTV.setText("请选择");
        }

        // Hides the verification and phone rows along with their dividers. editPhone also checks
        // type, so the phone screen stays closed in this mode.
        if (type == SAVE_PROFILE) {
            validateItem.setVisibility(View.GONE);
            validateDivider.setVisibility(View.GONE);
            phoneItem.setVisibility(View.GONE);
            phoneDivider.setVisibility(View.GONE);
        }
    }

    private void setTextColorToPrimary(TextView tv) {
        // Applied to each field once it shows a real value rather than a prompt.
        tv.setTextColor(getResources().getColor(R.color.text_primary));
    }


    @OnClick(R.id.choose_gender)
    public void chooseGender() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String[] genders = new String[]{"男", "女"};
        builder.setItems(genders, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // List position maps to the code: position 0 gives "1" and any other position
                // gives "2". Both the field and currentUser change, but nothing is saved until
                // saveProfile.
                if (which == 0) {
                    gender = "1";
                    genderTV.setText("男");
                } else {
                    gender = "2";
                    genderTV.setText("女");
                }
                setTextColorToPrimary(genderTV);
                currentUser.setSex(gender);
            }
        });
        builder.show();
    }

    @OnClick(R.id.choose_license)
    public void chooseLicense() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String[] options = new String[]{"C1", "C2"};
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Position 0 picks C1 and any other position picks C2. The value goes to
                // licenceType for checkEverything and to currentUser for the upload.
                if (which == 0) {
                    licenceType = "C1";
                } else {
                    licenceType = "C2";
                }
                licenseTV.setText(licenceType);
                setTextColorToPrimary(licenseTV);
                currentUser.setLicense_type(licenceType);
            }
        });
        builder.show();
    }


    @OnClick(R.id.pick_up)
    public void pickUp() {
        FragmentHostingActivity.startFragment(this, 128);
    }

    @OnClick(R.id.edit_phone)
    public void editPhone() {
        // Does nothing in SAVE_PROFILE mode, matching the hidden phone row.
        if (type!=SAVE_PROFILE)
        FragmentHostingActivity.startFragment(this, 125);
    }

    @OnClick(R.id.validate_name)
    public void validateName() {
        // The verification screen opens only for users who are not yet verified.
        if (!currentUser.hasValidateName())
            FragmentHostingActivity.startFragment(this, 118);
        else {
            Tip.show("你已经实名认证过了");
        }
    }

    @OnClick(R.id.choose_avatar)
    public void chooeseAvatar() {
        checkPermissions();
    }

    private void checkPermissions() {
        // Both permissions are requested together when either one still needs asking. When neither
        // does, the dialog opens directly.
        if (PermissionUtils.shouldRequestPermission(this, Manifest.permission.CAMERA) ||
                PermissionUtils.shouldRequestPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            PermissionUtils.requestPermission(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE},
                    new PermissionUtils.PermissionCallback() {
                        @Override
                        public void permissionGranted() {
                            showChooseAvatarDialog();
                        }

                        @Override
                        public void permissionDenied() {
                            DialogUtils.showDialog(UserActivity.this, "请允许该权限", "为了读取图片和拍照，请允许该权限");
                        }
                    });
        } else {
            showChooseAvatarDialog();
        }
    }

    private void showChooseAvatarDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("选择上传方式");
        builder.setItems(new String[]{"拍照", "选择图库"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    takePhoto();
                } else {
                    pickImage();
                }
            }
        });
        builder.show();
    }

    private void takePhoto() {
        // On success the bitmap is shown at once and uploaded right away, independent of the save
        // button.
        ImageUtils.takePhoto(this, AVATAR_WIDTH, AVATAR_WIDTH, new ImageUtils.TakePhotoCallback() {
            @Override
            public void takePhotoSucceed(Bitmap bm) {
                avatarBitmap = bm;
                avatarImageView.setImageBitmap(avatarBitmap);
                saveAvatar();
            }

            @Override
            public void takePhotoFailed() {
                Tip.show("很抱歉没有拍到照片");
            }
        });
    }

    private void pickImage() {
        // Same flow as takePhoto but from the gallery. A failure only shows a tip and leaves the
        // current avatar in place.
        ImageUtils.pickImageFromGallery(this, AVATAR_WIDTH, AVATAR_WIDTH, new ImageUtils.PickImageCallback
                () {
            @Override
            public void getImageSucceed(Bitmap bitmap) {
                avatarBitmap = bitmap;
                avatarImageView.setImageBitmap(avatarBitmap);
                saveAvatar();
            }

            @Override
            public void getImageFailed() {
                Tip.show("没有选到图片哦");
            }
        });
    }

    @OnClick(R.id.save)
    public void saveProfile() {
        if (checkEverything()) {
            doSaveProfile();
        }
    }

    private boolean checkEverything() {
        // Checks run in a fixed order and stop at the first failure, showing one tip. For example,
        // a filled name with gender "1" but no default address shows the pickup-address tip and
        // returns false without checking the licence.
        boolean ok = false;

        if (InputUtils.isEmpty(nameET)) {
            Tip.show("请填写您的昵称");
        } else if (!"1".equals(gender) && !"2".equals(gender)) {
            Tip.show("请选择性别");
        } else {
            User.AddressEntity defaultAdress = currentUser.getDefaultAdress();
            if (defaultAdress == null || TextUtils.isEmpty(defaultAdress.getAddress())) {
                Tip.show("请先设置接送地点");
            } else if (TextUtils.isEmpty(licenceType)) {
                Tip.show("请选择驾照类型");
            }else {
                ok = true;
            }
        }
        return ok;
    }

    private void saveAvatar() {
        // A null bitmap skips the upload and shows no dialog.
        if (avatarBitmap != null) {
            dialog = ProgressDialog.show(this, "", "正在保存您的头像...");
            File avatarFile = BitmapUtils.bitmapToFile(this, avatarBitmap);
            API.saveAvatar(avatarFile, new JsonResponseHandler() {
                @Override
                public void succeed(JSONObject json) {
                    dialog.dismiss();
                    try {
                        // The new avatar value is read from data.avatar and written to both
                        // currentUser and LocalStorage. If that path is missing, the exception is
                        // only printed and no success tip appears.
                        String avatar = json.getJSONObject("data").getString("avatar");
                        currentUser.setAvatar(avatar);
                        LocalStorage.saveCurrentUser(currentUser);
                        Tip.showShort("已更新您的头像");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void failed(String error) {
                    dialog.dismiss();
                    Tip.show(error);
                }
            });
        }
    }


    private void doSaveProfile() {

        // The name is copied from the field just before upload, so the request carries what is on
        // screen.
        currentUser.setName(nameET.getText().toString());
        dialog = ProgressDialog.show(this, "", "正在保存您的信息...");
        API.saveProfile(currentUser, new JsonResponseHandler() {
            @Override
            public void succeed(JSONObject json) {
                dialog.dismiss();
                Tip.show("成功保存您的信息");
                LocalStorage.saveCurrentUser(currentUser);
                // After a first-time save the user goes to MainActivity and the profile is flagged
                // as saved. Otherwise the screen simply closes.
                if (type == SAVE_PROFILE) {
                    startActivityThenFinish(MainActivity.class);
                    LocalStorage.setHasSaveProfile(true);
                }else {
                    finish();
                }
            }

            @Override
            public void failed(String error) {
                dialog.dismiss();
                Tip.show(error);
            }
        });
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwarding lets PermissionUtils deliver the answer to the callback given in
        // checkPermissions.
        PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 101: gallery pick, 102: camera capture
        if (requestCode == 101) {
            // The result goes to ImageUtils, the same helper that was handed the pick and capture
            // callbacks.
            ImageUtils.onPickImageResult(requestCode, resultCode, data);
        } else if (requestCode == 102) {
            ImageUtils.onTakePhotoResult(requestCode, resultCode, data);
        } else {
            // Other request codes reach the base class unchanged.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

}
