/*
 * Shows chapter content inside a fragment container. start places the chapter list and the current
 * index in the Intent and fades the screen in; initView reads them back and shows that content
 * with no slide animation. showContent can be called again later to swap in a new
 * DetailContentFragment, and the Direction value chooses whether the change slides down, slides up
 * or has no animation.
 */
package com.dangdang.lightreading.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentTransaction;

import com.dangdang.lightreading.R;
import com.dangdang.lightreading.common.ThemeUtil;
import com.dangdang.lightreading.domain.ChapterInfo;
import com.dangdang.lightreading.fragment.DetailContentFragment;

import java.io.Serializable;
import java.util.List;

/**
 * 详情Activity,对于两侧的滑动操作(why),交给对应Direction去处理（how）
 */
public class DetailActivity extends LightReadingBaseActivity {

    @Override
    protected final void initView() {
        ThemeUtil.applyTheme(this);
        setContentView(R.layout.activity_detail);
        // 启动传入参数
        Intent intent = getIntent();
        // An unchecked cast of the serialized list; a missing index defaults to 0, and a missing
        // list reaches the fragment as null.
        showContent((List<ChapterInfo>) intent.getSerializableExtra("key_input"), intent.getIntExtra("key_input_index", 0), DetailActivity.Direction.CURRENT);
    }

    public final void showContent(final List<ChapterInfo> data, final int index, final Direction direction) {
        DetailContentFragment fragment = new DetailContentFragment(data, index);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // PREVIOUS uses the down animations and NEXT the up ones; CURRENT falls to default and
        // gets no custom animation.
        switch (direction) {
            case PREVIOUS:
                transaction.setCustomAnimations(R.anim.down_enter_anim, R.anim.down_leave_anim);
                break;
            case NEXT:
                transaction.setCustomAnimations(R.anim.up_enter_anim, R.anim.up_leave_anim);
                break;
            default:
                break;
        }
        // replace removes whichever fragment is in the container, so at most one content fragment
        // is shown at a time.
        transaction.replace(R.id.detail_container_id, fragment);
        // Committing this way avoids an IllegalStateException after the state has been saved, but
        // the change can be lost if that state is later restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 开启详情Activity
     *
     * @param fromClass 从哪儿开始的
     * @param input     章节列表
     * @param offset    正在浏览的章节偏移
     */
    public static void start(Context fromClass, List<ChapterInfo> input, int offset) {
        // fromClass must be an Activity, because it is cast after startActivity to apply the fade
        // transition.
        Intent intent = new Intent(fromClass, DetailActivity.class);
        // The list must really be Serializable, such as an ArrayList, or this cast throws
        // ClassCastException.
        intent.putExtra("key_input", (Serializable) input);
        intent.putExtra("key_input_index", offset);
        fromClass.startActivity(intent);
        ((Activity) fromClass).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * 手势操作
     */
    public enum Direction {
        PREVIOUS,
        /**
         * 维持现状
         */
        CURRENT,
        NEXT
    }

}
