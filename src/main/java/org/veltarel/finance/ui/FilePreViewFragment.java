/*
 * Shows a file inside a TbsReaderView that fills the layout's ll_file_root container. initViews
 * reads the path from the host activity's filePath extra, adds the reader view and opens the file.
 * onDestroy stops the reader.
 */
package org.veltarel.finance.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.RelativeLayout;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseView;
import com.tencent.smtt.sdk.TbsReaderView;

import org.veltarel.easyUI.R;

public class FilePreViewFragment extends BaseFragment implements BaseView,TbsReaderView.ReaderCallback {
    TbsReaderView readerView;

    @Override
    public BasePresenter createPresenter() {
        return createNativePresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.m_im_chat_file_preview;
    }

    public BasePresenter createNativePresenter() {
        BasePresenter baseNativePresenter =  new BasePresenter<>(getActivity().getApplicationContext());
        return baseNativePresenter;
    }

    @Override
    protected void initViews() {
        Intent intent = getActivity().getIntent();
        // Stays empty when the activity has no intent.
        String path="";
        if (null != intent) {
            path = intent.getStringExtra("filePath");
        }
        readerView = new TbsReaderView(getActivity(),this);
        RelativeLayout rl = rootView.findViewById(R.id.ll_file_root);
        rl.addView(readerView,new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        openFile(path);
    }

    private void openFile(String filePath) {
        Bundle bundle = new Bundle();
        bundle.putString("filePath", filePath);
        // tempPath points the reader at the external storage root.
        bundle.putString("tempPath", Environment.getExternalStorageDirectory().getPath());
        // The extension decides whether the reader can show the file: openFile is called only when
        // preOpen returns true, and otherwise nothing is shown.
        boolean result = readerView.preOpen(getFileExtension(filePath), true);
        if(result){
            readerView.openFile(bundle);
        }
    }

    /**获取文件类型*/
    private String getFileExtension(String path) {
        // Returns the text after the last dot, so docs/report.pdf gives pdf. A path without a dot
        // makes lastIndexOf return -1, so the whole path comes back.
        return path.substring(path.lastIndexOf(".") + 1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(null != readerView){
            readerView.onStop();
        }
    }

    @Override
    protected BaseView getViewCallback() {
        return this;
    }

    /**
     * Reader callbacks are ignored.
     */
    @Override
    public void onCallBackAction(Integer integer, Object o, Object o2) {

    }

}
