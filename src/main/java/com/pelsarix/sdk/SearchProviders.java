/*
 * Loads providers for a set of ids and sends screen states to a listener. bind subscribes to the
 * events. Each Init event runs GetProvidersTask and emits Loading first, then Idle with the mapped
 * providers, Empty when there are none, or Failure with the error passed through the default
 * exception handler. Each SchedulingResponse is turned into a Provider field by field, and each
 * field read goes through a helper with a fallback. All subscriptions go into one
 * CompositeDisposable, so destroy ends every stream started by bind.
 */
package com.pelsarix.sdk;

import android.support.v4.util.Pair;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

public final class SearchProviders {

  public static final String NA = "N/A";
  public static final String OFFICE_FORMAT = "%s %s - %s";
  /**
   * EMPTY_LIST is the fallback for list fields; it holds one "N/A" entry, so it is never actually
   * empty, and it cannot be changed.
   */
  public static final List<String> EMPTY_LIST = Collections.singletonList(NA);

  /**
   * Once destroy has disposed this container, anything added to it later is disposed at once, so a
   * bind after destroy does nothing useful.
   */
  public final CompositeDisposable disposables = new CompositeDisposable();
  /**
   * Converts a failed call's throwable before it is wrapped in a Failure state.
   */
  public final Exceptions defaultServicesExceptions = new DefaultServicesExceptions();

  public final GetProvidersTask task;

  public SearchProviders(GetProvidersTask task) {
    this.task = task;
  }

  public void bind(Observable<Event> events, Listener listener) {
    // The subscriber only prints errors. Task failures have already been turned into Failure
    // states upstream, so such failures don't end this subscription.
    Disposable subject = events.compose(this::handleInit)
        .subscribe(listener::send, Throwable::printStackTrace);
    disposables.add(subject);
  }

  public void destroy() {
    disposables.dispose();
  }

  private ObservableSource<State> handleInit(Observable<Event> events) {
    // Only Init events are handled; any other Event type is filtered out.
    return events.ofType(Event.Init.class)
        .compose(initAction());
  }

  private ObservableTransformer<? super Event.Init, ? extends State> initAction() {
    return this::callApi;
  }

  private ObservableSource<State> callApi(Observable<Event.Init> upstream) {
    // flatMap starts a separate call for each Init, so calls can overlap and their states can
    // interleave.
    return upstream.flatMap(new SearchProviderApiCall());
  }

  private Observable<SchedulingResponse[]> apiCall(String[] ids) {
    return task.exec(ids);
  }


  public class SearchProviderApiCall implements Function<Event.Init, ObservableSource<State>> {
    private SearchProviderApiCall() {
    }

    @Override
    public ObservableSource<State> apply(Event.Init init) {
      // onErrorReturn sits before observeOn, so a failure becomes a Failure state that is sent on
      // the main thread. startWith comes last, so Loading is sent right away on the subscribing
      // thread, before the call's result.
      return apiCall(init.ids()).map(this::toState)
          .onErrorReturn(this::toFailure)
          .observeOn(AndroidSchedulers.mainThread())
          .startWith(State.loading());
    }

    private State toFailure(Throwable throwable) {
      return State.failure(defaultServicesExceptions.handle(throwable));
    }

    private State toState(SchedulingResponse[] response) {
      List<Provider> providers = map(response);
      // The mapped list has one Provider per response, in response order; CollectionUtils.empty
      // decides whether it becomes Empty or Idle.
      return CollectionUtils.empty(providers) ? State.empty() : State.idle(providers);
    }

    private List<Provider> map(SchedulingResponse[] schedulingResponses) {
      List<Provider> responseList = new ArrayList<>(schedulingResponses.length);

      for (SchedulingResponse response : schedulingResponses) {
        // The outer class must be named here, because this inner class's own
        // map(SchedulingResponse[]) hides the outer map by name, and an unqualified call would not
        // compile.
        Provider map = SearchProviders.this.map(response);
        responseList.add(map);
      }
      return responseList;
    }
  }

  private Provider map(SchedulingResponse response) {
    // Each field is read inside a lambda given to a StringUtils or ArgumentsUtil helper, so deep
    // chains such as address().loc().lat() are run by the helper rather than directly here.
    final String lat = StringUtils.forceNotAvailable(() -> response.address().loc().lat());
    final String lng = StringUtils.forceNotAvailable(() -> response.address().loc().lng());
    final String address = StringUtils.forceNotAvailable(() -> formattedAddress(response));
    final String name =
        StringUtils.forceNotAvailable(() -> StringUtils.capitalizeFirst(StringUtils.unavailableString(response.name())));
    final String gender =
        StringUtils.forceNotAvailable(() -> StringUtils.capitalizeFirst(StringUtils.unavailableString(response.gender())));
    final String npi = StringUtils.forceNotAvailable(() -> StringUtils.unavailableString(response.npi()));
    final String specialties = StringUtils.forceNotAvailable(
        () -> StringUtils.capitalizeFirst(StringUtils.unavailableString(StringUtils.join(", ", response.specialties()))));
    // Specialty and area of specialization come from areaOfSpecializations, separately from the
    // specialties string built above.
    final Pair<String, String> spec = extractSpecialization(response);
    final String specialty = spec.first;
    final String areaOfSpecialization = spec.second;
    final String distance = StringUtils.forceEmpty(() -> response.distanceInMiles());
    // If the network flag can't be read, it falls back to false.
    final Boolean inNetwork = ArgumentsUtil.forceNotNull(() -> response.tenantData().inNetwork(), false);
    final String planLogoURL = StringUtils.forceNotAvailable(() -> response.tenantData().planLogoURL());
    final String providerGroup = StringUtils.forceNotAvailable(response::providerGroup);
    final String phone = StringUtils.forceNotAvailable(()-> contactPhone(response));
    List<String> languages = ArgumentsUtil.forceNotNull(response::languages, EMPTY_LIST);
    List<String> officeHours = ArgumentsUtil.forceNotNull(() -> officeHoursFor(response), EMPTY_LIST);
    List<String> education = ArgumentsUtil.forceNotNull(() -> response.tenantData().education(), EMPTY_LIST);
    Provider.Type type = typeOf(response);

    return new Provider(name, distance, gender, specialties, specialty, areaOfSpecialization, inNetwork, type,
        planLogoURL, address, npi, providerGroup, education, languages, phone, officeHours, lat, lng);
  }

  private String contactPhone(SchedulingResponse response) {
    return mainContactPhone(response.contacts());
  }

  private String mainContactPhone(List<Contact> contacts) {
    // Only the first contact's value is used; a null or empty list gives "".
    return contacts == null || contacts.size() == 0 ? "" : contacts.get(0).value();
  }

  private List<String> officeHoursFor(SchedulingResponse response) {
    return officeHours(response);
  }

  private List<String> officeHours(SchedulingResponse response) {
    // tenantData() and officeHours() are read without null checks here; officeHoursFor is called
    // inside the forceNotNull lambda at the field mapping, which falls back to EMPTY_LIST.
    List<OfficeHour> hours = response.tenantData().officeHours();
    int size = hours.size();
    List<String> output = new ArrayList<>(size);
    for (int i = 0; i < size; i++) {
      output.add(officeValue(hours.get(i)));
    }
    return output;
  }

  private String officeValue(OfficeHour hour) {
    // For example, day "Mon", start "9:00" and end "17:00" give "Mon 9:00 - 17:00" with
    // OFFICE_FORMAT.
    return String.format(Locale.getDefault(), OFFICE_FORMAT, hour.day(), hour.start(), hour.end());
  }

  private Provider.Type typeOf(SchedulingResponse response) {
    return Provider.Type.from(response.providerType());
  }

  private String formattedAddress(SchedulingResponse response) {
    return AddressUtils.formattedTwoLineAddress(addressFrom(response));
  }

  private AddressUtility addressFrom(SchedulingResponse schedulingResponse) {
    // address() and loc() are read without null checks; this runs inside the forceNotAvailable
    // lambda used for the address field.
    return new AddressUtility.Builder()
      .city(schedulingResponse.address().city())
      .street(schedulingResponse.address().street())
      .state(schedulingResponse.address().state())
      .zip(schedulingResponse.address().zipCode())
      .longitude(schedulingResponse.address().loc().lng())
      .latitude(schedulingResponse.address().loc().lat())
      .build();
  }

  /**
   * Specialty names keep their response order and any duplicates, while area names go into a
   * TreeSet, which removes duplicates and sorts them. For example, entries B with areas [y, z] and
   * A with areas [x, y] give specialties "B, A" and areas "x, y, z". Entries with a null name or
   * null area list add nothing.
   */
  private Pair<String, String> extractSpecialization(SchedulingResponse response) {
    List<String> specialty = new ArrayList<>();
    Set<String> area = new TreeSet<>();
    if (response.areaOfSpecializations() != null) {
      for (AreaOfSpecialization areaOfSpecialization : response.areaOfSpecializations()) {
        if (areaOfSpecialization.specialtyName() != null) {
          specialty.add(areaOfSpecialization.specialtyName());
        }
        if (areaOfSpecialization.areaOfSpecialization() != null) {
          area.addAll(areaOfSpecialization.areaOfSpecialization());
        }
      }
    }
    String specialtyReduced = StringUtils.join(", ", specialty);
    String areaReduced = StringUtils.join(", ", area);
    return new Pair<>(specialtyReduced, areaReduced);
  }

  /**
   * The subclasses have private constructors, so states are made only through these factories.
   * Each Init produces Loading followed by exactly one of Idle, Empty or Failure.
   */
  public static abstract class State {

    public static State failure(Throwable throwable) {
      return new Failure(throwable);
    }

    public static State loading() {
      return new Loading();
    }

    public static State empty() {
      return new Empty();
    }

    public static State idle(List<Provider> providerList) {
      return new Idle(providerList);
    }

    public static final class Failure extends State {
      public final Throwable throwable;

      private Failure(Throwable throwable) {
        super();
        this.throwable = throwable;
      }

      public Throwable throwable() {
        return throwable;
      }
    }

    public static final class Loading extends State {
      private Loading() {
        super();
      }
    }

    public static final class Empty extends State {
      private Empty() {
        super();
      }
    }

    public static final class Idle extends State {
      public final List<Provider> providers;

      private Idle(List<Provider> providers) {
        super();
        this.providers = providers;
      }

      public List<Provider> providers() {
        return providers;
      }
    }
  }

  public static abstract class Event {

    /**
     * Init is the only event type, and this factory is the only way to create one.
     */
    public static Event init(String[] ids) {
      return new Init(ids);
    }

    public static final class Init extends Event {
      public final String[] ids;

      private Init(String[] ids) {
        super();
        this.ids = ids;
      }

      public String[] ids() {
        return ids;
      }
    }
  }

  /**
   * send gets each State in the order it is emitted; Loading may arrive on the subscribing thread,
   * and later states arrive on the main thread.
   */
  public interface Listener {
    void send(State state);
  }
}
