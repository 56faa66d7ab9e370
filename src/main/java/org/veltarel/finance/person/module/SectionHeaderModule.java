/*
 * Header row of a sectioned list. type() returns 0, unlike the 1 returned by SectionItemModule.
 * getKindType always returns 0 and setKindType ignores its argument, so a header carries only its
 * section, title, img and hasMore.
 */
package org.veltarel.finance.person.module;

import org.veltarel.netmodel.BaseModel;

/**
 * 分区头数据结构
 */

public class SectionHeaderModule extends BaseModel {

    private static final int HEADER_TYPE = 0;

    private int section; //当前分区位置

    public String title; //标题

    public int img;


    public int getKindType() {
        return 0;
    }

    public void setKindType(int kindType) {
    }

    public int sectionPosition() {
        return section;
    }

    public boolean hasMore;

    public int type() {
        return HEADER_TYPE;
    }

    public SectionHeaderModule(int section) {
        super();
        this.section = section;
    }
}
