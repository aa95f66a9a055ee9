/*
 * Edits the medical history text for PetAddActivity and PetEditActivity: the same contract as
 * VaccinesActivity ("content" in, the trimmed non-empty text under "content" with RESULT_OK out),
 * on its own layout.
 */
package com.valberex.youpet.activity.pet;

import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/mine/CasesActivity")
public class CasesActivity extends VaccinesActivity {

    @Override
    protected int getLayoutResId() {
        return com.valberex.youpet.R.layout.activity_cases;
    }
}
