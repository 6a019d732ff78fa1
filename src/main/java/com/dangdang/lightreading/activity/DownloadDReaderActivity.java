/*
 * Inflates a fixed download screen; unlike the other screens here, it applies no theme.
 */
package com.dangdang.lightreading.activity;

import com.dangdang.lightreading.R;

public class DownloadDReaderActivity extends LightReadingBaseActivity {

    @Override
    protected final void initView() {
        setContentView(R.layout.activity_download_ddreader);
    }
}
