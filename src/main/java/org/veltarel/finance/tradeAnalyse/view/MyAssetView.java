package org.veltarel.finance.tradeAnalyse.view;

import com.welnolin.finance.mvp.BaseView;

import org.veltarel.finance.tradeAnalyse.models.MyAssetModel;

import java.util.List;

/**
 * View of the my-assets home, fed by MyAssetsPresenter.
 */
public interface MyAssetView extends BaseView {

    void showAssets(List<MyAssetModel> assets);

    void showLoadError(String message);

    void showEmptyAssets();

    void showUpdateError(String message);
}
