/*
 * Builds a new anthology from a cover bitmap, a name and a list of article ids, then submits it. A
 * static block lists the images in the "anthology_cover" assets folder once. loadCover picks one
 * of these at random as the starting cover. onActivityResult replaces the cover with a decoded
 * file for request code 0, or replaces the selected article ids for request code 1.
 * CoverUploadTask writes the cover as a JPEG, uploads it off the UI thread and, if it gets back a
 * URL, sends an AddAnthologyRequest with uploadCallback. saveButton exists only after
 * setupTitleBar, so updateSaveButton needs that call to have happened first.
 */
package com.dangdang.lightreading.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dangdang.lightreading.DDLightReadingApp;
import com.dangdang.lightreading.R;
import com.dangdang.lightreading.activity.CropImageActivity;
import com.dangdang.lightreading.common.BroadcastHelper;
import com.dangdang.lightreading.common.ExternalStorageDir;
import com.dangdang.lightreading.common.ServerConfig;
import com.dangdang.lightreading.common.ToastUtil;
import com.dangdang.lightreading.common.UserInfo;
import com.dangdang.lightreading.common.upload.FileUploader;
import com.dangdang.lightreading.request.AddAnthologyRequest;
import com.dangdang.lightreading.request.RequestCallback;
import com.dangdang.lightreading.ui.TitleBar;
import com.dangdang.zframework.log.Logger;
import com.dangdang.zframework.network.request.Request;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 新建读书文集
 */
@SuppressWarnings("unchecked")
public class CreateAnthologyFragment extends TitleBarBaseFragment {
    /** log. */
    private static final Logger logger = Logger
            .getLogger(CreateAnthologyFragment.class);
    /** 生成随机数. */
    private static Random random = new Random();

    /** 图片名称数组. */
    private static String[] coverNames;

    static {
        // The static block runs once per class load; if listing throws, coverNames stays null.
        if (coverNames == null) {
            try {
                // AssetManager.list returns bare file names, which is why loadRandomCover adds the
                // folder prefix again.
                coverNames = DDLightReadingApp.getInstance().getAssets()
                        .list("anthology_cover");
            } catch (IOException e) {
                logger.warn(e.toString());
            }
        }
    }

    /** 上传封面. */
    protected Bitmap coverBitmap;

    /** 文集名称. */
    protected String anthologyName;

    /** 选中文章列表. */
    protected ArrayList<Long> selectedArticleIds = new ArrayList<Long>();

    /** 图片. */
    protected ImageView coverImage;

    /** 名称文本框. */
    protected TextView anthologyNameText;

    /** 文章数量. */
    protected TextView articlesCountText;

    /** 保存按钮. */
    private Button saveButton;

    /**
     * 通知文集列表刷新.
     */
    void notifyAnthologyUpdated() {
        // Sends the REFRESH_LIST action with a null value.
        BroadcastHelper.sendActionBroadcast("action_anthology_updated", BroadcastHelper.BroadcastAction.REFRESH_LIST,
                null, getActivity());
    }

    /**
     * 清除草稿: 封面、名称和选中的文章.
     * @param fragment 新建文集fragment
     */
    static void clearDraft(CreateAnthologyFragment fragment) {
        // Clears only the draft fields, not the views. The id list is replaced by a new empty list
        // rather than cleared, so a list already handed to a task keeps its contents.
        fragment.coverBitmap = null;
        fragment.anthologyName = null;
        fragment.selectedArticleIds = new ArrayList<Long>();
    }

    /**
     * 显示文集名称.
     * @param name 名称
     */
    void showAnthologyName(String name) {
        anthologyNameText.setText(name);
    }
    
    @Override
    protected int getLayoutId() {
        return R.layout.create_anthology;
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.createView(inflater, container, savedInstanceState);
        // initViews runs after super.createView has inflated the layout, so its findViewById
        // lookups succeed.
        initViews(root);
        return root;
    }

    @Override
    protected void setupTitleBar(TitleBar bar) {
        bar.setTitle("");
        bar.setLeftClickListener(new CloseActivityClickListener(this));

        // saveButton is created here, which is why updateSaveButton can run only after
        // setupTitleBar.
        saveButton = TitleBar.createButton(getActivity(), "");
        saveButton.setOnClickListener(new CreateAnthologySubmitListener(this));
        bar.setRightViews(new View[] {saveButton});
        updateSaveButton();
    }

    @Override
    public final void releaseResources() {
    }

    @Override
    public final void initData() {
    }

    /**
     * 初始化界面.
     * @param root View
     */
    protected void initViews(View root) {
        // 图片
        initCover(root);
        // 名称
        initNameRow(root);
        // 文章
        initArticlesRow(root);
    }

    /**
     * 初始化名称.
     * <br/>
     * @param root
     */
    protected void initNameRow(View root) {
        View btn = root.findViewById(R.id.anthology_name);
        ((TextView) btn.findViewById(R.id.left_text)).setText("");
        anthologyNameText = (TextView) btn.findViewById(R.id.right_text);
        anthologyNameText.setText("");
        btn.setOnClickListener(new AnthologyNameClickListener(this));
    }

    /**
     * 初始化选中文章列表.
     * <br/>
     * @param root
     */
    protected void initArticlesRow(View root) {
        View btn = root.findViewById(R.id.add_articles);
        ((TextView) btn.findViewById(R.id.left_text)).setText("从我的喜欢添加文章");
        articlesCountText = (TextView) btn.findViewById(R.id.right_text);
        articlesCountText.setText("");
        btn.setOnClickListener(new FavorListLoadClickListener(this));
    }

    private void setArticlesCount(String txt) {
        articlesCountText.setText(txt);
    }

    /**
     * Created in a field initializer, so it is bound to the Looper of the thread that constructs
     * the fragment.
     */
    Handler handler = new FavorListHandler(this);
    /**
     * 加载封面.
     */
    protected void loadCover() {
        // EditAnthologyFragment overrides this. When no cover can be decoded, coverBitmap stays
        // null and the image keeps its layout default.
        coverBitmap = loadRandomCover(getActivity());
        if (coverBitmap != null) {
            coverImage.setImageBitmap(coverBitmap);
        }
    }

    /**
     * 加载随机封面.
     * @param context ctx
     * @return b
     */
    public static Bitmap loadRandomCover(Context context) {
        Bitmap bmp = null;
        try {
            // nextInt(length) gives an index from 0 to length-1; with 5 names it picks one of
            // indices 0 through 4.
            String coverName = coverNames[random.nextInt(coverNames.length)];
            InputStream is = context.getResources().getAssets()
                    .open("anthology_cover/" + coverName);
            // The stream is closed only after a successful decode; an IOException is logged and
            // null is returned.
            bmp = CropImageActivity.decodeStream(is);
            is.close();
        } catch (IOException e) {
            logger.error(e.toString());
        }
        return bmp;
    }

    /**
     * 初始化图片.
     * <br/>
     * @param root v
     */
    protected final void initCover(View root) {
        // 图片
        coverImage = (ImageView) root.findViewById(R.id.cover_image);
        loadCover();
        root.findViewById(R.id.change_cover).setOnClickListener(new PicChooseClickListener(this));
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode,
            final Intent data) {
        // Any result other than RESULT_OK, such as a cancel, leaves the draft unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
            // Request code 0 returns a cropped image path under "result_data"; the decoded file
            // becomes the cover that will be uploaded.
            case 0:
                String path = data.getStringExtra("result_data");
                if (path != null) {
                    coverBitmap = BitmapFactory.decodeFile(path);
                    coverImage.setImageBitmap(coverBitmap);
                    updateSaveButton();
                }
                break;
            // Request code 1 replaces the whole selection with the returned list. The count shows
            // only when the list is non-empty: 3 ids show "3", and an empty list shows blank text.
            case 1:
                selectedArticleIds = (ArrayList<Long>) data
                        .getSerializableExtra("result_data");
                updateSaveButton();
                if (selectedArticleIds.size() > 0) {
                    setArticlesCount(String.valueOf(selectedArticleIds.size()));
                } else {
                    setArticlesCount("");
                }
                break;
            default:
                break;
            }
        }
    }

    RequestCallback<Object> uploadCallback = new CreateAnthologyCallback(this);

    /**
     * 更新保存按钮.
     * <br/>
     */
    protected void updateSaveButton() {
        // Enables the button whatever the draft contains; EditAnthologyFragment overrides this to
        // show its own button instead.
        saveButton.setEnabled(true);
    }

    /**
     * 上传图片.
     */
    public static final class CoverUploadTask extends AsyncTask {
        /** 进度条. */
        private ProgressDialog progressDialog;
        /** 上下文. */
        private Context context;
        /** 封面. */
        private Bitmap bitmap;
        /** 文集. */
        private String anthologyName;
        /** 文章列表. */
        private List<Long> articleIds;
        /** 请求回调. */
        private RequestCallback<Object> callback;
        /** 基类. */
        private LightReadingBaseFragment fragment;

        /**
         * 构造函数.
         * <br/>
         * @param bitmap 封面
         * @param anthologyName 该文集名称
         * @param aids 该文集的文章id列表
         * @param cxt 上下文
         * @param callback 请求回调
         * @param fragment 平台基类
         */
        public CoverUploadTask(final Bitmap bitmap, final String anthologyName,
                final List<Long> aids, final Context cxt, 
                final RequestCallback<Object> callback, final LightReadingBaseFragment fragment) {
            this.context = cxt;
            this.bitmap = bitmap;
            this.anthologyName = anthologyName;
            this.articleIds = aids;
            this.fragment = fragment;
            this.callback = callback;
        }

        @Override
        protected final Object doInBackground(final Object[] params) {
            return uploadCover();
        }

        @Override
        protected final void onPreExecute() {
            // Runs on the UI thread before doInBackground; the dialog is not cancelable and is
            // dismissed in onPostExecute.
            progressDialog = ProgressDialog.show(context, null, "", true, false);
        }

        @Override
        protected final void onPostExecute(final Object param) {
            progressDialog.dismiss();
            String url = (String) param;

            // A null result means writing or uploading the JPEG failed, because uploadCover
            // returns null on any exception.
            if (url == null) {
                // 上传文件失败
                ToastUtil.showAtBottom(context, "上传文件失败");
            } else {
                String token = UserInfo.loadLoggedInUser(context).token;
                Request<?> request = new AddAnthologyRequest(token,
                        anthologyName, url, articleIds, callback);
                fragment.sendRequest(request);
            }
        }

        /**
         * 上传封面.
         * <br/>
         * @return 上传结果, 失败时为null
         */
        private String uploadCover() {
            String res = null;

            try {
                // The same temp file path is used on every upload and is overwritten each time.
                String jpgPath = ExternalStorageDir.getAppFilesDir(context)
                        + File.separator + "temp_upload_file" + ".jpg";
                FileOutputStream out = new FileOutputStream(jpgPath);
                // Written at JPEG quality 100 before the upload reads it back from disk.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.close();
                // 上传文件
                UserInfo user = UserInfo.loadLoggedInUser(context);
                // The upload result becomes the cover URL that onPostExecute puts in
                // AddAnthologyRequest.
                res = FileUploader.upload(ServerConfig.uploadBackgroundUrl, user.token,
                        jpgPath);
            } catch (Exception e) {
                logger.error(e.toString());
            }

            return res;
        }
    }
}
