/*
 * Supplies the renderer for an item type object; HeaderFooterAdapter implements it.
 */
package org.ellalix.widget.pulltorefreshrecycleview.listener;

public interface RendererProvider<T> {
    ItemRenderer getRenderer(Object type);
}
