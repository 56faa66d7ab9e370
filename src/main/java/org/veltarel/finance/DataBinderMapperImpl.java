/*
 * Maps layout resource ids to the generated binding classes for this module's data-binding
 * layouts, and supplies variable-name lookups and the other modules' mappers. A layout id first
 * goes through INTERNAL_LAYOUT_ID_LOOKUP to a small local constant. The switch in getDataBinder
 * then picks the binding class for that constant, but only after the root view's tag matches the
 * expected layout string. Ids not in the table fall through to null, leaving them to the mappers
 * returned by collectDependencies. BindingVariables holds the id-to-name table read by
 * convertBrIdToString. All tables are filled in static initializers when their class loads and are
 * only read afterwards.
 */
package org.veltarel.finance;

import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.veltarel.finance.binding.AvatarStatusBinding;
import org.veltarel.finance.binding.ClusteringSearchBinding;
import org.veltarel.finance.binding.ClusteringSearchItemBinding;
import org.veltarel.finance.binding.ClusteringSearchUserBinding;
import org.veltarel.finance.binding.ClusteringUserItemBinding;
import org.veltarel.finance.binding.GoldInfoDetailBinding;
import org.veltarel.finance.binding.GoldInfoDetailItemBinding;
import org.veltarel.finance.binding.GridItemCustomQuoteBinding;
import org.veltarel.finance.binding.ListPageBinding;
import org.veltarel.finance.binding.MarketListContentBinding;
import org.veltarel.finance.binding.NetworkFailureBinding;
import org.veltarel.finance.binding.PicItemBinding;
import org.veltarel.finance.binding.SearchEditBinding;
import org.veltarel.finance.binding.TradeRangeBinding;

/**
 * Each layout handled here gets one local constant below, numbered from 1 to 14 with no gaps;
 * numbering starts at 1 so that 0 can mean "not found" in the lookup.
 */
public class DataBinderMapperImpl extends android.databinding.DataBinderMapper {

    /**
     * These constants are only keys for the switch in getDataBinder; they have no meaning outside
     * this class, but they must stay positive and distinct.
     */
    private static final int LAYOUT_ACTIVITYSEARCHFRIENDDATABINDING = 1;

    private static final int LAYOUT_ACTIVITYTEST = 2;

    private static final int LAYOUT_FRAGMENTCLUSTERSEARCHUSER = 3;

    private static final int LAYOUT_FRAGMENTMVVMGOLDDETAIL = 4;

    private static final int LAYOUT_FRAGMENTMVVMSEARCHCLUSTERING = 5;

    private static final int LAYOUT_FRAGMENTQUOTEDATABINDING = 6;

    private static final int LAYOUT_GRIDITEMCUSTOMQUOTEDATABINDING = 7;

    private static final int LAYOUT_LISTITEMCUSTOMQUOTEDATABINDING = 8;

    private static final int LAYOUT_LISTITEMFOLLOWSFANSDATABINDING = 9;

    private static final int LAYOUT_LISTITEMMVVMCLUSTERUSER = 10;

    private static final int LAYOUT_LISTITEMMVVMGOLDDETAIL = 11;

    private static final int LAYOUT_LISTITEMMVVMMAINSEARCH = 12;

    private static final int LAYOUT_TITLEBARMIDDLESEARCHFRIENDACTIVITYDATABINDING = 13;

    private static final int LAYOUT_TRNETWORKLOADFAILUREDATABINDING = 14;

    /**
     * Maps R.layout ids to the local constants above; the initial capacity of 14 matches the
     * fourteen entries put in the static block. SparseIntArray.get returns 0 for a missing key,
     * which is why no constant uses 0.
     */
    private static final android.util.SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new android.util.SparseIntArray(14);

    static {
        // Each put ties one layout resource to its constant; a layout added to this module needs
        // an entry here and a matching case in getDataBinder, otherwise getDataBinder returns null
        // for it.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_search_friend_databinding, LAYOUT_ACTIVITYSEARCHFRIENDDATABINDING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_test, LAYOUT_ACTIVITYTEST);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_cluster_search_user, LAYOUT_FRAGMENTCLUSTERSEARCHUSER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_mvvm_gold_detail, LAYOUT_FRAGMENTMVVMGOLDDETAIL);
        // The layout named rl is mapped to the search-clustering constant; its case below expects
        // the tag layout/rl_0 and builds ClusteringSearchBinding.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.rl, LAYOUT_FRAGMENTMVVMSEARCHCLUSTERING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_quote_databinding, LAYOUT_FRAGMENTQUOTEDATABINDING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.grid_item_custom_quote_databinding, LAYOUT_GRIDITEMCUSTOMQUOTEDATABINDING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_custom_quote_databinding, LAYOUT_LISTITEMCUSTOMQUOTEDATABINDING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_follows_fans_databinding, LAYOUT_LISTITEMFOLLOWSFANSDATABINDING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_mvvm_cluster_user, LAYOUT_LISTITEMMVVMCLUSTERUSER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_mvvm_gold_detail, LAYOUT_LISTITEMMVVMGOLDDETAIL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_mvvm_main_search, LAYOUT_LISTITEMMVVMMAINSEARCH);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.titlebar_middle_search_friend_activity_databinding, LAYOUT_TITLEBARMIDDLESEARCHFRIENDACTIVITYDATABINDING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tr_network_load_failure_databinding, LAYOUT_TRNETWORKLOADFAILUREDATABINDING);
    }

    /**
     * Builds the binding for one inflated root view. Example: internalId R.layout.activity_test
     * gives local constant 2, the view's tag must be exactly layout/activity_test_0, and the
     * result is a TradeRangeBinding; any other non-null tag throws IllegalArgumentException naming
     * the layout and the tag received.
     */
    @Override
    public ViewDataBinding getDataBinder(android.databinding.DataBindingComponent component, View view, int internalId) {
        // Holds the local switch constant, or 0 when internalId is not one of the fourteen layouts
        // in the table.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(internalId);
        // Unknown layouts skip the tag checks entirely and reach the final return null.
        if(localizedLayoutId > 0) {
            // The tag is read once before the switch, so a missing tag fails with the same message
            // for every layout.
            final Object tag = view.getTag();
            // A known layout whose root view has no tag is treated as a hard error rather than
            // returning null.
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case  LAYOUT_ACTIVITYSEARCHFRIENDDATABINDING: {
                    // equals is called on the literal, so a tag that is not a String simply fails
                    // the match and reaches the throw.
                    if ("layout/activity_search_friend_databinding_0".equals(tag)) {
                        // Binding class names do not follow the layout names;
                        // activity_search_friend_databinding, for example, produces
                        // ListPageBinding, and this switch alone fixes each pairing.
                        return new ListPageBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_search_friend_databinding is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYTEST: {
                    if ("layout/activity_test_0".equals(tag)) {
                        return new TradeRangeBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_test is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTCLUSTERSEARCHUSER: {
                    if ("layout/fragment_cluster_search_user_0".equals(tag)) {
                        return new ClusteringSearchUserBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_cluster_search_user is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTMVVMGOLDDETAIL: {
                    if ("layout/fragment_mvvm_gold_detail_0".equals(tag)) {
                        return new GoldInfoDetailBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_mvvm_gold_detail is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTMVVMSEARCHCLUSTERING: {
                    if ("layout/rl_0".equals(tag)) {
                        return new ClusteringSearchBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for rl is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTQUOTEDATABINDING: {
                    if ("layout/fragment_quote_databinding_0".equals(tag)) {
                        return new MarketListContentBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_quote_databinding is invalid. Received: " + tag);
                }
                case  LAYOUT_GRIDITEMCUSTOMQUOTEDATABINDING: {
                    if ("layout/grid_item_custom_quote_databinding_0".equals(tag)) {
                        return new GridItemCustomQuoteBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for grid_item_custom_quote_databinding is invalid. Received: " + tag);
                }
                case  LAYOUT_LISTITEMCUSTOMQUOTEDATABINDING: {
                    if ("layout/list_item_custom_quote_databinding_0".equals(tag)) {
                        // list_item_custom_quote_databinding is bound to PicItemBinding, while the
                        // grid layout of the same name above uses GridItemCustomQuoteBinding.
                        return new PicItemBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for list_item_custom_quote_databinding is invalid. Received: " + tag);
                }
                case  LAYOUT_LISTITEMFOLLOWSFANSDATABINDING: {
                    if ("layout/list_item_follows_fans_databinding_0".equals(tag)) {
                        return new AvatarStatusBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for list_item_follows_fans_databinding is invalid. Received: " + tag);
                }
                case  LAYOUT_LISTITEMMVVMCLUSTERUSER: {
                    if ("layout/list_item_mvvm_cluster_user_0".equals(tag)) {
                        return new ClusteringUserItemBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for list_item_mvvm_cluster_user is invalid. Received: " + tag);
                }
                case  LAYOUT_LISTITEMMVVMGOLDDETAIL: {
                    if ("layout/list_item_mvvm_gold_detail_0".equals(tag)) {
                        return new GoldInfoDetailItemBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for list_item_mvvm_gold_detail is invalid. Received: " + tag);
                }
                case  LAYOUT_LISTITEMMVVMMAINSEARCH: {
                    if ("layout/list_item_mvvm_main_search_0".equals(tag)) {
                        return new ClusteringSearchItemBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for list_item_mvvm_main_search is invalid. Received: " + tag);
                }
                case  LAYOUT_TITLEBARMIDDLESEARCHFRIENDACTIVITYDATABINDING: {
                    if ("layout/titlebar_middle_search_friend_activity_databinding_0".equals(tag)) {
                        return new SearchEditBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for titlebar_middle_search_friend_activity_databinding is invalid. Received: " + tag);
                }
                case  LAYOUT_TRNETWORKLOADFAILUREDATABINDING: {
                    if ("layout/tr_network_load_failure_databinding_0".equals(tag)) {
                        return new NetworkFailureBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for tr_network_load_failure_databinding is invalid. Received: " + tag);
                }
            }
        }
        // Reached only when internalId is not in INTERNAL_LAYOUT_ID_LOOKUP, because each of the
        // fourteen known constants has a case that either returns or throws.
        return null;
    }

    /**
     * Multi-root variant. A null or empty array returns null, and for a known layout the first
     * view must carry a tag; past that check it returns null.
     */
    @Override
    public ViewDataBinding getDataBinder(android.databinding.DataBindingComponent component, View[] view, int internalId) {
        if(view == null || view.length == 0) {
            return null;
        }
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(internalId);
        if(localizedLayoutId > 0) {
            // Only view[0] is checked; the other views in the array are not inspected.
            if(view[0].getTag() == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    /**
     * Returns the name registered for a variable id in BindingVariables; for example, 56 gives
     * viewModel. An id with no entry yields null, because SparseArray.get returns null for missing
     * keys.
     */
    @Override
    public String convertBrIdToString(int localId) {
        return BindingVariables.variableNames.get(localId);
    }

    /**
     * Builds a new list on each call, holding the seven mappers from other modules in a fixed
     * order; the capacity of 7 matches the seven adds. The data binding library consults these
     * mappers for layouts and variables this class does not cover.
     */
    @Override
    public List<android.databinding.DataBinderMapper> collectDependencies() {
        ArrayList<android.databinding.DataBinderMapper> result = new ArrayList<android.databinding.DataBinderMapper>(7);
        // This first mapper comes from the data binding library's base adapters; the remaining six
        // belong to other modules of the app.
        result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.welnolin.component.DataBinderMapperImpl());
        result.add(new com.welnolin.middleware.DataBinderMapperImpl());
        result.add(new com.welnolin.webview.DataBinderMapperImpl());
        result.add(new com.alnobex.corechart.DataBinderMapperImpl());
        result.add(new org.veltarel.permission.DataBinderMapperImpl());
        result.add(new org.veltarel.redpoint.DataBinderMapperImpl());
        return result;
    }

    /**
     * Holds the id-to-name table used by convertBrIdToString. As a nested static class, it is
     * loaded, and its static block run, only when variableNames is first read.
     */
    private static class BindingVariables {
        /**
         * Ids 0 through 96 are filled, which is 97 entries; 98 is only the initial capacity.
         */
        static final SparseArray<String> variableNames = new SparseArray<String>(98);
        static {
            // Id 0 is named _all; the other names mix camelCase and snake_case exactly as written
            // here and are returned unchanged.
            variableNames.put(0, "_all");
            variableNames.put(1, "imgResId");
            variableNames.put(2, "base_name");
            variableNames.put(3, "cluster");
            variableNames.put(4, "noMoreData");
            variableNames.put(5, "tvMarginPrice1");
            variableNames.put(6, "tvNickText");
            variableNames.put(7, "tvMarginPrice2");
            variableNames.put(8, "tvFloat2Color");
            variableNames.put(9, "tvMarginPrice3");
            variableNames.put(10, "llNetworkVisibility");
            variableNames.put(11, "tvMarginColor");
            variableNames.put(12, "generateTime");
            variableNames.put(13, "relation");
            variableNames.put(14, "btnNetWorkVsibility");
            variableNames.put(15, "networkFailureLayoutVisible");
            variableNames.put(16, "tsbSearchVisibility");
            variableNames.put(17, "tvBuyPrice3");
            variableNames.put(18, "tvBuyPrice1");
            variableNames.put(19, "id");
            variableNames.put(20, "text");
            variableNames.put(21, "tvBuyPrice2");
            variableNames.put(22, "tvBuyPrice1Color");
            variableNames.put(23, "tvKindName3");
            variableNames.put(24, "goldAmount");
            variableNames.put(25, "tvKindName1");
            variableNames.put(26, "tvKindName2");
            variableNames.put(27, "detailsDesc");
            variableNames.put(28, "userModel");
            variableNames.put(29, "hasMoreAuthenticate");
            variableNames.put(30, "loadingVisibility");
            variableNames.put(31, "adapter");
            variableNames.put(32, "serialNumber");
            variableNames.put(33, "tvSignatureText");
            variableNames.put(34, "networkDrawable");
            variableNames.put(35, "recyViewVisibility");
            variableNames.put(36, "isNoMoreData");
            variableNames.put(37, "loadingVisible");
            variableNames.put(38, "tvMarginPricePercent2");
            variableNames.put(39, "tvMarginPricePercent3");
            variableNames.put(40, "clSearchWordsVisibility");
            variableNames.put(41, "tv_kind");
            variableNames.put(42, "isVisible");
            variableNames.put(43, "tvMarginPricePercent1Color");
            variableNames.put(44, "tvMarginPricePercent1");
            variableNames.put(45, "clHotSearchWordVisibility");
            variableNames.put(46, "isFocused");
            variableNames.put(47, "etSearchText");
            variableNames.put(48, "tvNetWork");
            variableNames.put(49, "tvFloat1Color");
            variableNames.put(50, "focusTv");
            variableNames.put(51, "itemModel");
            variableNames.put(52, "focusTvVisible");
            variableNames.put(53, "tvBuyPrice2Color");
            variableNames.put(54, "onResponseCommand");
            variableNames.put(55, "tvMarginPrice1Color");
            variableNames.put(56, "viewModel");
            variableNames.put(57, "operationType");
            variableNames.put(58, "tvNetWorkString");
            variableNames.put(59, "isCanLoadMore");
            variableNames.put(60, "vip_level");
            variableNames.put(61, "etContent");
            variableNames.put(62, "tv_margin");
            variableNames.put(63, "authenticate");
            variableNames.put(64, "tvMarginPricePercent3Color");
            variableNames.put(65, "color");
            variableNames.put(66, "middleLayoutViewModel");
            variableNames.put(67, "onRefreshComplete");
            variableNames.put(68, "goldModel");
            variableNames.put(69, "llytOperateBackgroundDrawable");
            variableNames.put(70, "selfVisible");
            variableNames.put(71, "uid");
            variableNames.put(72, "imageUrl");
            variableNames.put(73, "tvMarginPricePercent2Color");
            variableNames.put(74, "nickname");
            variableNames.put(75, "operationPosition");
            variableNames.put(76, "tvMarginPrice2Color");
            variableNames.put(77, "onRefreshCommand");
            variableNames.put(78, "onLoadMoreComplete");
            variableNames.put(79, "tvBuyPrice3Color");
            variableNames.put(80, "hotWords");
            variableNames.put(81, "tvStatusText");
            variableNames.put(82, "tvFloat3Color");
            variableNames.put(83, "show_code");
            variableNames.put(84, "avatar");
            variableNames.put(85, "tvMarginPrice3Color");
            variableNames.put(86, "tv_price");
            variableNames.put(87, "ivPriceColor");
            variableNames.put(88, "goldInfo");
            variableNames.put(89, "listState");
            variableNames.put(90, "hintText");
            variableNames.put(91, "isQuotesExist");
            variableNames.put(92, "second_type");
            variableNames.put(93, "clientIp");
            variableNames.put(94, "rel_type");
            variableNames.put(95, "tv_kind_name");
            // btnNetWorkVsibility at id 14 and btnNetWorkVisibility here are separate ids, so a
            // lookup by either id returns its own spelling.
            variableNames.put(96, "btnNetWorkVisibility");
        }
    }
}
