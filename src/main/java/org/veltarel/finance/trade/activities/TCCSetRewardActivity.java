/*
 * Copies the outside-tag flag and tag list from the launching Intent into the arguments of a new
 * TCCSetRewardFragment, using the same keys, then shows that fragment in the shared container.
 */
package org.veltarel.finance.trade.activities;

import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

import org.ellalix.widget.tag.GroupTagModule;
import org.veltarel.finance.R;
import org.veltarel.finance.common.AbstractActivity;
import com.veltarel.circle.fragment.setReward.TCCSetRewardFragment;

public class TCCSetRewardActivity extends AbstractActivity {

    private boolean tagFromOutside = false;//是否为外部添加标签进来的
    private ArrayList<GroupTagModule> outsideTags;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tr_activity_fragment);

        Intent intent = getIntent();
        tagFromOutside = intent.getBooleanExtra("isTagFromOutside", false);
        // getParcelableArrayListExtra returns null when the key is absent, and the fragment then
        // receives a null list under outsideTagList.
        outsideTags = intent.getParcelableArrayListExtra("outsideTagList");

        TCCSetRewardFragment setRewardFragment = new TCCSetRewardFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isTagFromOutside", tagFromOutside);
        bundle.putParcelableArrayList("outsideTagList", outsideTags);
        setRewardFragment.setArguments(bundle);
        // commitAllowingStateLoss does not throw when state is already saved, but the transaction
        // can then be lost on restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.contentView, setRewardFragment).commitAllowingStateLoss();
    }


}
