package com.pelsarix.sdk;

/**
 * A message that joins the one before it into a group (same sender, same day).
 */
interface GroupingMessage {

    boolean isSameGroupAs(GroupingMessage other);

    void setGrouped(boolean grouped);
}
