/*
 * Provides a clickable text span that, on tap, opens the activity the router returns for a fixed
 * key, passing a fixed agreement address and title as extras. It draws its text in light blue with
 * no underline.
 */
package com.veltarel.circle.link;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import org.ellalix.router.Router;

public class AgreementSpan extends ClickableSpan {
    private final String url;

    public AgreementSpan(String url) {
        this.url = url;
    }

    @Override
    public void onClick(View widget) {
        Context context = widget.getContext();
        // The target class is looked up from the router at click time, and the tapped view
        // supplies the context used to start it.
        Intent intent = new Intent(context, (Class) Router.getInstance().getActivityClass(100663297));
        intent.putExtra("url", "https://c.finance.example/trade/csrpme/jsxy.html");
        intent.putExtra("title", "代履行交收款协议条款");
        context.startActivity(intent);
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        //对TextPaint进行设置，我这里简单的设置了个颜色
        paint.setColor(Color.parseColor("#83aee1"));
        paint.setUnderlineText(false);    //去除超链接的下划线
    }
}
