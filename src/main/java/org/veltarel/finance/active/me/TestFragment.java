/*
 * Shows a list screen filled with thirty copies of one placeholder string. The fragment inflates
 * its layout, finds the list view inside it, and binds a one-line-per-item ArrayAdapter over a
 * freshly built list.
 */
package org.veltarel.finance.active.me;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.veltarel.finance.R;

public class TestFragment extends Fragment {


    private ListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The container is passed only for layout parameters: attachToRoot is false because the
        // fragment manager adds the returned view itself.
        View view = inflater.inflate(R.layout.qi, container, false);
        listView = (ListView) view.findViewById(R.id.b50);
        List<String> data = new ArrayList<>();
        for (int i = 0; i < 30; i++) {
            data.add("gdagad");
        }
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, data);
        listView.setAdapter(arrayAdapter);


        return view;
    }
}
