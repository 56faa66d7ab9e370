/*
 * Entry row of a sectioned list. type() returns 1, so a list can tell it from a
 * SectionHeaderModule, which returns 0. Unlike the header, it stores the kindType it is given and
 * returns it again.
 */
package org.veltarel.finance.person.module;

import org.veltarel.netmodel.BaseModel;

/**
 * 委托单分区数据结构
 */
public class SectionItemModule extends BaseModel {

    private static final int NORMAL_TYPE = 1;

    private int kindType; // 品种标识

    private int section; //当前分区位置

    public int type() {
        return NORMAL_TYPE;
    }

    // 品种标识
    public int getKindType() {
        return kindType;
    }

    public void setKindType(int kindType) {
        this.kindType = kindType;
    }

    public int sectionPosition() {
        return section;
    }

    public SectionItemModule(int section) {
        super();
        this.section = section;
    }

}
