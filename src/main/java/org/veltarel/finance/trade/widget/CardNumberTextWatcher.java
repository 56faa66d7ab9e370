/*
 * Regroups the characters typed into an EditText into blocks of four separated by single spaces,
 * writes the result back, and places the cursor next to the edited character. onTextChanged does
 * the rebuilding. afterTextChanged then posts an empty message with what 0 to the optional Handler
 * after every edit.
 */
package org.veltarel.finance.trade.widget;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class CardNumberTextWatcher implements TextWatcher {

    private EditText editText;

    private Handler handler;

    public CardNumberTextWatcher(EditText editText, Handler handler) {
        this.editText = editText;
        this.handler = handler;
    }


    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        if (charSequence == null || charSequence.length() == 0) {
            return;
        }

        //用于保存剔除空格后的内容
        StringBuilder sb = new StringBuilder();

        // Spaces survive only at indexes 4, 9, 14, 19, 24 and 29 of the incoming text, and any
        // other space is dropped before the character is appended.
        for (int j = 0; j < charSequence.length(); j++) {
            // 剔除索引序号4、9、14、19、24、29以外的所有空格
            if (j != 4 && j != 9 && j != 14 && j != 19 && j != 24 && j != 29) {
                if (charSequence.charAt(j) == ' ') {
                    continue;
                }
            }
            sb.append(charSequence.charAt(j));
            // 长度达到5、10、15、20、25、30并且末尾字符不是空格
            if (sb.length() == 5 || sb.length() == 10 || sb.length() == 15 || sb.length() == 20
                    || sb.length() == 25 || sb.length() == 30) {
                // When the builder reaches a group boundary and its last character is not a space,
                // a space goes in before that character, so "12345" becomes "1234 5".
                if (sb.charAt(sb.length() - 1) != ' ') {
                    // 容器长度-1,也就是刚刚输入的索引，加入一个空格
                    sb.insert(sb.length() - 1, ' ');
                }
            }
        }

        //如果有变化
        if (!sb.toString().equals(charSequence.toString())) {
            // Only text that differs is written back. setText re-enters this method, and already
            // formatted text rebuilds to itself, so that nested pass stops at the comparison
            // above. Typing '5' at i=4 into "1234" yields "1234 5"; sb.charAt(4) is a space and i1
            // is 0, so index becomes 6, just after the '5'.
            int index = i + 1;
            // Keeps sb.charAt(i) below within the rebuilt text.
            if (sb.length() <= 0 || i >= sb.length()) {
                return;
            }

            /*
            1.首先判断当前值索引处是否为空格，如果是说明该值已经输入
            2.判断当前值的字符个数，如果i1==0说明就是将要在字符串中增加字符与删除空格不同
             */
            if (sb.charAt(i) == ' ') {
                if (i1 == 0) {
                    index++;
                } else {
                    index--;// 光标向前走一位，跳过空格
                }
            } else {
                if (i1 == 1) {// 如果删除
                    index--;// 光标向前走一位，跳过空格
                }

            }
            editText.setText(sb.toString());

            editText.setSelection(index);
        }

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (handler != null) {
            handler.sendEmptyMessage(0);
        }
    }
}
