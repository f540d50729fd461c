/*
 * Injects an appointment detail fragment's dependencies. It builds repositories and an encounter
 * update task on the shared coroutine API, then passes them with the fragment's arguments and the
 * user into a view model factory. Finally it sets the view model and an avatar downloader on the
 * fragment.
 */
package com.pelsarix.sdk

import androidx.lifecycle.ViewModelProvider

internal class AppointmentDetailProvider : SDKProvider<AppointmentDetailFragment>() {

    override fun inject(fragment: AppointmentDetailFragment) {
        val user = pagerUser()
        val repository = AppointmentRepository(coroutinePagerApi(), user)
        val keysRepository = KeysRepository(coroutinePagerApi())
        val updateEncountersTask = UpdateEncounterTask(coroutinePagerApi())
        val viewModelFactory = AppointmentDetailViewModelFactory(fragment.arguments, repository, keysRepository, updateEncountersTask, user)
        // Because the provider is scoped to the fragment, the same view model is returned for as
        // long as the fragment's view model store lives.
        fragment.setViewModel(ViewModelProvider(fragment, viewModelFactory).get(AppointmentDetailViewModel::class.java))
        fragment.setImageDownloader(avatarDownloader(fragment.context))
    }
}
