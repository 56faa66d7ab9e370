package org.veltarel.finance.trade.views;

import com.welnolin.finance.mvp.BaseView;

/**
 * 类描述：用于View之间没有继承关系的接口定义,仅仅为了满足项目架构需要,不要轻易调用继承此接口的实现类，防止类型转换异常
 */
public interface PlainTradeView extends BaseView{
}
