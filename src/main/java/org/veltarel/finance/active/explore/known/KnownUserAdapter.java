package org.veltarel.finance.active.explore.known;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import org.veltarel.finance.R;
import org.veltarel.finance.bean.KnownUser;

/**
 * The contacts of MyKnownsActivity: section titles (type "title": 讨论组, 联系人) and the groups and
 * people under them. Each row's R.id.lt carries its KnownUser.
 */
public class KnownUserAdapter extends BaseAdapter {

    private final Context context;
    private final LayoutInflater inflater;
    private List<KnownUser> users = new ArrayList<>();

    public KnownUserAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setData(List<KnownUser> users) {
        this.users = users == null ? new ArrayList<KnownUser>() : users;
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return "title".equals(users.get(position).getType()) ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        KnownUser user = users.get(position);
        boolean title = getItemViewType(position) == 0;
        if (convertView == null) {
            convertView = inflater.inflate(title ? R.layout.item_known_contact_title : R.layout.item_known_contact, parent, false);
        }
        convertView.findViewById(R.id.lt).setTag(user);
        ((TextView) convertView.findViewById(R.id.tv_known_name)).setText(user.getName());
        if (!title) {
            Glide.with(context).load(user.getAvatar()).placeholder(R.drawable.ic_avatar_def)
                    .into((ImageView) convertView.findViewById(R.id.iv_known_avatar));
        }
        return convertView;
    }
}
