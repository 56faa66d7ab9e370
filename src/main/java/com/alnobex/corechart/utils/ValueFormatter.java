package com.alnobex.corechart.utils;

public interface ValueFormatter {
    int getDigits();
    String format(float value);
}
