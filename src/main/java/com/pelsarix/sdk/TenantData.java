/*
 * Holds tenant details read from JSON: a list of education entries, an in-network flag, office
 * hours and a plan logo URL. Each value is returned as it was stored.
 */
package com.pelsarix.sdk;

import java.util.List;

import com.google.gson.annotations.SerializedName;

final class TenantData {

  @SerializedName("education") private final List<String> education;
  /**
   * A boxed Boolean, so a field missing from the JSON stays null instead of becoming false.
   */
  @SerializedName("inNetwork") private final Boolean inNetwork;
  @SerializedName("officeHours") private final List<OfficeHour> officeHours;
  @SerializedName("planLogoURL") private final String planLogoURL;

  public TenantData(List<String> education, Boolean inNetwork, List<OfficeHour> officeHours,
      String planLogoURL) {
    this.education = education;
    this.inNetwork = inNetwork;
    this.officeHours = officeHours;
    this.planLogoURL = planLogoURL;
  }

  public List<String> education() {
    return education;
  }

  public Boolean inNetwork() {
    return inNetwork;
  }

  public List<OfficeHour> officeHours() {
    return officeHours;
  }

  public String planLogoURL() {
    return planLogoURL;
  }
}
