// Stand-in for the maker's game SDK (com.tortetix.gamesdk): what a purchase reports.
package com.tortetix.gamesdk.pay.callback;

import com.tortetix.gamesdk.common.bean.OrderInfo;
import com.tortetix.gamesdk.pay.core.PayResult;

public interface IPayListener {

    void onOrderSuccess(OrderInfo orderInfo);

    void onPaySuccess(OrderInfo orderInfo);

    void onPayFailure(OrderInfo orderInfo, PayResult payResult);
}
