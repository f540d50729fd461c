package com.pelsarix.sdk;

import java.util.List;

import p8.c_2;

/**
 * A specialty name and its areas. The list is stored as passed, without copying, and may be null.
 */
final class AreaOfSpecialization {

  @c_2("areaOfSpecialization") private final List<String> areaOfSpecialization;
  @c_2("specialtyName") private final String specialtyName;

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
