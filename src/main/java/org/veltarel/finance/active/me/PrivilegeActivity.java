/*
 * Shows the signed-in user's membership tier screen. The avatar and nickname come from UserData
 * once, when the activity is created. The tier badge, tier name, next-tier requirement, upgrade
 * target and privilege list are recomputed from UserData on every resume. refreshLevelView picks
 * one branch from vip_level (and, at level 0, from the phoneValide flag), and that branch sets
 * unlockedCount, the texts, the badge, nextIntent and which level description labels stay visible.
 * The shared unlockedCount then splits the nine privilege rows into unlocked rows (main text
 * color, "yes" icon) and locked rows (sub text color, "no" icon), and the upgrade button starts
 * whichever nextIntent the last refresh chose.
 */
package org.veltarel.finance.active.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.ellalix.img.ImageLoader;
import org.ellalix.img.transform.CircleCropTransform;
import org.veltarel.finance.R;
import org.veltarel.finance.active.me.firm.AddFirmActivity;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.data.UserData;

public class PrivilegeActivity extends AbstractActivity {

    private ImageView vipIcon;//等级图标
    private TextView levelText;//用户等级等级文字标识
    private TextView requirementText;//下一等级的要求

    private TextView nextLevelText;//下一等级
    private TextView nameText;//用户名
    private ImageView avatarView;//头像
    private CircleCropTransform avatarOptions;//图片处理策略
    /**
     * Target of the upgrade button, replaced on each refresh; it is null until refreshLevelView
     * has run, and a vip_level that matches no case leaves it as it was.
     */
    private Intent nextIntent;
    /**
     * Works as a split index into the nine-slot arrays below: slots 0 to unlockedCount-1 count as
     * unlocked, so it must stay between 0 and 9; every case except default overwrites the initial
     * 1.
     */
    private int unlockedCount = 1;//已解锁的权限数量

    //等级权限说明列表
    private TextView level0Label1;
    private TextView level0Label2;
    private TextView level1Label1;
    private TextView level1Label2;
    private TextView level2Label1;
    private TextView level2Label3;
    private TextView level2Label4;
    private TextView level3Label1;
    private TextView level4Label1;

    //权限列表
    private TextView privilegeText1,privilegeText2,privilegeText3,privilegeText4,privilegeText5,
            privilegeText7,privilegeText8,privilegeText9,privilegeText10;
    /**
     * Slot order follows the privilege numbers 1, 2, 3, 4, 5, 7, 8, 9, 10, so slot 5 holds
     * privilege 7; the icon view array and both icon id arrays use the same order, so one index
     * addresses a row's text, icon view and both drawables.
     */
    private TextView[] privilegeTexts = new TextView[9];
    private ImageView privilegeIcon1,privilegeIcon2,privilegeIcon3,privilegeIcon4,privilegeIcon5,
    privilegeIcon7,privilegeIcon8,privilegeIcon9,privilegeIcon10;
    private ImageView[] privilegeIcons = new ImageView[9];//权限图标

    /**
     * Drawables for unlocked rows, indexed like privilegeIcons; noIconIds below must keep the same
     * length and order, because both loops in refreshLevelView index them with the same counter.
     */
    private int[] yesIconIds = {R.drawable.ic_privilege_1_yes,R.drawable.ic_privilege_2_yes
            ,R.drawable.ic_privilege_3_yes,R.drawable.ic_privilege_4_yes,
            R.drawable.ic_privilege_5_yes,R.drawable.ic_privilege_7_yes,R.drawable.ic_privilege_8_yes,
            R.drawable.ic_privilege_9_yes,R.drawable.ic_privilege_10_yes};

    private int[] noIconIds = {R.drawable.ic_privilege_1_no,R.drawable.ic_privilege_2_no,
            R.drawable.ic_privilege_3_no,R.drawable.ic_privilege_4_no,R.drawable.ic_privilege_5_no,
            R.drawable.ic_privilege_7_no,R.drawable.ic_privilege_8_no,R.drawable.ic_privilege_9_no,
            R.drawable.ic_privilege_10_no};  

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privilege);
        // Built before initViews because initViews hands this transform to the avatar load;
        // running initViews first would pass a null transform.
        avatarOptions = new CircleCropTransform(7);
        initViews();
    }

    @Override
    protected void onResume() {
        // Refreshing here rather than in onCreate re-reads UserData each time the screen comes
        // back to the foreground, for example after returning from the activity the upgrade button
        // opened.
        refreshLevelView();
        super.onResume();
    }

    /**
     * 初始化视图
     */
    private void initViews(){

        // Every lookup here must finish before refreshLevelView runs, since that method uses these
        // fields without null checks; onCreate calls this before the first onResume.
        nameText = (TextView) findViewById(R.id.tv_name);
        nextLevelText = (TextView)findViewById(R.id.tv_next_privilege);
        requirementText = (TextView)findViewById(R.id.tv_next_request);

        avatarView = (ImageView) findViewById(R.id.iv_avatar);
        vipIcon = (ImageView)findViewById(R.id.iv_isVip);
        levelText = (TextView)findViewById(R.id.tv_level);

        //升级
        findViewById(R.id.tv_upgrade).setOnClickListener(this);

        // titlebar返回键
        findViewById(R.id.public_tb_tv_icon1_left).setOnClickListener(this);

        level0Label1 = (TextView)findViewById(R.id.tv_level0_1);
        level0Label2 = (TextView)findViewById(R.id.tv_level0_2);

        level1Label1 = (TextView)findViewById(R.id.tv_level1_1);
        level1Label2 = (TextView)findViewById(R.id.tv_level1_2);

        level2Label1 = (TextView)findViewById(R.id.tv_level2_1);
        level2Label3 = (TextView)findViewById(R.id.tv_level2_3);
        level2Label4 = (TextView)findViewById(R.id.tv_level2_4);

        level3Label1 = (TextView)findViewById(R.id.tv_level3_1);
        level4Label1 = (TextView)findViewById(R.id.tv_level4_1);

        // Avatar and nickname are read only here, once per creation, with the default avatar as
        // placeholder until the image loads; unlike the tier views they are not refreshed on
        // resume.
        ImageLoader.loadImage(getApplicationContext(), UserData.getInstance(getApplicationContext()).getUserBean().avatar,
                avatarView, ImageLoader.newOptions().transform(avatarOptions).placeholder(R.drawable.ic_avatar_def));//加载头像

        nameText.setText(UserData.getInstance(getApplicationContext()).getUserBean().nick);//加载用户名

        //权限列表
        privilegeText1 = (TextView)findViewById(R.id.tv_privilege_1);
        privilegeText2 = (TextView)findViewById(R.id.tv_privilege_2);
        privilegeText3 = (TextView)findViewById(R.id.tv_privilege_3);
        privilegeText4 = (TextView)findViewById(R.id.tv_privilege_4);
        privilegeText5 = (TextView)findViewById(R.id.tv_privilege_5);
        privilegeText7 = (TextView)findViewById(R.id.tv_privilege_7);
        privilegeText8 = (TextView)findViewById(R.id.tv_privilege_8);
        privilegeText9 = (TextView)findViewById(R.id.tv_privilege_9);
        privilegeText10 = (TextView)findViewById(R.id.tv_privilege_10);

        // refreshLevelView reaches the rows only through this array and privilegeIcons, so adding
        // a row needs a field, a slot in both arrays (sized 9), entries in both icon id arrays and
        // a change to the literal 8 in the second loop.
        privilegeTexts[0] = privilegeText1;
        privilegeTexts[1] = privilegeText2;
        privilegeTexts[2] = privilegeText3;
        privilegeTexts[3] = privilegeText4;
        privilegeTexts[4] = privilegeText5;
        privilegeTexts[5] = privilegeText7;
        privilegeTexts[6] = privilegeText8;
        privilegeTexts[7] = privilegeText9;
        privilegeTexts[8] = privilegeText10;

        //权限图标
        privilegeIcon1 = (ImageView)findViewById(R.id.iv_privilege_1);
        privilegeIcon2 = (ImageView)findViewById(R.id.iv_privilege_2);
        privilegeIcon3 = (ImageView)findViewById(R.id.iv_privilege_3);
        privilegeIcon4 = (ImageView)findViewById(R.id.iv_privilege_4);
        privilegeIcon5 = (ImageView)findViewById(R.id.iv_privilege_5);
        privilegeIcon7 = (ImageView)findViewById(R.id.iv_privilege_7);
        privilegeIcon8 = (ImageView)findViewById(R.id.iv_privilege_8);
        privilegeIcon9 = (ImageView)findViewById(R.id.iv_privilege_9);
        privilegeIcon10 = (ImageView)findViewById(R.id.iv_privilege_10);

        privilegeIcons[0] = privilegeIcon1;
        privilegeIcons[1] = privilegeIcon2;
        privilegeIcons[2] = privilegeIcon3;
        privilegeIcons[3] = privilegeIcon4;
        privilegeIcons[4] = privilegeIcon5;
        privilegeIcons[5] = privilegeIcon7;
        privilegeIcons[6] = privilegeIcon8;
        privilegeIcons[7] = privilegeIcon9;
        privilegeIcons[8] = privilegeIcon10;

    }

    /**
     * 刷新vip等级显示
     */
    private void refreshLevelView() {

        // Level 0 splits on phoneValide: with a validated phone 2 rows unlock and upgrade leads to
        // AddFirmActivity; otherwise 1 row unlocks and upgrade leads to ModifyInfoActivity.
        if(UserData.getInstance(getApplicationContext()).getUserBean().vip_level == 0){//未开户
            if(UserData.getInstance(getApplicationContext()).getUserBean().phoneValide){
                //认证用户
                unlockedCount = 2;

                levelText.setText("认证用户");
                vipIcon.setImageDrawable(getResources().getDrawable(R.drawable.tr_icon_v2));

                nextLevelText.setText("下一等级：实盘用户");
                requirementText.setText("要求：绑定实盘账户");

                nextIntent = new Intent(this, AddFirmActivity.class);

                // Each branch hides the description labels for tiers the user has already reached;
                // level0Label1 is hidden in every branch, and level0Label2 shows only for a
                // level-0 user without a validated phone.
                level0Label1.setVisibility(View.GONE);
                level0Label2.setVisibility(View.GONE);

                level1Label1.setVisibility(View.VISIBLE);
                level1Label2.setVisibility(View.VISIBLE);

                level2Label1.setVisibility(View.VISIBLE);
                level2Label3.setVisibility(View.VISIBLE);
                level2Label4.setVisibility(View.VISIBLE);

                level3Label1.setVisibility(View.VISIBLE);
                level4Label1.setVisibility(View.VISIBLE);

            }else {
                //普通用户
                unlockedCount = 1;

                levelText.setText("普通用户");
                vipIcon.setImageDrawable(getResources().getDrawable(R.drawable.tr_icon_v1));

                nextLevelText.setText("下一等级：认证用户");
                requirementText.setText("要求：绑定手机号码");

                nextIntent = new Intent(this, ModifyInfoActivity.class);

                level0Label1.setVisibility(View.GONE);
                level0Label2.setVisibility(View.VISIBLE);

                level1Label1.setVisibility(View.VISIBLE);
                level1Label2.setVisibility(View.VISIBLE);

                level2Label1.setVisibility(View.VISIBLE);
                level2Label3.setVisibility(View.VISIBLE);
                level2Label4.setVisibility(View.VISIBLE);

                level3Label1.setVisibility(View.VISIBLE);
                level4Label1.setVisibility(View.VISIBLE);
            }

        }else {//开户用户
            // vip_level 1 to 5 unlock 4, 7, 8, 9 and 9 rows. Levels 4 and 5 hide every level label
            // and differ only in texts and badge. Any other value falls to default, which changes
            // nothing, so the previous texts, nextIntent and unlockedCount carry over into the
            // coloring loops.
            switch (UserData.getInstance(getApplicationContext()).getUserBean().vip_level) {
                case 1://实盘用户

                    unlockedCount = 4;

                    levelText.setText("实盘用户");
                    vipIcon.setImageDrawable(getResources().getDrawable(R.drawable.tr_icon_v3));

                    nextLevelText.setText("下一等级：银牌会员");
                    requirementText.setText("要求：资金5万~20万，月手续费1000元以上");

                    nextIntent = new Intent(this, AddFirmActivity.class);

                    level0Label1.setVisibility(View.GONE);
                    level0Label2.setVisibility(View.GONE);

                    level1Label1.setVisibility(View.GONE);
                    level1Label2.setVisibility(View.GONE);

                    level2Label1.setVisibility(View.VISIBLE);
                    level2Label3.setVisibility(View.VISIBLE);
                    level2Label4.setVisibility(View.VISIBLE);

                    level3Label1.setVisibility(View.VISIBLE);
                    level4Label1.setVisibility(View.VISIBLE);
                    break;

                case 2://银牌会员

                    unlockedCount = 7;

                    levelText.setText("银牌会员");
                    vipIcon.setImageDrawable(getResources().getDrawable(R.drawable.tr_icon_v4));

                    nextLevelText.setText("下一等级：金牌会员");
                    requirementText.setText("要求：资金20万~50万，月手续费3000元以上");

                    nextIntent = new Intent(this, AddFirmActivity.class);

                    level0Label1.setVisibility(View.GONE);
                    level0Label2.setVisibility(View.GONE);

                    level1Label1.setVisibility(View.GONE);
                    level1Label2.setVisibility(View.GONE);

                    level2Label1.setVisibility(View.GONE);
                    level2Label3.setVisibility(View.GONE);
                    level2Label4.setVisibility(View.GONE);

                    level3Label1.setVisibility(View.VISIBLE);
                    level4Label1.setVisibility(View.VISIBLE);

                    break;

                case 3://金牌会员

                    unlockedCount = 8;

                    levelText.setText("金牌会员");
                    vipIcon.setImageDrawable(getResources().getDrawable(R.drawable.tr_icon_v5));

                    nextLevelText.setText("下一等级：铂金会员");
                    requirementText.setText("要求：资金50万~100万，月手续费1万元以上 ");

                    nextIntent = new Intent(this, AddFirmActivity.class);

                    level0Label1.setVisibility(View.GONE);
                    level0Label2.setVisibility(View.GONE);

                    level1Label1.setVisibility(View.GONE);
                    level1Label2.setVisibility(View.GONE);

                    level2Label1.setVisibility(View.GONE);
                    level2Label3.setVisibility(View.GONE);
                    level2Label4.setVisibility(View.GONE);

                    level3Label1.setVisibility(View.GONE);
                    level4Label1.setVisibility(View.VISIBLE);
                    break;

                case 4://铂金会员

                    unlockedCount = 9;

                    levelText.setText("铂金会员");
                    vipIcon.setImageDrawable(getResources().getDrawable(R.drawable.tr_icon_v6));

                    nextLevelText.setText("下一等级：钻石会员");
                    requirementText.setText("要求：资金100万元以上，月手续费10万元以上");

                    nextIntent = new Intent(this, AddFirmActivity.class);

                    level0Label1.setVisibility(View.GONE);
                    level0Label2.setVisibility(View.GONE);

                    level1Label1.setVisibility(View.GONE);
                    level1Label2.setVisibility(View.GONE);

                    level2Label1.setVisibility(View.GONE);
                    level2Label3.setVisibility(View.GONE);
                    level2Label4.setVisibility(View.GONE);

                    level3Label1.setVisibility(View.GONE);
                    level4Label1.setVisibility(View.GONE);
                    break;

                case 5://钻石会员

                    // The top level keeps unlockedCount at its maximum of 9 and still points the
                    // upgrade button at AddFirmActivity.
                    unlockedCount = 9;

                    levelText.setText("钻石会员");
                    vipIcon.setImageDrawable(getResources().getDrawable(R.drawable.tr_icon_v7));

                    nextLevelText.setText("下一等级：无");
                    requirementText.setText("土豪交个朋友吧~");

                    nextIntent = new Intent(this, AddFirmActivity.class);

                    level0Label1.setVisibility(View.GONE);
                    level0Label2.setVisibility(View.GONE);

                    level1Label1.setVisibility(View.GONE);
                    level1Label2.setVisibility(View.GONE);

                    level2Label1.setVisibility(View.GONE);
                    level2Label3.setVisibility(View.GONE);
                    level2Label4.setVisibility(View.GONE);

                    level3Label1.setVisibility(View.GONE);
                    level4Label1.setVisibility(View.GONE);
                    break;

                default:
                    break;

            }
        }

        //关于已解锁的权限与未解锁的权限显示不同的颜色
        for(int i = 0; i < unlockedCount; i++){
            // Slots 0 to unlockedCount-1 get the main skin color and their "yes" icon; with
            // unlockedCount 4 these are the rows for privileges 1 to 4.
            privilegeTexts[i].setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_text));
            privilegeIcons[i].setBackgroundResource(yesIconIds[i]);
        }

        // Counting down from the last slot, 8, to unlockedCount colors every remaining row, so the
        // two loops cover all nine rows without overlap. With unlockedCount 4, j runs 8, 7, 6, 5,
        // 4, which are privileges 10, 9, 8, 7 and 5. Because every row is rewritten, a lower tier
        // after a refresh also displays correctly.
        for(int j = 8; j >= unlockedCount; j--){
            privilegeTexts[j].setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_sub_text));
            privilegeIcons[j].setBackgroundResource(noIconIds[j]);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        // The base class handling runs first for every click; initViews registered the activity
        // itself as the listener for the back icon and the upgrade button.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.public_tb_tv_icon1_left:
                this.finish();
                break;

            case R.id.tv_upgrade://升级
                // nextIntent comes from the last refreshLevelView, which onResume runs before the
                // button can be tapped.
                startActivity(nextIntent);
                break;
        }
    }


}
