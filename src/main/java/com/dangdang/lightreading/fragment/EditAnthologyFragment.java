/*
 * Reuses the create-anthology screen to edit an existing anthology passed in the "key_input"
 * extra, and adds a delete row. initViews reads the anthology first, so its name, cover URL and id
 * are ready before the rows are built. loadCover shows the stored cover from its URL instead of a
 * random asset. coverBitmap stays null unless onActivityResult sets a new image, so
 * EditCoverUploadTask uploads only a changed cover; otherwise it sends UpdateAnthologyRequest with
 * a null cover URL.
 */
package com.dangdang.lightreading.fragment;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dangdang.lightreading.R;
import com.dangdang.lightreading.common.ExternalStorageDir;
import com.dangdang.lightreading.common.ImageLoaderHelper;
import com.dangdang.lightreading.common.ServerConfig;
import com.dangdang.lightreading.common.ToastUtil;
import com.dangdang.lightreading.common.UserInfo;
import com.dangdang.lightreading.common.upload.FileUploader;
import com.dangdang.lightreading.domain.Anthology;
import com.dangdang.lightreading.request.DeleteAnthologyRequest;
import com.dangdang.lightreading.request.RequestCallback;
import com.dangdang.lightreading.request.UpdateAnthologyRequest;
import com.dangdang.lightreading.ui.TitleBar;
import com.dangdang.zframework.network.request.Request;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 编辑文集.
 */
@SuppressWarnings("unchecked")
public class EditAnthologyFragment extends CreateAnthologyFragment {
    /** 读书文集. */
    Anthology anthology;
    /** 保存按钮. */
    private Button editSaveButton;
    /** 请求回调. */
    private RequestCallback<Object> updateCallback = new UpdateAnthologyCallback(this);

    /**
     * 删除文集.
     */
    void deleteAnthology() {
        // Sends a DeleteAnthologyRequest for the current anthology; DeleteAnthologyCallback
        // handles the reply.
        UserInfo user = UserInfo.loadLoggedInUser(getActivity());
        sendRequest(new DeleteAnthologyRequest(user.token, anthology.getId(), null,
                new DeleteAnthologyCallback(this)));
    }
    
    @Override
    protected final int getLayoutId() {
        return R.layout.create_anthology;
    }

    @Override
    protected final void loadCover() {
        // The placeholder drawable shows until the stored cover URL has loaded. coverBitmap is
        // left null here.
        ImageLoaderHelper.loadImage(anthology.getCoverPicUrl(), coverImage,
                R.drawable.pic_placeholder_center_big);
    }

    @Override
    protected final void initViews(View root) {
        // anthology
        anthology = (Anthology) getActivity().getIntent().getSerializableExtra(
                "key_input");
        // Seeding anthologyName means an unchanged name is sent back as-is on update.
        anthologyName = anthology.getName();
        // 图片
        initCover(root);
        // 名称
        initNameRow(root);
        // 文章
        initArticlesRow(root);
        // 解散文集
        View view = root.findViewById(R.id.delete_anthology_container);
        view.setVisibility(View.VISIBLE);
        view.setOnClickListener(new DeleteAnthologyClickListener(this));
        // Depends on editSaveButton, which is created in setupTitleBar.
        updateSaveButton();
    }

    @Override
    protected final void updateSaveButton() {
        // Shows rather than enables. Because setupTitleBar here does not call super, the base
        // saveButton is never created, and every updateSaveButton call ends up here.
        editSaveButton.setVisibility(View.VISIBLE);
    }

    /**
     * 初始化选中文章列表.
     * <br/>
     * @param root
     */
    @Override
    protected final void initArticlesRow(final View root) {
        // super sets the label, the count text and the click listener; only the label is then
        // changed for editing.
        super.initArticlesRow(root);
        // 修改文字
        View btn = root.findViewById(R.id.add_articles);
        ((TextView) btn.findViewById(R.id.left_text)).setText("添加新文章至该文集");
    }

    @Override
    protected final void initNameRow(View root) {
        super.initNameRow(root);
        // super.initNameRow blanks the name, so the stored name is filled in afterwards.
        anthologyNameText.setText(anthology.getName());
    }

    @Override
    protected final void setupTitleBar(TitleBar bar) {
        bar.setTitle("");
        bar.setLeftClickListener(new AnthologyCloseClickListener(this));
        
        editSaveButton = TitleBar.createButton(getActivity(), "");
        editSaveButton.setOnClickListener(new AnthologySaveClickListener(this));
        bar.setRightViews(new View[] {editSaveButton});
    }

    /**
     * 上传图片.
     */
    final class EditCoverUploadTask extends AsyncTask {
        /** 进度条. */
        private ProgressDialog progressDialog;

        @Override
        protected final Object doInBackground(final Object[] params) {
            return uploadCover();
        }

        @Override
        protected final void onPreExecute() {
            progressDialog = ProgressDialog.show(getActivity(), null, "",
                    true, false);
        }

        @Override
        protected final void onPostExecute(final Object param) {
            progressDialog.dismiss();
            String url = (String) param;

            // Failure is reported only when there was a new cover to upload; a null URL with no
            // new cover is the normal no-change case.
            if (url == null && coverBitmap != null) {
                // 上传文件失败
                ToastUtil.showAtBottom(getActivity(), "上传文件失败");
            } else {
                String token = UserInfo.loadLoggedInUser(getActivity()).token;
                Request<?> request = new UpdateAnthologyRequest(token,
                        anthology.getId(), anthologyName, url,
                        selectedArticleIds, updateCallback);
                sendRequest(request);
            }
        }

        /**
         * 上传封面.
         * <br/>
         * @return 上传结果, 失败或无封面时为null
         */
        private String uploadCover() {
            String res = null;
            // Without a new bitmap nothing is written or uploaded, and null is returned.
            if (coverBitmap != null) {
                try {
                    String jpgPath = ExternalStorageDir
                            .getAppFilesDir(getActivity())
                            + File.separator
                            + "temp_upload_file" + ".jpg";
                    FileOutputStream out = new FileOutputStream(jpgPath);
                    coverBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.close();
                    // 上传文件
                    UserInfo user = UserInfo.loadLoggedInUser(getActivity());
                    res = FileUploader.upload(ServerConfig.uploadBackgroundUrl, user.token,jpgPath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return res;
        }
    }
}
