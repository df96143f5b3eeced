package com.obdezo.bizcard.constants;

import com.obdezo.bizcard.item.RelatedItem;

import java.util.List;

/**
 * Lists handed from the receipt screen to a picker it starts: the picker's choices, and the entries
 * already picked. The receipt screen clears both when it closes.
 */
public class RelatedItemStore {
    /**
     * Both lists are null until the receipt screen sets them, so a picker opened any other way
     * finds null.
     */
    public static List<RelatedItem> relatedItems;
    public static List<RelatedItem> pendingRelatedItems;
}
