/*
 * Supplies stored sensor data to native detection code by implementing CDataSourceIf on top of a
 * CentralDataStore. Each query asks the store for records of one type in a timestamp range, capped
 * by maxCount and read in the direction isAfter selects. It then wraps each record and copies it
 * into a native list in the order the store returned it.
 */
package com.gallevo.sdk.cpp;

import com.gallevo.sdk.cdetectorlib.CDataSourceIf;
import com.gallevo.sdk.cdetectorlib.CGpsList;
import com.gallevo.sdk.cdetectorlib.CMotionList;
import com.gallevo.sdk.data.HighFreqGps;
import com.gallevo.sdk.data.Motion;
import com.gallevo.sdk.storage.CentralDataStore;

import java.util.ArrayList;
import java.util.Iterator;

public class JDataSource
extends CDataSourceIf
{
  private CentralDataStore dataStore;

  public JDataSource(CentralDataStore dataStore)
  {
    this.dataStore = dataStore;
  }

  @Override
  public CGpsList getGps(long startTimestamp, long endTimestamp, boolean isAfter, int maxCount)
  {
    ArrayList highFreqGpsList = this.dataStore.getData(HighFreqGps.class, startTimestamp, endTimestamp, maxCount, isAfter ? CentralDataStore.Outcome.AFTER : CentralDataStore.Outcome.BEFORE);

    CGpsList gpsList = new CGpsList();
    // Reserving the exact size up front avoids regrowing the native list, and an empty result
    // yields an empty list.
    gpsList.reserve(highFreqGpsList.size());

    Iterator iterator = highFreqGpsList.iterator(); while (iterator.hasNext()) { HighFreqGps gps = (HighFreqGps)iterator.next();
      gpsList.append(new JGps(gps)); } return gpsList;
  }

  @Override
  public CMotionList getMotion(long startTimestamp, long endTimestamp, boolean isAfter, int maxCount)
  {
    ArrayList motionList = this.dataStore.getData(Motion.class, startTimestamp, endTimestamp, maxCount, isAfter ? CentralDataStore.Outcome.AFTER : CentralDataStore.Outcome.BEFORE);

    CMotionList cmotionList = new CMotionList();
    cmotionList.reserve(motionList.size());

    Iterator iterator = motionList.iterator(); while (iterator.hasNext()) { Motion motion = (Motion)iterator.next();
      cmotionList.addMotion(new JMotion(motion)); } return cmotionList;
  }
}
