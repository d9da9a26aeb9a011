package com.google.firebase.storage;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for Firebase Storage's ListResult (firebase-storage is not served): the objects that
 * a list request (StorageReference.listAll) found.
 */
public class ListResult {
    public final List<StorageReference> items;

    public ListResult(List<StorageReference> items) {
        this.items = items == null ? new ArrayList<>() : items;
    }

    public List<StorageReference> getItems() {
        return items;
    }
}
