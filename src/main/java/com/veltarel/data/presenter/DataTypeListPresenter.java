/*
 * Fetches the data-type tree and turns it into a flat slide-menu list that is cached in
 * DataPreference. Both request methods send the same encrypted getTypeList request. The async
 * callbacks pass each response to buildMenuList, which appends to a list created per call.
 * cancelRequests also drives the DataMenuView from the result, while loadTypeMenu only refreshes
 * the cache.
 */
package com.veltarel.data.presenter;

import android.content.Context;

import com.android.volley.VolleyError;
import com.android.volley.a.RequestParams;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseRespModel;
import com.veltarel.data.DataPreference;
import com.veltarel.data.DataResponseCallback;
import com.veltarel.data.model.DataSlideMenuModel;
import com.veltarel.data.model.DataTypeListModeInfo;
import com.veltarel.data.view.DataMenuView;

import java.util.ArrayList;
import java.util.List;

import org.veltarel.finance.common.AwsDataCollectionUrls;
import org.veltarel.finance.network.VolleyRequestManager;
import org.veltarel.finance.util.RequestSigner;

public class DataTypeListPresenter extends BasePresenter<DataMenuView, BaseRespModel>
{

    /**
     * Context from the constructor, used to sign requests and to build the response callbacks.
     */
    private Context context4;

    public DataTypeListPresenter(Context context)
    {
        super(context);
        context4 = context;
    }

    /**
     * Hides the loading indicator first, then requests the type list. The outcome is reported to
     * the view: showMenu, showLoading when data is null, or onRefresh on failure.
     */
    public void cancelRequests()
    {
        getView().hideLoading();
        // The callback captures this list, so showMenu receives the same instance, holding
        // whatever buildMenuList has added to it.
        final List<DataSlideMenuModel> menuList = new ArrayList<>();

        RequestParams params = new RequestParams("type/getTypeList");

        VolleyRequestManager volleyRequestManager = VolleyRequestManager.getInstance();
        volleyRequestManager.sendEncryptedRequest(1,
                AwsDataCollectionUrls.awsDataCollectionIndexUrl,
                RequestSigner.sign(context4, params),
                params,
                DataTypeListModeInfo.class,
                new DataResponseCallback(context4)
                {

                    @Override
                    public void onAsyncSuccess(BaseRespModel data)
                    {
                        buildMenuList((DataTypeListModeInfo) data, menuList);
                    }

                    @Override
                    public void onAsyncResponse(Object data)
                    {
                        buildMenuList((DataTypeListModeInfo) data, menuList);
                    }

                    @Override
                    public void onSuccess(BaseRespModel Data)
                    {
                        handleResponse((DataTypeListModeInfo) Data);
                    }

                    // A response whose data is null turns the loading indicator back on rather
                    // than showing a menu.
                    public void handleResponse(DataTypeListModeInfo Data)
                    {
                        if (getView() == null)
                        {
                            return;
                        }

						if (Data.data == null)
                            getView().showLoading();
						else
                        getView().showMenu(menuList);
                    }

                    @Override
                    public void onFailure(VolleyError error, BaseRespModel Data)
                    {
                        if (getView() == null)
                        {
                            return;
                        }
                        getView().onRefresh();
                    }
                });
    }

    /**
     * Requests the type list only to rebuild and save the cached menu. onSuccess and onFailure do
     * nothing, so the view is never updated.
     */
    public void loadTypeMenu()
    {
        final List<DataSlideMenuModel> menuList = new ArrayList<>();

        RequestParams params = new RequestParams("type/getTypeList");

        VolleyRequestManager volleyRequestManager = VolleyRequestManager.getInstance();
        volleyRequestManager.sendEncryptedRequest(1,
                AwsDataCollectionUrls.awsDataCollectionIndexUrl,
                RequestSigner.sign(context4, params),
                params,
                DataTypeListModeInfo.class,
                new DataResponseCallback(context4)
                {

                    @Override
                    public void onAsyncSuccess(BaseRespModel data)
                    {
                        buildMenuList((DataTypeListModeInfo) data, menuList);
                    }

                    @Override
                    public void onAsyncResponse(Object data)
                    {
                        buildMenuList((DataTypeListModeInfo) data, menuList);
                    }

                    @Override
                    public void onSuccess(BaseRespModel Data)
                    {
                    }

                    @Override
                    public void onFailure(VolleyError error, BaseRespModel Data)
                    {

                    }
                });
    }


    /**
     * Flattens up to three levels of the tree in pre-order. Each parent comes just before its
     * children, and each entry keeps rootId and img from its root. For example, root A with child
     * B, whose child is C, then root D, gives A(type 1, not last), B(type 2, not last), C(type 3,
     * last), D(type 1, last).
     */
    public void buildMenuList(DataTypeListModeInfo Data, List<DataSlideMenuModel> menuList)
    {
        DataSlideMenuModel main;
        DataSlideMenuModel sub;

        // A null response, a status other than 1000 or null data leaves the list untouched and
        // skips saving.
        if (Data != null && Data.status == 1000 && Data.data != null)
        {
            //遍历根节点
            for (int i = 0; i < Data.data.size(); i++)
            {
                DataTypeListModeInfo.DataTypeListMode typeDetail = Data.data.get(i);

                main = new DataSlideMenuModel();
                main.id = typeDetail.id;
                main.type = 1;

                main.img = typeDetail.pictureUrl;
                main.name = typeDetail.name;
                main.title = typeDetail.name;
                main.rootId =typeDetail.id;

                // A node with no children is a leaf; lastItem tells the menu that no deeper
                // entries follow it.
                if (typeDetail.childs == null || typeDetail.childs.size() == 0)
                {
                    main.lastItem = true;
                    menuList.add(main);
                }
                else
                {
                    main.lastItem = false;
                    menuList.add(main);

                    for (int j = 0; j < typeDetail.childs.size(); j++)
                    {
                        //遍历子节点
                        DataTypeListModeInfo.DataTypeListMode sDetail = typeDetail.childs.get(j);

                        // Null second- and third-level nodes are skipped, but root nodes are used
                        // without a null check.
                        if (sDetail == null)
                            continue;

                        sub = new DataSlideMenuModel();
                        sub.id = sDetail.id;
                        sub.type = 2;
                        sub.name = sDetail.name;
                        sub.img = typeDetail.pictureUrl;
                        sub.title = sub.name;
                        sub.rootId = typeDetail.id;

                        if (sDetail.childs == null || sDetail.childs.size() == 0)
                        {
                            sub.lastItem = true;
                            menuList.add(sub);
                        }
                        else
                        {
                            sub.lastItem = false;
                            menuList.add(sub);
                            // Traversal stops at the third level: entries there are always leaves,
                            // and any children they have are ignored.
                            for (int k = 0; k < sDetail.childs.size(); k++)
                            {
                                //遍历子节点
                                DataTypeListModeInfo.DataTypeListMode lDetail = sDetail.childs.get(k);

                                if (lDetail == null)
                                    continue;

                                DataSlideMenuModel last = new DataSlideMenuModel();
                                last.lastItem = true;
                                last.id = lDetail.id;
                                last.type = 3;
                                last.img = typeDetail.pictureUrl;
                                last.name = lDetail.name;
                                last.title = lDetail.name;
                                last.rootId = typeDetail.id;

                                menuList.add(last);
                            }
                        }
                    }
                }
            }
			// Saved once after all roots are processed; a successful response with an empty list
			// saves an empty menu.
			DataPreference.getInstance().saveSlideMenu(menuList);
        }
    }
}
