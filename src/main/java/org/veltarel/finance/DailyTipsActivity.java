/*
 * Shows a list of calendar events passed in as JSON, then vibrates and plays the notification
 * sound once. onCreate parses the "data" extra into events, wires the two buttons and attaches
 * EventAdapter, which reads that same events field. The confirm button opens the news page for
 * today and closes; cancel only closes.
 */
package org.veltarel.finance;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.ellalix.utils.GsonHolder;
import org.veltarel.finance.active.tools.calendar.CalendarFragment;
import org.veltarel.finance.bean.CalendarBean;
import org.veltarel.finance.common.AbstractActivity;

public class DailyTipsActivity extends AbstractActivity {

    private ListView listView;
    private Button okButton;
    private Button cancelButton;
    private EventAdapter adapter;
    private LayoutInflater inflater;

    /**
     * Starts empty, so the list shows no rows when the extra is missing; onCreate replaces it with
     * the parsed list before the adapter is attached.
     */
    private ArrayList<CalendarBean.EventBean> events = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dailytips);
        setSwipeBackEnable(false);
        String json = getIntent().getStringExtra("data");

        // A missing extra leaves the list empty; on a parse failure finish only schedules closing,
        // so the setup below still runs.
        if (json != null) {
            try {
                CalendarBean bean = GsonHolder.getGson().fromJson(json, CalendarBean.class);
                events = bean.getEventList();
            } catch (Exception e) {
                finish();
            }
        }
        listView = (ListView) findViewById(R.id.dl_lv_menu);
        okButton = (Button) findViewById(com.veltarel.map.R.id.dl_btn_bottom_ok);
        cancelButton = (Button) findViewById(com.veltarel.map.R.id.dl_btn_bottom_cancel);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Formats the current date as eight digits, year then month then day, which
                // openNewsPage receives together with the fixed "0" arguments.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                String date = sdf.format(new Date());
                CalendarFragment.openNewsPage(DailyTipsActivity.this, "0", date, "0");
                finish();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // getView inflates rows through this inflater, so it has to be set before the adapter is
        // attached.
        inflater = LayoutInflater.from(this);
        adapter = new EventAdapter();
        listView.setAdapter(adapter);

        // Both run once per onCreate, so a recreated activity vibrates and rings again.
        vibrate2();
        ring();
    }

    /**
     * 震动
     * <p/>
     * 权限：<uses-permission android:name="android.permission.VIBRATE"/>
     */
    private void vibrate2() {
        Vibrator vibrator = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
        // The duration is in milliseconds, so 300 is under a third of a second.
        vibrator.vibrate(300);
    }

    /**
     * 闹铃
     */
    public void ring() {
        Uri alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        MediaPlayer mMediaPlayer = null;
        try {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setDataSource(this, alert);
            final AudioManager audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);

            // Plays only when the notification stream volume is above zero; at zero the player is
            // released right away without being prepared.
            if (audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION) != 0) {
                mMediaPlayer.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
                mMediaPlayer.setLooping(false);
                // With looping off, the completion listener releases the player after one
                // play-through, since the local reference is gone by then.
                mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mp.release();
                    }
                });
                // prepare runs synchronously and may throw; the catch then releases the player.
                mMediaPlayer.prepare();
                mMediaPlayer.start();
            } else {
                mMediaPlayer.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (mMediaPlayer != null) {
                mMediaPlayer.release();
            }
        }
    }


    /**
     * Reads the activity's events field on every call, so count and rows follow whatever list that
     * field holds.
     */
    class EventAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return events.size();
        }

        @Override
        public Object getItem(int position) {
            return getEvent(position);
        }

        public CalendarBean.EventBean getEvent(int position) {
            return events.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            EventViewHolder holder;

            // Inflates a row only when no recycled view is given and stores its holder as the tag;
            // recycled rows reuse the holder's title view.
            if (null == convertView) {
                convertView = inflater.inflate(R.layout.exchange_item_news_row, null);
                holder = new EventViewHolder();
                holder.titleView = (TextView) convertView.findViewById(R.id.exchange_news_title);
                convertView.setTag(holder);
            } else {
                holder = (EventViewHolder) convertView.getTag();
            }

            CalendarBean.EventBean bean = events.get(position);
            // Each row shows the event's time and text separated by a tab.
            holder.titleView.setText(bean.getTime() + "\t" + bean.getEvent());
            return convertView;
        }
    }

    class EventViewHolder {
        TextView titleView;
    }

}
