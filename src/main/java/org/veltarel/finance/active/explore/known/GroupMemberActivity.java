/*
 * Shows the members of one conversation session in a grid. onCreate reads the session id from the
 * intent and posts a signed request for the member list, and the callback turns the parsed reply
 * into KnownUser objects. Results and errors travel as handler messages, so the grid and toasts
 * are touched only from the handler, which builds a fresh GroupMemberAdapter for each list. The
 * adapter inflates or recycles one cell per member and loads the avatar with Glide.
 */
package org.veltarel.finance.active.explore.known;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.a.RequestParams;
import com.android.volley.VolleyError;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import org.veltarel.finance.R;
import org.veltarel.finance.bean.KnownUser;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.glide.RoundedCornersTransformation;
import org.veltarel.finance.util.RequestSigner;
import org.veltarel.finance.trade.modules.KnowGetMemberModelInfo;

/**
 * 显示会话成员的页面
 */
public class GroupMemberActivity extends AbstractActivity implements View.OnClickListener {
    private GridView memberGrid = null;
    private GroupMemberAdapter memberAdapter = null;
    /**
     * Taken from the "sessionID" extra; a missing extra becomes an empty string so the request
     * still carries a session_id value.
     */
    private String sessionId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aj);
        initViews();
        // Without an intent no request is sent and the grid stays empty.
        if (getIntent() != null) {
            sessionId = getIntent().getStringExtra("sessionID");
            if (sessionId == null) {
                sessionId = "";
            }

            RequestParams customRequest = new RequestParams("QATalkGetSessionMember");
            customRequest.put("accessToken", UserData.getInstance(getApplicationContext()).getUser().accessToken);
            customRequest.put("session_id", sessionId);
            handler.sendEmptyMessage(42401);

            // The reply is parsed as KnowGetMemberModelInfo and converted in onAsyncResponse;
            // whatever thread that runs on, its results reach the views only through the handler.
            VolleyRequestManager.getInstance().sendRequest(1, ServerUrls.quoteClientUrl, RequestSigner.buildParams(getApplicationContext(), customRequest), customRequest, KnowGetMemberModelInfo.class, new VolleyRequestManager.RequestCallback() {
                @Override
                public void onAsyncResponse(Object response) {
                    final KnowGetMemberModelInfo model = (KnowGetMemberModelInfo) response;
                    convertAndShowMembers(model);
                }

                @Override
                public void onResponse(Object response) {
                    final KnowGetMemberModelInfo model = (KnowGetMemberModelInfo) response;
                    onMembersLoaded(model);
                }

                public void onMembersLoaded(KnowGetMemberModelInfo model) {
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network failures post the generic error text from RequestSigner as a 42403
                    // message, shown as a toast.
                    handler.obtainMessage(42403, RequestSigner.getErrorMessage()).sendToTarget();
                }

                // Maps the reply to handler messages: status 1000 with non-null data yields a
                // 42402 list, any other status or null data posts the server's desc as 42403, and
                // a null model posts the generic error. Example: status 1000 with an empty data
                // array posts an empty list, so the grid is cleared and no toast appears.
                public void convertAndShowMembers(KnowGetMemberModelInfo model) {
                    if (model != null) {
                        if (model.status == 1000 && model.data != null) {
                            List<KnownUser> users = new ArrayList<>();
                            // Members keep server order; nick becomes the displayed name.
                            for (KnowGetMemberModelInfo.KnowGetMemberModel member : model.data) {
                                KnownUser user = new KnownUser();
                                user.setUid(member.uid);
                                user.setUsername(member.username);
                                user.setName(member.nick);
                                user.setAvatar(member.avatar);
                                users.add(user);
                            }
                            handler.obtainMessage(42402, users).sendToTarget();
                        } else {
                            // A null desc still reaches the handler, which then shows no toast.
                            handler.obtainMessage(42403, model.desc).sendToTarget();
                        }
                    } else {
                        handler.obtainMessage(42403, RequestSigner.getErrorMessage()).sendToTarget();
                    }

                }
            });
        }
    }

    private void initViews() {
        findViewById(R.id.ao0).setOnClickListener(this);
        memberGrid = (GridView) findViewById(R.id.lv);
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; only ao0 is acted on here, by finishing.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ao0:
                finish();
                break;
        }
    }

    /**
     * Created with the activity, so it runs on the main thread and can touch the grid; 42402 and
     * 42403 are acted on.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 42402:
                    // The cast holds because only convertAndShowMembers posts 42402, with the
                    // ArrayList it built.
                    List<KnownUser> users = (List<KnownUser>) msg.obj;
                    // Each successful load replaces the adapter rather than updating the old one.
                    memberAdapter = new GroupMemberAdapter(getApplicationContext(), users);
                    memberGrid.setAdapter(memberAdapter);
                    break;
                case 42403:
                    if (msg.obj != null) {
                        RequestSigner.showToast(GroupMemberActivity.this, msg.obj.toString());
                    }
                    break;
            }
        }

    };

    class GroupMemberAdapter extends BaseAdapter {
        private Context context = null;
        private List<KnownUser> items = null;
        private RoundedCornersTransformation imageLoader = null;

        public GroupMemberAdapter(Context context, List<KnownUser> items) {
            this.context = context;
            // Created once per adapter and reused for every row's avatar load.
            imageLoader = new RoundedCornersTransformation(context, 4);
            this.items = items;
        }

        @Override
        public int getCount() {
            return items != null && items.size() > 0 ? items.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            // Returns null only when the list is null or empty; an index past the end throws from
            // List.get.
            return items != null && items.size() > 0 ? items.get(i) : null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // New cells get a holder with their views looked up once; recycled cells reuse the
            // holder stored in their tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.f1, null);
                holder.nameView = (TextView) convertView.findViewById(R.id.j6);
                holder.avatarView = (ImageView) convertView.findViewById(R.id.le);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Re-tagging in both branches keeps tag and holder paired for the next recycle.
            convertView.setTag(holder);

            KnownUser user = (KnownUser) getItem(position);
            holder.nameView.setText(user.getName());
            // Resetting the background and giving Glide a placeholder keeps a recycled cell from
            // showing the previous member's avatar while the new one loads.
            holder.avatarView.setBackgroundResource(R.drawable.wh);
            Glide.with(context).load(user.getAvatar()).transform(imageLoader).placeholder(R.drawable.wh).into(holder.avatarView);
            return convertView;
        }

        private class ViewHolder {
            TextView nameView;
            ImageView avatarView;
        }
    }
}
