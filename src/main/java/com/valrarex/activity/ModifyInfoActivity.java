/*
 * Shows the signed-in user's profile and lets them replace the avatar. On create it sets up the
 * title bar and fetches user info, then fills in the name, masked phone, masked ID number, service
 * line text and head image. Tapping the image row checks camera and storage permissions, offers
 * camera or gallery, shows the returned bitmap, writes it to a PNG in the external cache and
 * uploads that file. Permission and activity results are forwarded to PermissionUtils and
 * ImageUtils so those helpers can handle the requests made here.
 */
package com.valrarex.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.valrarex.R;
import com.valrarex.bean.SaveAvatarBean;
import com.valrarex.bean.UserInfoBean;
import com.valrarex.data.LocalStorage;
import com.valrarex.http.Api;
import com.valrarex.http.GsonResponseHandler;
import com.valrarex.utils.DialogUtils;
import com.valrarex.utils.ImageUtils;
import com.valrarex.utils.PermissionUtils;
import com.valrarex.utils.Tip;
import com.valrarex.view.CircularImage;
import com.valrarex.view.MyAppTitle;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ModifyInfoActivity extends BaseActivity {

    /**
     * Passed as both width and height to the camera and gallery helpers, so the avatar is
     * requested as a 156 by 156 image.
     */
    private static final int AVATAR_WIDTH = 156;

    @Bind(R.id.app_title) MyAppTitle mMyAppTitle;
    @Bind(R.id.fragment_modify_userHead) CircularImage userHead;
    @Bind(R.id.fragment_modify_name) TextView name;
    @Bind(R.id.fragment_modify_phone) TextView phone;
    @Bind(R.id.fragment_modify_id_card) TextView card;
    @Bind(R.id.service_num) TextView serviceNum;

    /**
     * Holds the latest captured or picked bitmap; saveAvatar reads it, so each success callback
     * assigns it before calling saveAvatar.
     */
    private Bitmap avatarBitmap;

    @Override
    public int getContentViewID() {
        return R.layout.fragment_modify_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMyAppTitle();
        initData();
    }

    private void initData() {
        Api.getUserInfo(new GsonResponseHandler<UserInfoBean>(UserInfoBean.class) {
            @Override
            public void succeed(UserInfoBean userInfoBean) {
                // name becomes null once the binder's unbind has run, so a response arriving after
                // that skips the flag update and all view changes.
                if (name != null) {
                    // Schedule comes back as a string and is parsed; 2 or 3 clear the LocalStorage
                    // flag, and any other value leaves it unchanged.
                    if (Integer.valueOf(userInfoBean.getData().getSchedule()) == 2 ||
                            Integer.valueOf(userInfoBean.getData().getSchedule()) == 3) {
                        LocalStorage.setIsOne(false);
                    }
                    setView(userInfoBean.getData());
                }
            }
        }.setHttpTag(getHttpTag()));
    }

    public void setView(UserInfoBean.DataBean item) {
        if (!item.getName().isEmpty())
            name.setText(item.getName());
        // An 11-character number keeps its first 3 and last 4 digits, e.g. 13812345678 becomes
        // 138****5678; if the pattern does not match, replaceAll returns the text unchanged.
        if (!item.getPhone().isEmpty()) {
            if (item.getPhone().length() == 11) {
                String phoneS = item.getPhone().replaceAll("(\\d{3})\\d{4}(\\d{4})",
                        "$1****$2");
                phone.setText(phoneS);
            } else {
                phone.setText(item.getPhone());
            }
        }
        // setText replaces the text, so a repeated setView call does not append the number twice.
        serviceNum.setText(getResources().getString(R.string.modify_tips) + Api.CUSTOM_SERVICE_NUMBER);
        if (!item.getIdCard().isEmpty()) {
            // An 18-character ID keeps its first 4 and last 4 characters, the last group allowing
            // a letter check digit, e.g. 110101199001011234 becomes 1101*****1234.
            if (item.getIdCard().length() == 18) {
                String cardS = item.getIdCard().replaceAll("(\\d{4})\\d{10}(\\w{4})",
                        "$1*****$2");
                card.setText(cardS);
            } else {
                card.setText(item.getIdCard());
            }
        }
        if (!item.getHeadImg().isEmpty()) {
            if (item.getHeadImg().length() > 0) {
                // The default head shows while loading and also replaces the image if the URL
                // fails to load.
                Picasso.with(this).load(item.getHeadImg()).placeholder(R.drawable.default_head).error(R.drawable.default_head).into(userHead);
            } else {
                userHead.setImageResource(R.drawable.default_head);
            }
        }

    }

    private void setMyAppTitle() {
        // Sets visibility flags for the title bar's parts; the left button gets a back arrow and
        // closes this screen.
        mMyAppTitle.initViewsVisible(true, false, true, false, true);
        mMyAppTitle.setLeftButton(R.drawable.arrow_back, null);
        mMyAppTitle.setAppTitle(getResources().getString(R.string.my_info));
        mMyAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View view) {
                finish();
            }
        });
    }

    @OnClick(R.id.fragment_modify_imageRL)
    public void fragment_modify_imageRL(){checkPermissions();}

    /**
     * 检查权限
     */
    private void checkPermissions() {
        // Both permissions are requested together whenever either one still needs requesting.
        boolean shouldRequestPermission = PermissionUtils.shouldRequestPermission(
                this, Manifest.permission.CAMERA) || PermissionUtils.shouldRequestPermission(
                this, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (!shouldRequestPermission) {
            showChooseAvatarDialog();
        } else {
            // 请求权限
            PermissionUtils.requestPermission(this,
                    new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE},
                    new PermissionUtils.PermissionCallback() {
                @Override
                public void permissionGranted() {
                    showChooseAvatarDialog();
                }

                @Override
                public void permissionDenied() {
                    // On denial only an explanation dialog appears; the user must tap the image
                    // row again to retry.
                    DialogUtils.showDialog(ModifyInfoActivity.this, "请允许该权限", "为了读取图片和拍照，请允许该权限");
                }
            });
        }
    }

    /**
     * 显示选择头像的对话框
     */
    private void showChooseAvatarDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("选择上传方式");
        String[] items = new String[]{"拍照", "选择图库"};
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // Index 0 is the first item, the camera; any other index opens the gallery.
                if (which == 0) {
                    // 拍照
                    takePhoto();
                } else {
                    // 图库选择图片
                    pickImage();
                }
            }
        });
        builder.show();
    }

    /**
     * 拍照获取图片
     */
    private void takePhoto() {
        ImageUtils.takePhoto(this, AVATAR_WIDTH, AVATAR_WIDTH, new ImageUtils.TakePhotoCallback() {
            @Override
            public void takePhotoSucceed(Bitmap bm) {
                // The preview updates immediately, before the file is written or uploaded.
                avatarBitmap = bm;
                userHead.setImageBitmap(avatarBitmap);
                saveAvatar();
            }

            @Override
            public void takePhotoFailed() {
                Tip.show("很抱歉没有拍到照片");
            }
        });
    }

    /**
     * 从图库获取图片
     */
    private void pickImage() {
        ImageUtils.pickImageFromGallery(this, AVATAR_WIDTH, AVATAR_WIDTH, new ImageUtils.PickImageCallback() {
            @Override
            public void getImageSucceed(Bitmap bm) {
                avatarBitmap = bm;
                userHead.setImageBitmap(avatarBitmap);
                saveAvatar();
            }

            @Override
            public void getImageFailed() {
                Tip.show("没有选到图片哦");
            }
        });
    }


    /**
     * 保存头像
     */
    private void saveAvatar() {

        // A null path means writing the file failed; the upload is skipped although the new bitmap
        // is already showing.
        String path = saveBitmap(avatarBitmap);
        if (path == null) {
            return;
        }

        Api.saveAvatar(new File(path), new GsonResponseHandler<SaveAvatarBean>(SaveAvatarBean.class) {
            @Override
            public void succeed(SaveAvatarBean response) {
                // The returned URL is only logged, not stored or shown.
                Log.d("AAA", "头像已上传: url = " + response.getData().getUrl());

            }
        }.setHttpTag(getHttpTag()));

    }

    private String saveBitmap(Bitmap bm) {
        // A fixed file name means every save overwrites the same cache file.
        String path = new File(getExternalCacheDir(), "exc_user_avatar.png").getPath();
        File f = new File(path);
        // The old file is removed first so the new stream starts from an empty file.
        if (f.exists()) {
            f.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(f);
            // PNG is lossless, so Android ignores the quality value of 90 here.
            bm.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();
            out.close();
            Log.d("AAA", "图片已保存：" + path);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return path;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Passes results on so PermissionUtils can call the granted or denied callback registered
        // in checkPermissions.
        PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request code 101 goes to the gallery result handler and 102 to the camera result
        // handler; any other code falls through to the superclass.
        if (requestCode == 101) {
            ImageUtils.onPickImageResult(requestCode, resultCode, data);
        } else if (requestCode == 102) {
            ImageUtils.onTakePhotoResult(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


}
