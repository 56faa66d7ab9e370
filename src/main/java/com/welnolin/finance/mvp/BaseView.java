/*
 * Empty marker type that bounds the view callbacks presenters accept.
 */
package com.welnolin.finance.mvp;

public interface BaseView {

}
