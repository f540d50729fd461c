/*
 * Wraps the RxPagerApi promo-code calls and maps each PromotionsCodeResponse into a Promotion
 * through convertPromotion. Adding must yield a promotion, reading may yield none, and removal
 * ignores the response body.
 */
package com.pelsarix.sdk

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single

class PromotionRepository(@JvmField val api: RxPagerApi) {

    private fun convertPromotion(promotionsCodeResponse: PromotionsCodeResponse): Promotion {
        return Promotion(promotionsCodeResponse.id(),
                promotionsCodeResponse.code(),
                promotionsCodeResponse.amount(),
                promotionsCodeResponse.promoType(),
                promotionsCodeResponse.careType(),
                promotionsCodeResponse.description(),
                promotionsCodeResponse.organization(),
                promotionsCodeResponse.service(),
                promotionsCodeResponse.isEnterprise,
                promotionsCodeResponse.isMulti,
                promotionsCodeResponse.isExpires,
                promotionsCodeResponse.isActive)
    }

    /**
     * toSingle turns an empty reply into an error, so subscribers receive either a promotion or a
     * failure.
     */
    fun addPromotion(promoCode: String): Single<Promotion> {
        return api.addPromoCode(promoCode)
                .map { convertPromotion(it) }
                .toSingle()
    }

    /**
     * Only a PagerException carrying PROMO_CODE_NOT_EXISTS becomes an empty completion; every
     * other error still propagates.
     */
    fun getPromotion(): Maybe<Promotion> {
        return api.promoCode()
                .map { convertPromotion(it) }
                .onErrorComplete { it is PagerException && it.error() == PagerInternalError.PROMO_CODE_NOT_EXISTS }
    }

    /**
     * The removal reply is discarded; completion signals only that the call succeeded.
     */
    fun removePromotion(): Completable {
        return api.removeCurrentPromoCode()
                .flatMapCompletable {
                    Completable.complete()
                }
    }
}
