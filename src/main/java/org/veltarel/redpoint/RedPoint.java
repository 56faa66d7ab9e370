/*
 * Contract for a node in a tree of badge counts whose nodes are linked by string keys to one
 * parent and any children, with count access, upward notification, clearing and listener binding.
 */
package org.veltarel.redpoint;

public interface RedPoint {

    /*获取key*/
    public String getKey();

    /*父节点*/
    public String getParentKey();

    /*子节点*/
    public String[] getChildKeys();

    /*获取节点红点*/
    public int getCount();

    /*设置节点红点*/
    public void setCount(int count);

    /*更新自身节点*/
    public void update(String key);

    /*更新节点监听器*/
    public void updateListener();

    /*更新父节点监听器*/
    public void updateParents();

    /*清除全部*/
    public void clearAll();

    /*清除自身*/
    public void clearSelf();

    /*添加监听器*/
    public void bindListener(RedPointListener redPointListener, boolean isNow);

    /*解绑监听器*/
    public void unbindListener();
}
