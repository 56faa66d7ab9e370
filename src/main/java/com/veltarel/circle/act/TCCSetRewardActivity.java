/*
 * Forwards two intent extras, the outside-tag flag and the outside tag list, to a new
 * TCCSetRewardFragment under the same keys, then shows that fragment.
 */
package com.veltarel.circle.act;

import android.content.Intent;
import android.os.Bundle;

import com.veltarel.circle.R;
import com.veltarel.circle.fragment.setReward.TCCSetRewardFragment;

import java.util.ArrayList;

import org.ellalix.widget.tag.GroupTagModule;
import org.veltarel.finance.common.AbstractActivity;

public class TCCSetRewardActivity extends AbstractActivity {
    private ArrayList<GroupTagModule> outsideTagList;
    private boolean tagFromOutside = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tr_activity_fragment);
        Intent intent = getIntent();

        tagFromOutside = intent.getBooleanExtra("isTagFromOutside", false);
        // May be null when the extra is missing; it is passed on unchanged, so the fragment must
        // handle a null list.
        outsideTagList = intent.getParcelableArrayListExtra("outsideTagList");

        TCCSetRewardFragment fragment = new TCCSetRewardFragment();

        Bundle bundle = new Bundle();
        bundle.putBoolean("isTagFromOutside", tagFromOutside);
        bundle.putParcelableArrayList("outsideTagList", outsideTagList);

        fragment.setArguments(bundle);
        // The activity keeps no reference to the fragment; the fragment manager owns it from here
        // on.
        getSupportFragmentManager().beginTransaction().replace(R.id.contentView, fragment).commitAllowingStateLoss();
    }
}
