package org.veltarel.finance.trade.modules;

/**
 * Des: 选择通道model
 */
public class ChooseChannelModel {
}
