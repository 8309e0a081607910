/*
 * Hosts CommonProblemsFragment: on creation it builds a new instance and hands it to initFragment,
 * with no intent extras or other setup.
 */
package com.global.sdk.ui;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.global.sdk.ui.kf.CommonProblemsFragment;

public class NormalQuestionActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        CommonProblemsFragment commonProblemsFragment =
                new CommonProblemsFragment();
        initFragment(commonProblemsFragment);
    }
}
