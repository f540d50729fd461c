/*
 * Creates an encounter on the server for a given context and location. exec first resolves a
 * location: either the one passed in, or, when that is null, the current one after a permission
 * check. It then looks up an address for that location, sends a triage request with the address
 * and the context, and turns the reply into an Encounter. Location failures from either step pass
 * through locationExceptions before they reach the subscriber, and the whole chain is subscribed
 * on the io scheduler.
 */
package com.pelsarix.sdk;

import android.location.Location;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.schedulers.Schedulers;

public final class CreateEncounterTask {
  public final AddressRepository addressRepository;
  public final LocationRepository locationRepository;
  public final LocationPermission locationPermission;
  public final Exceptions locationExceptions = new LocationExceptions();
  public final RxPagerApi rxPagerApi;

  public CreateEncounterTask(RxPagerApi rxPagerApi, AddressRepository addressRepository, LocationRepository locationRepository, LocationPermission locationPermission) {
    this.rxPagerApi = rxPagerApi;
    this.addressRepository = addressRepository;
    this.locationRepository = locationRepository;
    this.locationPermission = locationPermission;
  }

  private ObservableSource<Encounter> createEncounter(EncounterContext encounterContext,
      Location location) {
    try {
      // find() runs synchronously inside the flatMap. A LocationException it throws becomes an
      // error item instead of escaping the operator.
      AddressResponse addressResponse = addressRepository.find(location);
      ContextBody.EncounterContextBody encounterContextBody =
          new ContextBody.EncounterContextBody(encounterContext.type(), encounterContext.intent(),
              encounterContext.data(), encounterContext.notes());
      // The Encounter is keyed by the id of the triage in the response, and the full response is
      // kept with it.
      return rxPagerApi.createTriage(TriageBody.create(null, addressResponse, encounterContextBody))
          .map(triageResponse -> Encounter.create(triageResponse.triage().id(), triageResponse))
          .toObservable();
    } catch (LocationException t) {
      return Observable.error(locationExceptions.handle(t));
    }
  }

  private ObservableSource<Location> handleError(Throwable throwable) {
    return Observable.error(locationExceptions.handle(throwable));
  }

  // Uses the given location, or checks the permission and looks up the current one.
  private Observable<Location> currentLocation(Location location) {
    if (location == null) {
      // Any error from the permission check or the lookup is passed to locationExceptions.handle,
      // not only location errors.
      return locationPermission.check().andThen(locationRepository.get()).onErrorResumeNext(throwable -> handleError(throwable));
    }
    return Observable.just(location);
  }

  public Observable<Encounter> exec(EncounterContext encounterContext, Location location) {
    // subscribeOn applies to the whole chain, so the subscription, and with it the location steps,
    // starts on the io scheduler rather than on the caller's thread.
    return currentLocation(location).flatMap(loc -> createEncounter(encounterContext, loc)).subscribeOn(Schedulers.io());
  }
}
