/*
 * Shows and edits the reminder preferences held in SettingData: four on/off switches (shock,
 * music, auto-close, cycle) and five ringtone rows for different reminder kinds. Each switch
 * writes its new state straight to SettingData, and the music switch also enables or greys out the
 * five ringtone rows through updateMusicEnabled. A ringtone row opens the system ringtone picker
 * under its own request code from 1 to 5, preselecting the stored URI. onActivityResult routes the
 * pick back by that code and stores the URI, a display name and a file path resolved by
 * getUriName.
 */
package org.veltarel.finance.active.me.remind;

import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import org.veltarel.finance.R;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.data.SettingData;
import org.veltarel.finance.view.PublicForm;

/**
 * 提醒设置界面
 *
 */

public class RemindSettingsActivity extends AbstractActivity {

    /**
     * Single store read at startup and written by every listener; the activity keeps no settings
     * of its own.
     */
    private SettingData settingData;


    /**
     * The five ringtone rows; each one's right-hand text shows the stored ringtone name.
     */
    private PublicForm priceHighForm;
    private PublicForm priceLowForm;
    private TextView priceHighLabel;
    private TextView priceLowLabel;
    private TextView priceHighValue;
    private TextView priceLowValue;

    private PublicForm talentMusicForm;
    private TextView talentMusicValue;

    private PublicForm cgMusicForm;
    private TextView cgMusicValue;

    private PublicForm bdMusicForm;
    private TextView bdMusicValue;

    /**
     * Each switch sits inside its own row layout.
     */
    private Switch shockSwitch;
    private Switch musicSwitch;
    private Switch autoCloseSwitch;
    private Switch cycleSwitch;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remind_setting);

        settingData = SettingData.getInstance(getApplicationContext());


        priceHighForm = (PublicForm) findViewById(R.id.fm_price_high);
        priceLowForm = (PublicForm) findViewById(R.id.fm_price_low);
        talentMusicForm = (PublicForm) findViewById(R.id.fm_talent_music);
        cgMusicForm = (PublicForm) findViewById(R.id.fm_cg_music);
        bdMusicForm = (PublicForm) findViewById(R.id.fm_bd_music);

        // All four switch rows use the same child id, so each switch is looked up inside its own
        // row, not from the activity root.
        shockSwitch = findViewById(R.id.fm_shock).findViewById(R.id.fm_right_switch);
        musicSwitch = findViewById(R.id.fm_music).findViewById(R.id.fm_right_switch);
        autoCloseSwitch = findViewById(R.id.fm_auto_close).findViewById(R.id.fm_right_switch);
        cycleSwitch = findViewById(R.id.fm_cycle).findViewById(R.id.fm_right_switch);

        priceHighLabel = (TextView) priceHighForm.findViewById(R.id.public_fm_tv_left);
        priceLowLabel = (TextView) priceLowForm.findViewById(R.id.public_fm_tv_left);
        priceHighValue = (TextView) priceHighForm.findViewById(R.id.public_fm_tv_right);
        priceLowValue = (TextView) priceLowForm.findViewById(R.id.public_fm_tv_right);
        talentMusicValue = (TextView) talentMusicForm.findViewById(R.id.public_fm_tv_right);
        cgMusicValue = (TextView) cgMusicForm.findViewById(R.id.public_fm_tv_right);
        bdMusicValue = (TextView) bdMusicForm.findViewById(R.id.public_fm_tv_right);


        // Initial states are set before setListen, so loading them writes nothing back to
        // SettingData.
        shockSwitch.setChecked(settingData.isShock());
        autoCloseSwitch.setChecked(settingData.isAutoClose());
        cycleSwitch.setChecked(settingData.isRemindCycle());

        // This first call also sets the music switch from the stored value before its listener
        // exists.
        updateMusicEnabled();

        priceHighValue.setText(settingData.getHightPriceMusic());
        priceLowValue.setText(settingData.getLowPriceMusic());

        talentMusicValue.setText(settingData.getTalentMusicName());

        cgMusicValue.setText(settingData.getCgRemindMusicName());
        bdMusicValue.setText(settingData.getBdRemindMusicName());

        setListen();
        // setOnClickListener makes the rows clickable again, so the music state is applied once
        // more.
        updateMusicEnabled();

    }

    /**
     * Reads the stored setting, not the switch, and applies it to the switch, the clickability and
     * the title colour of all five ringtone rows. Called from the music listener, setChecked then
     * receives the value the switch already has, and a CompoundButton fires its listener only on a
     * change, so no loop follows.
     */
    private void updateMusicEnabled() {
        if (settingData.isMusic()) {
            musicSwitch.setChecked(true);
            priceLowForm.setClickable(true);
            priceHighForm.setClickable(true);

            talentMusicForm.setClickable(true);

            cgMusicForm.setClickable(true);
            bdMusicForm.setClickable(true);

            priceHighForm.setTlSpecialColor(R.color.sk_main_text);
            priceLowForm.setTlSpecialColor(R.color.sk_main_text);
            talentMusicForm.setTlSpecialColor(R.color.sk_main_text);

            cgMusicForm.setTlSpecialColor(R.color.sk_main_text);
            bdMusicForm.setTlSpecialColor(R.color.sk_main_text);

        } else {
            musicSwitch.setChecked(false);
            priceLowForm.setClickable(false);
            priceHighForm.setClickable(false);

            talentMusicForm.setClickable(false);

            cgMusicForm.setClickable(false);
            bdMusicForm.setClickable(false);

            priceHighForm.setTlSpecialColor(R.color.gray);
            priceLowForm.setTlSpecialColor(R.color.gray);
            talentMusicForm.setTlSpecialColor(R.color.gray);

            cgMusicForm.setTlSpecialColor(R.color.gray);
            bdMusicForm.setTlSpecialColor(R.color.gray);
        }
    }


    /**
     * 事件监听
     */

    public void setListen() {


        findViewById(R.id.public_tb_tv_icon1_left).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The cycle switch stores isChecked, while shock and auto-close read the switch again;
        // both give the same new state.
        cycleSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                settingData.setRemindCycle(isChecked);
            }
        });


        shockSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                settingData.setShock(shockSwitch.isChecked());
            }
        });

        autoCloseSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                settingData.setAutoClose(autoCloseSwitch.isChecked());
            }
        });

        // Store first, because updateMusicEnabled reads the stored value.
        musicSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                settingData.setMusic(isChecked);
                updateMusicEnabled();
            }
        });


        // The picker lists notification sounds and preselects the stored URI only when one exists.
        // Request code 1 is how onActivityResult knows the pick belongs to this row; codes 2 to 5
        // serve the other rows the same way.
        priceHighForm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
                String uriString = settingData.getHightPriceUri();
                if (!TextUtils.isEmpty(uriString)) {
                    intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI,
                            Uri.parse(uriString));
                }
                startActivityForResult(intent, 1);
            }
        });

        priceLowForm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
                String uriString = settingData.getLowPriceUri();
                if (!TextUtils.isEmpty(uriString)) {
                    intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI,
                            Uri.parse(uriString));
                }
                startActivityForResult(intent, 2);
            }
        });


        talentMusicForm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
                String uriString = settingData.getTalentAbsoluteMusicUri();
                if (!TextUtils.isEmpty(uriString)) {
                    intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI,
                            Uri.parse(uriString));
                }
                startActivityForResult(intent, 3);
            }
        });

        cgMusicForm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
                String uriString = settingData.getCgRemindMusicAbsoluteUri();
                if (!TextUtils.isEmpty(uriString)) {
                    intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI,
                            Uri.parse(uriString));
                }
                startActivityForResult(intent, 4);
            }
        });

        bdMusicForm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
                String uriString = settingData.getBdRemindMusicAbsoluteUri();
                if (!TextUtils.isEmpty(uriString)) {
                    intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI,
                            Uri.parse(uriString));
                }
                startActivityForResult(intent, 5);
            }
        });
    }

    /**
     * The result code is not checked; a result without data changes nothing. Only one block can
     * match, so the shared defaults are used at most once. A null picked URI stores an empty URI,
     * the default name and an empty path.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        String[] musicName = new String[]{"默认", ""};
        if (requestCode == 1 && data != null) {
            Uri uri = data
                    .getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
            if (uri != null) {
                musicName = getUriName(uri);
            }

            // Three values per row: the URI string preselects the picker next time, the name is
            // shown in the row, and the path is stored alongside.
            settingData.setHightPriceUri(uri == null ? "" : uri.toString());
            settingData.setHightPriceMusic(musicName[0]);
            settingData.setHightPrice(musicName[1]);
            priceHighValue.setText(musicName[0]);

        }

        if (requestCode == 2 && data != null) {
            Uri uri = data
                    .getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
            if (uri != null) {
                musicName = getUriName(uri);
            }
            settingData.setLowPriceUri(uri == null ? "" : uri.toString());
            settingData.setLowPriceMusic(musicName[0]);
            settingData.setLowPrice(musicName[1]);
            priceLowValue.setText(musicName[0]);

        }

        if (requestCode == 3 && data != null) {
            Uri uri = data
                    .getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
            if (uri != null) {
                musicName = getUriName(uri);
            }

            settingData.setTalentAbsoluteMusicUri(uri == null ? "" : uri.toString());
            settingData.setTalentMusicName(musicName[0]);
            settingData.setTalentMusicUri(musicName[1]);
            talentMusicValue.setText(musicName[0]);

        }

        if (requestCode == 4 && data != null) {
            Uri uri = data
                    .getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
            if (uri != null) {
                musicName = getUriName(uri);
            }
            settingData.setCgRemindMusicAbsoluteUri(uri == null ? "" : uri.toString());
            settingData.setCgRemindMusicName(musicName[0]);
            settingData.setCgRemindMusicUri(musicName[1]);
            cgMusicValue.setText(musicName[0]);

        }

        if (requestCode == 5 && data != null) {
            Uri uri = data
                    .getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
            if (uri != null) {
                musicName = getUriName(uri);
            }
            settingData.setBdRemindMusicAbsoluteUri(uri == null ? "" : uri.toString());
            settingData.setBdRemindMusicName(musicName[0]);
            settingData.setBdRemindMusicUri(musicName[1]);
            bdMusicValue.setText(musicName[0]);

        }

    }


    /**
     * Returns {display name, file path}, starting as the default name and an empty path. A file
     * URI such as /sdcard/ring/bell.mp3 yields "bell" and that path directly; any other scheme is
     * resolved through the media store's DATA column.
     */
    public String[] getUriName(Uri uri) {
        String[] musicName = new String[]{"默认", ""};

        if (null != uri) {

            try {

                // A URI with no scheme throws here, so the catch below returns the defaults.
                if (uri.getScheme().equals("file")) {
                    musicName[1] = uri.getPath();
                    // A file name without a dot makes lastIndexOf return -1, substring throws, and
                    // the defaults are returned.
                    musicName[0] = musicName[1].substring(
                            musicName[1].lastIndexOf("/") + 1,
                            musicName[1].lastIndexOf("."));
                } else {

                    String[] proj = {MediaStore.Audio.Media._ID,
                            MediaStore.Audio.Media.DATA,
                            MediaStore.Audio.Media.TITLE };


                    // The loop keeps the last row read, so this sort order decides which row wins
                    // when the query returns several.
                    String sortOrder = MediaStore.Audio.Media.TITLE_KEY;

                    Cursor cursor = getContentResolver().query(uri, proj, null, null,
                            sortOrder);
                    try {

                        if (cursor != null && cursor.moveToFirst()) {

                            while (cursor.isAfterLast() == false) {
                                int columnIndex = cursor
                                        .getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
                                musicName[1] = cursor.getString(columnIndex);
                                // If this substring throws after the path is read, the path stays
                                // set while the name keeps the default.
                                musicName[0] = musicName[1]
                                        .substring(
                                                musicName[1].lastIndexOf("/") + 1,
                                                musicName[1].lastIndexOf("."));

                                cursor.moveToNext();
                            }
                        }
                    } finally {
                        // Runs even when the substring above throws, so the cursor is always
                        // closed.
                        if (cursor != null) {
                            cursor.close();
                        }
                    }

                }
            } catch (Exception e) {

                // Failures are only printed; the caller still receives the array as filled so far.
                e.printStackTrace();
            }
        }

        return musicName;
    }
}
