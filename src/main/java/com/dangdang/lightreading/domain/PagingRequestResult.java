/*
 * Mutable holder for one page of results: its items, a more-pages flag and the total count.
 */
package com.dangdang.lightreading.domain;

import java.util.ArrayList;
import java.util.List;

public class PagingRequestResult<T> {
    public List<T> mList = new ArrayList<>();
    public boolean mIsHasNext = false;
    public int mTotalNum;
}
