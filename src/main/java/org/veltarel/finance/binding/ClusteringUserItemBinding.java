/*
 * Binds one user row of the clustering search results to an ItemViewModel held in the inherited
 * viewModel field. setItemViewModel and property callbacks set one dirty bit per view-model
 * property under a lock. executeBindings snapshots the bits and, mask by mask, copies avatar,
 * badge, nickname, follow-button state, progress and relation text into the views from
 * ClusterUserItemBinding plus the local tvRecommend. Bit 0x200 is set by invalidateAll at the end
 * of construction and appears in every mask, so it forces a full first pass.
 */
package org.veltarel.finance.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.veltarel.finance.R;
import org.veltarel.finance.binding.common.image.ImageBindingAdapter;
import org.veltarel.finance.trade.clusteringsearch.clusteringsearchuser.ItemViewModel;

public class ClusteringUserItemBinding extends ClusterUserItemBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // These three views are found by id into slots 7 to 9; together with the views taken from
        // the layout they fill the 10 slots requested from mapBindings.
        sViewsWithIds.put(R.id.rly_avatar, 7);
        sViewsWithIds.put(R.id.rl_recommend_name, 8);
        sViewsWithIds.put(R.id.iv_recommend_line, 9);
    }
    // views
    private final TextView tvRecommend;

    public ClusteringUserItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ClusteringUserItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves one observable slot for the item view model; the slot indexes chosen here
        // decide which view lands in each inherited field.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[1]
            , (android.view.View) bindings[9]
            , (android.widget.LinearLayout) bindings[4]
            , (org.ellalix.widget.LoadingView) bindings[5]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.TextView) bindings[6]
            );
        this.ivFirst.setTag(null);
        this.ivSecond.setTag(null);
        this.layoutFirst.setTag(null);
        // tvRecommend, slot 3, is held only by this class and shows the nickname span.
        this.tvRecommend = (android.widget.TextView) bindings[3];
        this.tvRecommend.setTag(null);
        this.loadingView.setTag(null);
        this.rlSecond.setTag(null);
        this.tvFirst.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // Assigning 0x200 drops any pending bits, which is harmless because 0x200 is contained
            // in every view mask and so refreshes all views anyway.
            mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only variable id 51 is handled; any other id returns false and nothing is applied.
        if (51 == variableId) {
            setItemViewModel((ItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItemViewModel(ItemViewModel ItemViewModel) {
        // Observes the new model in slot 0 so its property changes reach onFieldChange; bit 0x1
        // then refreshes every view, including both click listeners, which are read only on 0x1 or
        // 0x200.
        updateRegistration(0, ItemViewModel);
        this.viewModel = ItemViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(51);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeItemViewModel((ItemViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItemViewModel(ItemViewModel viewModel, int fieldId) {
        // Each property id sets one bit that selects a single group of views. For example id 46
        // sets 0x10, found only in mask 0x211, so just layoutFirst's background and tvFirst's
        // colour are recomputed; id 84 sets 0x2 for the avatar and id 52 sets 0x100 for tvFirst's
        // visibility. Unknown ids return false.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                    }
                return true;
            }
            case 84: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                    }
                return true;
            }
            case 42: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                    }
                return true;
            }
            case 74: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                    }
                return true;
            }
            case 46: {
                synchronized(this) {
                        mDirtyFlags |= 0x10L;
                    }
                return true;
            }
            case 70: {
                synchronized(this) {
                        mDirtyFlags |= 0x20L;
                    }
                return true;
            }
            case 37: {
                synchronized(this) {
                        mDirtyFlags |= 0x40L;
                    }
                return true;
            }
            case 50: {
                synchronized(this) {
                        mDirtyFlags |= 0x80L;
                    }
                return true;
            }
            case 52: {
                synchronized(this) {
                        mDirtyFlags |= 0x100L;
                    }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes and clears the flags atomically, so bits set by callbacks during this pass trigger
        // another rebind instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ItemViewModel viewModel = this.viewModel;
        CharSequence viewModelNickname = null;
        int viewModelBrandImgVisibility;
        android.view.View.OnClickListener viewModelChatClickListener;
        android.view.View.OnClickListener viewModelFollowClickListener;
        int viewModelFollowVisibility;
        int colorTr_circle_bantashangtop_checkedColorPublic_blue_color;
        Drawable androidRDrawableTrCornerBgFocusViewModelUpdatingAndroidRDrawableTrCornerBgUnfocus;
        java.lang.String viewModelAvatarUrl;
        com.bumptech.glide.load.resource.bitmap.CircleCrop viewModelHeaderIconGlideTransformOptions;
        int viewModelCyVisibility;
        java.lang.String viewModelCyUrl;
        int viewModelStatusVisibility;

        // 0x3ff covers bits 0x1 through 0x200; if none is set all locals keep their defaults and
        // every guarded write below is skipped.
        if ((dirtyFlags & 0x3ffL) != 0) {
            // With a null model every visibility below becomes 0, which is View.VISIBLE, so those
            // views show rather than hide.
            viewModelBrandImgVisibility = (dirtyFlags & 0x205L) != 0 && viewModel != null ? viewModel.authBadgeVisibility : 0;
            // The click listeners are reread only when the model itself is replaced or on a full
            // refresh; no property id reaches mask 0x201.
            if ((dirtyFlags & 0x201L) != 0 && viewModel != null) {
                viewModelChatClickListener = viewModel.chatClickListener;
                viewModelFollowClickListener = viewModel.followClickListener;
            } else {
                viewModelChatClickListener = null;
                viewModelFollowClickListener = null;
            }
            // progressVisibility is what layoutFirst's visibility is set from, under mask 0x221.
            viewModelFollowVisibility = (dirtyFlags & 0x221L) != 0 && viewModel != null ? viewModel.progressVisibility : 0;
            // relationText becomes tvFirst's text under mask 0x281; a null model clears it.
            if ((dirtyFlags & 0x281L) != 0 && viewModel != null) {
                // read viewModel.relationText
                viewModelCyUrl = viewModel.relationText;
            } else {
                viewModelCyUrl = null;
            }
            if ((dirtyFlags & 0x301L) != 0 && viewModel != null) {
                viewModelCyVisibility = viewModel.unfollowVisibility;
            } else {
                viewModelCyVisibility = 0;
            }
            // The updating field drives both the layoutFirst background and the tvFirst text
            // color, so both share mask 0x211.
            long updatingFlags = dirtyFlags & 0x211L;
            // A null model counts as follow disabled, giving the tr_corner_bg_unfocus background
            // and public_blue_color text; followEnabled true selects tr_corner_bg_focus and
            // tr_circle_bantashangtop_checked instead, loaded through layoutFirst and tvFirst.
            if (updatingFlags != 0) {
                boolean viewModelUpdating;
                if (viewModel != null) {
                    // read viewModel.followEnabled
                    viewModelUpdating = viewModel.followEnabled;
                } else {
                    viewModelUpdating = false;
                }
                if (updatingFlags != 0) {
                    if (viewModelUpdating) {
                        dirtyFlags = dirtyFlags | 0x800L | 0x2000L;
                    } else {
                        dirtyFlags = dirtyFlags | 0x400L | 0x1000L;
                    }
                }
                // read viewModel.followEnabled ? R.color.tr_circle_bantashangtop_checked : R.color.public_blue_color
                colorTr_circle_bantashangtop_checkedColorPublic_blue_color = viewModelUpdating ? getColorFromResource(tvFirst, R.color.tr_circle_bantashangtop_checked) : getColorFromResource(tvFirst, R.color.public_blue_color);
                LinearLayout backgroundView;
                int backgroundRes;
                if (viewModelUpdating) {
                    backgroundView = layoutFirst;
                    backgroundRes = R.drawable.tr_corner_bg_focus;
                } else {
                    backgroundView = layoutFirst;
                    backgroundRes = R.drawable.tr_corner_bg_unfocus;
                }
                // read viewModel.followEnabled ? R.drawable.tr_corner_bg_focus : R.drawable.tr_corner_bg_unfocus
                androidRDrawableTrCornerBgFocusViewModelUpdatingAndroidRDrawableTrCornerBgUnfocus = getDrawableFromResource(backgroundView, backgroundRes);
            } else {
                androidRDrawableTrCornerBgFocusViewModelUpdatingAndroidRDrawableTrCornerBgUnfocus = null;
                colorTr_circle_bantashangtop_checkedColorPublic_blue_color = 0;
            }
            // Avatar URL and transform share bit 0x2, so loadImage always receives a matching
            // pair.
            if ((dirtyFlags & 0x203L) != 0 && viewModel != null) {
                viewModelAvatarUrl = viewModel.avatar;
                // read viewModel.avatarTransform
                viewModelHeaderIconGlideTransformOptions = viewModel.avatarTransform;
            } else {
                viewModelAvatarUrl = null;
                viewModelHeaderIconGlideTransformOptions = null;
            }
            // viewModelNickname starts as null, so a null model clears tvRecommend when this mask
            // is hit.
            if ((dirtyFlags & 0x209L) != 0 && viewModel != null) {
                // read viewModel.nicknameSpan
                viewModelNickname = viewModel.nicknameSpan;
            }
            // followVisibility feeds loadingView, under mask 0x241.
            if ((dirtyFlags & 0x241L) != 0 && viewModel != null) {
                // read viewModel.followVisibility
                viewModelStatusVisibility = viewModel.followVisibility;
            } else {
                viewModelStatusVisibility = 0;
            }
        } else {
            viewModelNickname = null;
            viewModelChatClickListener = null;
            viewModelFollowClickListener = null;
            androidRDrawableTrCornerBgFocusViewModelUpdatingAndroidRDrawableTrCornerBgUnfocus = null;
            viewModelAvatarUrl = null;
            viewModelHeaderIconGlideTransformOptions = null;
            viewModelCyUrl = null;
            viewModelBrandImgVisibility = 0;
            viewModelFollowVisibility = 0;
            colorTr_circle_bantashangtop_checkedColorPublic_blue_color = 0;
            viewModelStatusVisibility = 0;
            viewModelCyVisibility = 0;
        }

        // Each write uses the same mask as its read above, so a view is written only with a value
        // computed in this pass.
        if ((dirtyFlags & 0x205L) != 0) {
            this.ivFirst.setVisibility(viewModelBrandImgVisibility);
        }
        if ((dirtyFlags & 0x203L) != 0) {
            // Hands the avatar URL and the model's CircleCrop transform to the project's
            // ImageBindingAdapter for ivSecond.
            ImageBindingAdapter.loadImage(this.ivSecond, viewModelAvatarUrl, viewModelHeaderIconGlideTransformOptions);
        }
        if ((dirtyFlags & 0x211L) != 0) {
            ViewBindingAdapter.setBackground(this.layoutFirst, androidRDrawableTrCornerBgFocusViewModelUpdatingAndroidRDrawableTrCornerBgUnfocus);
            this.tvFirst.setTextColor(colorTr_circle_bantashangtop_checkedColorPublic_blue_color);
        }
        if ((dirtyFlags & 0x201L) != 0) {
            // followClickListener handles taps on layoutFirst, chatClickListener those on
            // rlSecond.
            this.layoutFirst.setOnClickListener(viewModelFollowClickListener);
            this.rlSecond.setOnClickListener(viewModelChatClickListener);
        }
        if ((dirtyFlags & 0x221L) != 0) {
            this.layoutFirst.setVisibility(viewModelFollowVisibility);
        }
        if ((dirtyFlags & 0x209L) != 0) {
            TextViewBindingAdapter.setText(this.tvRecommend, viewModelNickname);
        }
        if ((dirtyFlags & 0x241L) != 0) {
            this.loadingView.setVisibility(viewModelStatusVisibility);
        }
        if ((dirtyFlags & 0x281L) != 0) {
            // tvFirst's text comes from cyUrl, and its visibility from cyVisibility.
            TextViewBindingAdapter.setText(this.tvFirst, viewModelCyUrl);
        }
        // tvFirst's text (0x80) and visibility (0x100) have separate bits, so either can update
        // without the other.
        if ((dirtyFlags & 0x301L) != 0) {
            this.tvFirst.setVisibility(viewModelCyVisibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
