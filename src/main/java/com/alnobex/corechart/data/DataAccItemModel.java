package com.alnobex.corechart.data;

public class DataAccItemModel extends com.veltarel.tradeanalyze.charts.bean.DataAccItemModel {
}
