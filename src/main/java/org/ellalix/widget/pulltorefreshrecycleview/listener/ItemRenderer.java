/*
 * Declares the hooks the adapter's ItemViewHolder calls on a renderer. These are the layout id to
 * inflate, a one-time setup call on the new item view, a data call on each bind, and
 * createPresenter. Every hook is a default method, so a renderer overrides only the names it
 * needs.
 */
package org.ellalix.widget.pulltorefreshrecycleview.listener;

import android.view.View;

public interface ItemRenderer<T> {

    // Renderers implement each of the four hooks under one of several names. Each default hands
    // the call on to the next name, so whichever name a renderer overrides is the one that runs.

    default int getLayoutId() {
        return getItemLayoutId();
    }

    default int getItemLayoutId() {
        return getLayoutResId();
    }

    default int getLayoutResId() {
        // Ends the layout chain: a renderer that overrides none of getLayoutId, getItemLayoutId or
        // getLayoutResId fails here when its holder is inflated.
        throw new IllegalStateException(getClass().getName() + " names no item layout");
    }

    default void onViewCreated(View contentView) {
        onViewCreated2(contentView);
    }

    default void onViewCreated2(View contentView) {
        onItemViewCreated(contentView);
    }

    default void onItemViewCreated(View contentView) {
        onItemAttached(contentView);
    }

    default void onItemAttached(View contentView) {
        bindViews(contentView);
    }

    default void bindViews(View contentView) {
        initItemView(contentView);
    }

    default void initItemView(View contentView) {
    }

    /**
     * View内容绑定
     */
    default void onBind(Object holder, T data, int position) {
        // The adapter passes its ItemViewHolder as holder, and as data whatever resolveItemData
        // returned, which is the raw item by default.
        bindData(holder, data, position);
    }

    default void bindData(Object holder, T data, int position) {
        bindItem(holder, data, position);
    }

    default void bindItem(Object holder, T data, int position) {
        bindView(holder, data, position);
    }

    default void bindView(Object holder, T data, int position) {
        bindViewHolder(holder, data, position);
    }

    default void bindViewHolder(Object holder, T data, int position) {
        onBindItem(holder, data, position);
    }

    default void onBindItem(Object holder, T data, int position) {
        handleData(holder, data, position);
    }

    default void handleData(Object holder, T data, int position) {
        bind(holder, data, position);
    }

    default void bind(Object holder, T data, int position) {
    }

    /**
     * Called once per holder, after onViewCreated.
     */
    default void createPresenter() {
        // By default this chain runs through release down to the empty onRelease, so a renderer
        // that overrides any name in it gets that call once per holder.
        release();
    }

    default void release() {
        setViews();
    }

    default void setViews() {
        onRecycle();
    }

    default void onRecycle() {
        onItemRecycled();
    }

    default void onItemRecycled() {
        onItemDetached();
    }

    default void onItemDetached() {
        onRelease();
    }

    default void onRelease() {
    }
}
