/*
 * Holds one provider's details for display, built either from a SchedulingResponse or from a
 * Parcel. The response constructor turns nested response data into display strings and lists. It
 * passes each lookup to StringUtils or ArgumentsUtil helpers with "N/A", empty-list or FALSE
 * fallbacks, and merges specialty entries through extractSpecialization. writeToParcel and the
 * Parcel constructor move the same nineteen fields in the same order, so the two must change
 * together. The nested Type enum maps the response's provider type code to a constant, and helper
 * accessors derive gender checks, a hospital check, a specialization title and a localized
 * distance string.
 */
package com.pelsarix.sdk;

import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

public final class Provider implements Parcelable {

  private static final String NA = "N/A";
  private static final String OFFICE_FORMAT = "%s %s - %s";
  /**
   * Single-element "N/A" list passed as the fallback for education, languages and office hours, so
   * those lists show a placeholder row instead of nothing.
   */
  private static final List<String> EMPTY_NA_LIST = Collections.singletonList(NA);
  /**
   * Fallback only for specialNeeds, so that field joins to an empty string rather than "N/A".
   */
  private static final List<String> EMPTY_LIST = Collections.emptyList();

  public static final String MALE = "male";
  public static final String FEMALE = "female";

  private final String name;
  private final String distance;
  private final String gender;
  private final String specialty;
  private final String specializations;
  private final String areasOfSpecialization;
  private final Boolean inNetwork;
  private final Type type;
  private final String logoUrl;
  private final String address;
  private final String npi;
  private final String providerGroup;
  private final List<String> education;
  private final List<String> languages;
  private final List<ProviderContact> providerContacts;
  private final List<String> officeHours;
  private final String latitude;
  private final String longitude;
  private final String specialNeeds;

  /**
   * Reads fields in exactly the order writeToParcel writes them; any reordering on one side shifts
   * every later field.
   */
  public Provider(Parcel in) {
    this.name = in.readString();
    this.distance = in.readString();
    this.gender = in.readString();
    this.specialty = in.readString();
    this.specializations = in.readString();
    this.areasOfSpecialization = in.readString();
    // readValue pairs with writeValue so a null inNetwork survives the round trip, which
    // readString-style primitives could not do for a Boolean.
    this.inNetwork = (Boolean) in.readValue(Boolean.class.getClassLoader());
    int tmpType = in.readInt();
    // -1 is the marker writeToParcel uses for a null type; any other int is an ordinal index into
    // the enum's declaration order.
    this.type = tmpType == -1 ? null : Type.values()[tmpType];
    this.logoUrl = in.readString();
    this.address = in.readString();
    this.npi = in.readString();
    this.providerGroup = in.readString();
    this.education = in.createStringArrayList();
    this.languages = in.createStringArrayList();
    this.providerContacts = in.readArrayList(Contact.class.getClassLoader());
    this.officeHours = in.createStringArrayList();
    this.latitude = in.readString();
    this.longitude = in.readString();
    this.specialNeeds = in.readString();
  }

  /**
   * Required by Parcelable so the framework can rebuild a Provider through the Parcel constructor.
   */
  public static final Parcelable.Creator<Provider> CREATOR =
      new Parcelable.Creator<Provider>() {
        @Override
        public Provider createFromParcel(Parcel in) {
          return new Provider(in);
        }

        @Override
        public Provider[] newArray(int size) {
          return new Provider[size];
        }
      };

  /**
   * Each value is computed inside a lambda or method reference handed to a helper, so the nested
   * response calls run inside the helper that supplies the field's fallback.
   */
  public Provider(SchedulingResponse response) {
    this.name = StringUtils.forceNotAvailable(() ->
        StringUtils.capitalizeFirst(StringUtils.unavailableString(response.name())));
    this.distance = StringUtils.forceEmpty(response::distanceInMiles);
    this.gender = StringUtils.forceNotAvailable(() ->
        StringUtils.capitalizeFirst(StringUtils.unavailableString(response.gender())));
    this.specialty = StringUtils.forceNotAvailable(() ->
        StringUtils.capitalizeFirst(StringUtils.unavailableString(StringUtils.join(", ", response.specialties()))));
    // One pass over the areas of specialization yields both strings: first is the joined specialty
    // names, second the joined, sorted area names.
    final Pair<String, String> specialization = this.extractSpecialization(response);
    this.specializations = (String) specialization.first;
    this.areasOfSpecialization = (String) specialization.second;
    this.inNetwork = ArgumentsUtil.forceNotNull(() -> response.tenantData().inNetwork(), Boolean.FALSE);
    this.type = typeOf(response);
    this.logoUrl = StringUtils.forceNotAvailable(() -> response.tenantData().planLogoURL());
    this.address = StringUtils.forceNotAvailable(
        () -> AddressUtils.formattedTwoLineAddress(addressFrom(response)));
    // Copied as is, with no fallback helper, so npi may be null when the response has none.
    this.npi = response.npi();
    this.providerGroup = StringUtils.forceNotAvailable(response::providerGroup);
    this.education = ArgumentsUtil.forceNotNull(() -> response.tenantData().education(), EMPTY_NA_LIST);
    this.languages = ArgumentsUtil.forceNotNull(response::languages, EMPTY_NA_LIST);
    this.providerContacts = mapContacts(response.contacts());
    this.officeHours = ArgumentsUtil.forceNotNull(() -> officeHours(response), EMPTY_NA_LIST);
    this.latitude = StringUtils.forceNotAvailable(() -> response.address().loc().lat());
    this.longitude = StringUtils.forceNotAvailable(() -> response.address().loc().lng());
    // Joins the needs with ", " and capitalizes the result; with no needs it joins EMPTY_LIST,
    // giving no "N/A" placeholder.
    this.specialNeeds = StringUtils.capitalizeFirst(
        StringUtils.join(", ", ArgumentsUtil.forceNotNull(response::specialNeeds, EMPTY_LIST)));
  }

  public List<String> officeHours() {
    return officeHours;
  }

  public String address() {
    return address;
  }

  public String areasOfSpecialization() {
    return areasOfSpecialization;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public String distance() {
    return distance;
  }

  public List<String> education() {
    return education;
  }

  public String gender() {
    return gender;
  }

  public Boolean inNetwork() {
    return inNetwork;
  }

  public boolean isFemale() {
    // Case-insensitive, so "Female" and "FEMALE" both match; a null or empty gender gives false
    // before equalsIgnoreCase runs.
    return !StringUtils.isNullOrEmpty(this.gender) && this.gender.equalsIgnoreCase(FEMALE);
  }

  public boolean isHospital() {
    // Ancillary providers are grouped with hospitals here, so callers treat both as facilities.
    return this.type == Type.HOSPITAL || this.type == Type.ANCILLARY;
  }

  public boolean isMale() {
    return !StringUtils.isNullOrEmpty(this.gender) && this.gender.equalsIgnoreCase(MALE);
  }

  public List<String> languages() {
    return languages;
  }

  public String latitude() {
    return latitude;
  }

  /**
   * DistanceUtils converts the stored miles string for the configured SDK locale; the result's
   * measuring system picks the miles or kilometres format string, and the converted value fills
   * it.
   */
  public String localizedDistance(Resources resources) {
    DistanceUtils.Distance result = DistanceUtils.localizeDistance(this.distance,
        SDKProvider.configuration().locale());

    int measuringSystem = result.getMeasuringSystem() == MeasuringSystem.IMPERIAL
        ? R.string.pager_search_provider_distance_format_miles
        : R.string.pager_search_provider_distance_format_km;

    return resources.getString(measuringSystem, result.getValue());
  }

  public String logoUrl() {
    return logoUrl;
  }

  public String longitude() {
    return longitude;
  }

  public String name() {
    return this.name;
  }

  public String npi() {
    return npi;
  }

  public List<ProviderContact> providerContacts() {
    return this.providerContacts;
  }

  public String providerGroup() {
    return providerGroup;
  }

  public String specialNeeds() {
    return specialNeeds;
  }

  public String specializationTitle() {
    // Falls back to the plain specialty when StringUtils.isNullOrEmpty reports no joined specialty
    // names, for example when the response had no areas of specialization.
    return !StringUtils.isNullOrEmpty(this.specializations()) ? this.specializations() : this.specialty();
  }

  public String specializations() {
    return specializations;
  }

  public String specialty() {
    return specialty;
  }

  public Type type() {
    return type;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.name);
    dest.writeString(this.distance);
    dest.writeString(this.gender);
    dest.writeString(this.specialty);
    dest.writeString(this.specializations);
    dest.writeString(this.areasOfSpecialization);
    dest.writeValue(this.inNetwork);
    // Type is written as its ordinal, so reordering the enum constants changes what an ordinal
    // read back by the Parcel constructor means.
    dest.writeInt(this.type == null ? -1 : this.type.ordinal());
    dest.writeString(this.logoUrl);
    dest.writeString(this.address);
    dest.writeString(this.npi);
    dest.writeString(this.providerGroup);
    dest.writeStringList(this.education);
    dest.writeStringList(this.languages);
    // Contacts go out as an array; the Parcel constructor reads them back with readArrayList at
    // this same position.
    dest.writeArray(this.providerContacts.toArray());
    dest.writeStringList(this.officeHours);
    dest.writeString(this.latitude);
    dest.writeString(this.longitude);
    dest.writeString(this.specialNeeds);
  }

  /**
   * Produces one formatted string per office hour, in response order; it runs inside forceNotNull
   * in the constructor, which passes EMPTY_NA_LIST as the fallback.
   */
  private List<String> officeHours(SchedulingResponse response) {
    List<OfficeHour> officeHours = response.tenantData().officeHours();
    List<String> result = new ArrayList<>(officeHours.size());

    for (int i = 0, s = officeHours.size(); i < s; i++) {
      result.add(officeValue(officeHours.get(i)));
    }

    return result;
  }

  /**
   * Copies the response address and its coordinates into an AddressUtility, which the constructor
   * hands to AddressUtils to format as two lines.
   */
  private AddressUtility addressFrom(SchedulingResponse response) {
    return new AddressUtility.Builder()
        .city(response.address().city())
        .street(response.address().street())
        .state(response.address().state())
        .zip(response.address().zipCode())
        .longitude(response.address().loc().lng())
        .latitude(response.address().loc().lat())
        .build();
  }

  private Pair<String, String> extractSpecialization(SchedulingResponse response) {
    final List<String> specializtionList = new ArrayList<>();
    // A TreeSet both removes duplicate areas shared by several specialties and sorts them; for
    // example, ["Sports", "Knee"] and ["Knee"] join to "Knee, Sports".
    final Set<String> areasOfSpecilizationSet = new TreeSet<>();
    List<AreaOfSpecialization> areaOfSpecializations = response.areaOfSpecializations();

    // With a null list, both results are joins of empty collections.
    if (areaOfSpecializations != null) {
      for (AreaOfSpecialization areaOfSpecialization : areaOfSpecializations) {
        if (areaOfSpecialization.specialtyName() != null) {
          specializtionList.add(areaOfSpecialization.specialtyName());
        }

        if (areaOfSpecialization.areaOfSpecialization() != null) {
          areasOfSpecilizationSet.addAll(areaOfSpecialization.areaOfSpecialization());
        }
      }
    }

    // Specialty names keep response order and duplicates, unlike the area set.
    final String specializations = StringUtils.join(", ", specializtionList);
    final String areasOfSpecialization = StringUtils.join(", ", areasOfSpecilizationSet);

    return new Pair<>(specializations, areasOfSpecialization);
  }

  /**
   * Expects a non-null list; each contact's code is capitalized and its value kept unchanged, and
   * an empty list yields an empty result.
   */
  private List<ProviderContact> mapContacts(List<Contact> contacts) {
    final List<ProviderContact> providerContacts = new ArrayList<>();

    for (Contact contact : contacts) {
      providerContacts.add(new ProviderContact(StringUtils.capitalizeFirst(contact.code()), contact.value()));
    }

    return providerContacts;
  }

  private String officeValue(OfficeHour officeHour) {
    // For example, day "Mon", start "9:00" and end "17:00" format as "Mon 9:00 - 17:00".
    return String.format(Locale.getDefault(), OFFICE_FORMAT, officeHour.day(), officeHour.start(),
        officeHour.end());
  }

  private Type typeOf(SchedulingResponse response) {
    return Type.from(response.providerType());
  }

  /**
   * The type of provider
   */
  public enum Type {
    UNKNOWN("unknown"), PRACTITIONER("practitioner"), HOSPITAL("hospital"), ANCILLARY("ancillary");

    private final String from;

    Type(String from) {
      this.from = from;
    }

    /**
     * Matches the code case-insensitively against each constant's string, so "Hospital" gives
     * HOSPITAL; an unmatched or null code gives UNKNOWN because equalsIgnoreCase(null) is false.
     */
    public static Type from(String from) {
      Type[] values = Type.values();

      for (Type type : values) {
        if (type.from().equalsIgnoreCase(from)) return type;
      }

      return UNKNOWN;
    }

    public String from() {
      return this.from;
    }
  }
}
