/*
 * Feedback form with a problem description, contact details and up to three images. Picked images
 * go through PictureSelector under request code 188 and are uploaded one at a time: update starts
 * an upload, and its success callback calls update again for the next index. Each returned URL is
 * added to list. That list is shared by the thumbnail adapter, addPic's selection limit and
 * confirm, which joins the URLs with commas and posts them with the text fields.
 */
package com.synovex.alock.activity.myinfo;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bj.baselibrary.base.BaseActivity;
import com.bj.baselibrary.http.HttpCallback;
import com.bj.baselibrary.http.HttpFileCallBack;
import com.bj.baselibrary.utils.EasyUtil;
import com.bj.baselibrary.utils.ToastUtils;
import com.synovex.alock.R;
import com.synovex.alock.activity.adapter.SugestionAdapter;
import com.synovex.alock.bean.FileUploadBean;
import com.synovex.alock.bean.PackResponse;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class SugestionActivity extends BaseActivity implements View.OnClickListener {

    @BindView(io.rong.imkit.R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_info)
    ImageView ivInfo;
    @BindView(R.id.et_detail)
    EditText etDetail;
    @BindView(R.id.et_number)
    EditText etNumber;
    @BindView(R.id.recy)
    RecyclerView recy;
    @BindView(R.id.bt_confirm)
    Button btConfirm;

    private SugestionAdapter adapter;
    private StringBuilder sb;
    /**
     * Holds uploaded image URLs, not local paths. Its size sets how many more images addPic
     * allows.
     */
    private ArrayList<String> list = new ArrayList<>();

    @Override
    protected int initLayoutid() {
        return R.layout.activity_sugestion;
    }

    @Override
    protected void initUI() {
        tvTitle.setText("建议与反馈");
        btConfirm.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recy.setLayoutManager(manager);
        adapter = new SugestionAdapter(this, list, new SugestionAdapter.OnItemChoseListener() {
            @Override
            public void onItemChose(int pos) {
                // The adapter reports -100 for the add tile. Any other position removes that
                // image, so tapping position 1 in [a, b, c] leaves [a, c].
                if (pos == -100) {
                    addPic();
                } else {
                    list.remove(pos);
                    adapter.setData(list);
                }
            }
        });
        recy.setAdapter(adapter);
    }

    @Override
    protected void initData() {

    }

    /**
     * The limit shrinks as images are added. With two URLs already in list, the picker allows only
     * one more.
     */
    private void addPic() {
        //打开图片选择器
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(3 - list.size())
                .imageSpanCount(4)
                .previewImage(true)
                .isCamera(false)
                .compress(true)
                .previewEggs(true)
                .forResult(188);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 188) {
                // 图片选择
                List<LocalMedia> images = PictureSelector.obtainMultipleResult(data);
                if (images != null && images.size() > 0) {
                    // 有需要上传的照片

                    upList.clear();
                    upIndex = 0;
                    upList = images;
                    update(upIndex);


                }
            }
        }
    }

    /**
     * upList is the queue of picked media being uploaded, and upIndex is the position of the next
     * one to send.
     */
    List<LocalMedia> upList = new ArrayList<>();
    int upIndex = 0;

    /**
     * 上传照片
     */
    public void update(int index) {
        String compressPath = null;
        // Once index reaches the queue size, compressPath stays null and the empty check returns.
        // That is how the upload chain stops.
        if (upList != null && upList.size() > index) {
            Log.e("TAG", "onResponse: index-->" + index);
            LocalMedia localMedia = upList.get(index);
            // The compressed file is preferred when the picker produced one. Otherwise the
            // original path is used.
            if (localMedia.isCompressed()) {
                compressPath = localMedia.getCompressPath();
            } else {
                compressPath = localMedia.getPath();
            }
        }


        if (TextUtils.isEmpty(compressPath)) {
            return;
        }
        File file = new File(compressPath);
        if (!file.exists()) {
            return;
        }

        // An upload error is only logged and upIndex does not advance, so images after a failed
        // one are not sent.
        fileSingleUpLoad(file, new HttpFileCallBack<FileUploadBean>(this) {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("-->", "onError-->" + e.getMessage());
            }

            @Override
            public void onResponse(FileUploadBean fileUploadBean, int id) {
                // Picking two images runs update(0), then update(1) from its callback, then
                // update(2), which finds nothing and stops. list grows by one URL per success.
                String url = EasyUtil.getString(fileUploadBean.upload_image_response.file_url);
                list.add(url);
                adapter.setData(list);
                Log.e("TAG", "onResponse: --->图片上传成功");
                //上传下一张
                upIndex++;
                update(upIndex);
            }
        });

    }


    @Override
    public void onClick(View v) {
        if (super.isFast()) return;
        switch (v.getId()) {
            case R.id.bt_confirm:
                confirm();
                break;
            case io.rong.imkit.R.id.iv_back:
                finish();
                break;
        }
    }


    private void confirm() {
        // The description is checked before the contact field, and each empty field stops
        // submission with its own toast.
        if (TextUtils.isEmpty(etDetail.getText().toString())) {
            ToastUtils.INSTANCE.show(this, "请描述您遇到的问题");
            return;
        }

        if (TextUtils.isEmpty(etNumber.getText().toString())) {
            ToastUtils.INSTANCE.show(this, "请写下您的联系方式");
            return;
        }
        String question = etDetail.getText().toString();
        String mobile = etNumber.getText().toString();
        //提交
        HashMap<String, String> paramsMap;
        // The URLs are joined with commas and no trailing comma, so [u1, u2] becomes "u1,u2". The
        // "images" parameter is left out entirely when list is empty.
        if (list != null && list.size() > 0) {
            sb = new StringBuilder();
            for (int i = 0; i < list.size(); i++) {
                sb.append(list.get(i));
                if (i != list.size() - 1) {
                    sb.append(",");
                }
            }
            //有图片
            Log.e("TAG", "confirm: -->" + sb.toString());
            paramsMap = EasyUtil.getParamsMap("content", question, "phone", mobile, "images", sb.toString());
        } else {
            //没图片
            paramsMap = EasyUtil.getParamsMap("content", question, "phone", mobile);
        }

        post("tordero.site.ask.question", paramsMap, new HttpCallback<PackResponse>() {
            @Override
            public void success(PackResponse response) {
                int code = Integer.parseInt(response.getNumber_result_response().getNumber_result());
                // Only a positive number_result counts as success. Any other value leaves the form
                // open with no message.
                if (code > 0) {
                    ToastUtils.INSTANCE.show(SugestionActivity.this, "提交反馈成功");
                    finish();
                }
            }

            @Override
            public void error(String erroMsg) {

            }
        });
    }
}
