/*
 * Holds a specialty name and its list of area strings, mapped from the JSON keys specialtyName and
 * areaOfSpecialization. The list is returned as stored, not copied.
 */
package com.pelsarix.sdk;

import java.util.List;

import com.google.gson.annotations.SerializedName;

final class AreaOfSpecialization {

  @SerializedName("areaOfSpecialization") private final List<String> areaOfSpecialization;
  @SerializedName("specialtyName") private final String specialtyName;

  public AreaOfSpecialization(String specialtyName, List<String> areaOfSpecialization) {
    this.specialtyName = specialtyName;
    this.areaOfSpecialization = areaOfSpecialization;
  }

  public List<String> areaOfSpecialization() {
    return areaOfSpecialization;
  }

  public String specialtyName() {
    return specialtyName;
  }
}
