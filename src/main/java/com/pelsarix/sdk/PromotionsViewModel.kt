/*
 * Holds the state of a promotion screen as LiveData: loading flag, retry error, current promotion,
 * inline code error, snackbar events and whether adding is enabled. A fetch from the repository
 * starts as soon as the model is constructed. fetchPromotion, addPromotion and removePromotion
 * each set loading, subscribe to a repository stream observed on the main thread, and in every
 * callback clear loading before publishing results and tracking events. All subscriptions share
 * one CompositeDisposable that onCleared clears.
 */
package com.pelsarix.sdk

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Transformations
import android.arch.lifecycle.ViewModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class PromotionsViewModel(private val repository: PromotionRepository) : ViewModel() {

    private val _showLoading = MutableLiveData<Boolean>().default(false)
    val showLoading: LiveData<Boolean> = _showLoading

    /**
     * Carries the last load failure for a retry prompt; null means no prompt, and only the fetch
     * error path sets it non-null.
     */
    private val _showRetry = MutableLiveData<Throwable?>().default(null)
    val showRetry: LiveData<Throwable?> = _showRetry

    private val _addPromoEnabled = MutableLiveData<Boolean>().default(false)
    val addPromoEnabled: LiveData<Boolean> = _addPromoEnabled

    private val _promotion = MutableLiveData<Promotion?>()
    val promotion: LiveData<Promotion?> = _promotion

    private val _promotionError = MutableLiveData<String?>()
    val promotionError: LiveData<String?> = _promotionError

    /**
     * Follows promotion, yielding null whenever the promotion is null.
     */
    val promotionDescription = Transformations.map(promotion) { promotion ->
        promotion?.description()
    }

    /**
     * Each message is a string resource id wrapped in an Event.
     */
    private val _snackBarMessage = MutableLiveData<Event<Int>>()
    val snackBarMessage: LiveData<Event<Int>> = _snackBarMessage

    private var disposables = CompositeDisposable()

    init {
        // Runs during construction, so loading is already true before any observer attaches.
        fetchPromotion()
    }

    private fun fetchPromotion() {
        _showLoading.value = true
        // Adding to the composite lets onCleared dispose this subscription with the others.
        disposables += repository.getPromotion()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ promotion ->
                _showLoading.value = false
                _showRetry.value = null
                _promotion.value = promotion

            }, { throwable -> //On error
                _showLoading.value = false
                // Keeps the error for the retry prompt and drops any earlier promotion.
                _showRetry.value = throwable
                _promotion.value = null

                Track.Builder(PagerTrackEvent.PROMOTIONS_FRAGMENT_EVENT_ERROR_LOADING)
                    .withThrowable(throwable)
                    .track()
            }, {
                // The completion callback is treated as no promotion and no error.
                _showLoading.value = false
                _showRetry.value = null
                _promotion.value = null
            })
    }

    fun addPromotion(promoCode: String) {
        Track.Builder(PagerTrackEvent.PROMOCODE_TAP_SUBMIT)
            .track()
        _showLoading.value = true
        disposables += repository.addPromotion(promoCode)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ promotion ->
                _showLoading.value = false
                _showRetry.value = null
                _promotion.value = promotion

                Track.Builder(InternalTrackEvent.PROMOCODE_SUBMIT_SUCCESS).track()
            }, { throwable -> //On error
                _showLoading.value = false
                // An add failure clears the current promotion but never asks for a retry.
                _showRetry.value = null
                _promotion.value = null

                // An invalid code goes to the inline field error; any other failure becomes a
                // generic snackbar.
                if (throwable is PagerException && throwable.error() == PagerInternalError.INVALID_PROMO_CODE) {
                    Track.Builder(PagerTrackEvent.PROMOTIONS_FRAGMENT_EVENT_ERROR_INVALID).track()
                    _promotionError.value = throwable.message
                } else {
                    _snackBarMessage.value = Event(R.string.pager_error_adding_promo_code)
                }

                Track.Builder(InternalTrackEvent.PROMOCODE_SUBMIT_ERROR)
                    .withThrowable(throwable)
                    .track()
            })
    }

    fun getTitle() = R.string.pager_promotions_title

    fun loadPromotion() {
        Track.Builder(PagerTrackEvent.PROMOTIONS_FRAGMENT_EVENT_RETRY)
            .track()
        // Retry path: tracks the tap, then reruns the same fetch as construction.
        fetchPromotion()
    }

    override fun onCleared() {
        // Clearing stops callbacks from writing LiveData after the model is discarded.
        this.disposables.clear()
        super.onCleared()
    }

    fun promoCodeChanged(promoCode: CharSequence?) {
        // Null or "" disables adding; "A" enables it.
        _addPromoEnabled.value = !promoCode.isNullOrEmpty()

        //Clear any error message when the user types
        if (_promotionError.value != null) {
            _promotionError.value = null
        }
    }

    fun removePromotion() {
        Track.Builder(PagerTrackEvent.PROMOCODE_TAP_REMOVE)
            .track()

        _showLoading.value = true
        disposables += repository.removePromotion()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                _showLoading.value = false
                _showRetry.value = null
                _promotion.value = null
                _snackBarMessage.value = Event(R.string.pager_promotions_code_deleted)

                Track.Builder(InternalTrackEvent.PROMOCODE_REMOVE_SUCCESS).track()
            }, { throwable -> //On error
                _showLoading.value = false
                _showRetry.value = null
                _snackBarMessage.value = Event(R.string.pager_error_deleting_promo_code)

                Track.Builder(InternalTrackEvent.PROMOCODE_REMOVE_ERROR)
                    .withThrowable(throwable)
                    .track()
            })
    }
}
