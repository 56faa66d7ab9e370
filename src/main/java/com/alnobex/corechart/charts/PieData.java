package com.alnobex.corechart.charts;

public class PieData {
}
