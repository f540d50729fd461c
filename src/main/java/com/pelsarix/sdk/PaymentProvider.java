/*
 * Contract used by the payment screen: load and delete return Rx results directly, while
 * addPaymentCard returns nothing and reports only through the callback set with
 * registerCardListener.
 */
package com.pelsarix.sdk;

import android.app.Activity;

import io.reactivex.Completable;
import io.reactivex.Maybe;

public interface PaymentProvider {

    interface RegisterCardCallback {
        void success();

        void failed();
    }

    void registerCardListener(RegisterCardCallback cardListener);

    Completable delete(String token);

    Maybe<CardMask> load(Activity activity);

    void addPaymentCard(Activity activity,
                        String cardNumber,
                        String yearExp,
                        String monthExp,
                        String securityCode);

}
