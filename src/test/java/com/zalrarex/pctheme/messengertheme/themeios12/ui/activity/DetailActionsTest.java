package com.zalrarex.pctheme.messengertheme.themeios12.ui.activity;

import com.zalrarex.pctheme.messengertheme.themeios12.model.MmsSms;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DetailActionsTest {

    static MmsSms row(DetailActivity detail, int position) {
        return detail.arrMmsSms.get(position);
    }
}
