/*
 * Declares the two gold recharge calls. One lists the YuanbaoCharge products, and the other takes
 * a product id, price and access token and returns a Hold with the payment URL. The CRYPTO
 * annotation names NormalCrypto for this interface.
 */
package com.veltarel.goldpay.api;

import com.veltarel.goldpay.model.Hold;
import com.veltarel.goldpay.model.YuanbaoCharge;

import org.veltarel.net.CallRequest;
import org.veltarel.net.annotation.CRYPTO;
import org.veltarel.net.annotation.GET;
import org.veltarel.net.annotation.POST;
import org.veltarel.net.annotation.Param;
import org.veltarel.netcrypto.NormalCrypto;
import org.veltarel.netmodel.BaseListResponse;
import org.veltarel.netmodel.BaseObjectResponse;

@CRYPTO(NormalCrypto.class)
public interface GoldPayApi {
    @POST("GetGoldProduct")
    CallRequest<BaseListResponse<YuanbaoCharge>> getGoldProducts();

    @GET("getGoldProdctPayUrl")
    CallRequest<BaseObjectResponse<Hold>> getPayUrl(@Param("id") String id, @Param("price") String price, @Param("accessToken") String accessToken);
}
