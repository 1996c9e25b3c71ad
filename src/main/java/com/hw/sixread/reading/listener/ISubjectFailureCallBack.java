/*
 * Single-method callback that hands back the ReadInfo describing the chapter request to repeat.
 */
package com.hw.sixread.reading.listener;

import com.hw.sixread.reading.data.entity.ReadInfo;

/**
 * Called back with the chapter to fetch again once a purchase problem is settled.
 */
public interface ISubjectFailureCallBack {
    public void onCallBack(ReadInfo readInfo);
}
