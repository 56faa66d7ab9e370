/*
 * Callbacks for a nickname update: loading, success with the new nickname, or an error message.
 */
package org.veltarel.finance.trade.views;

public interface NickNameView {

    void setLoading();

    void updateNickSuccess(String nickname);

    void updateNickError(String masg);
}
