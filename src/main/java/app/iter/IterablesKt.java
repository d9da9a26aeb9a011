/*
 * Copies an ElementSequence into a List in one pass of its iterator, choosing the list type by how
 * many elements it finds.
 */
package app.iter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import checks.Checks;

import common.AdManager;

import util.Logger2;

public abstract class IterablesKt extends BaseIterables {
    public static List toList(ElementSequence sequence) {
        // Rejects a null receiver before any iteration.
        Checks.checkParameterNotNull(sequence, "<this>");
        Iterator iterator = sequence.iterator();
        // Reading one element ahead decides the shape: no elements gives AdManager.EMPTY, one
        // gives a singleton list, and with elements a, b the second hasNext is true, so both go
        // into a new ArrayList.
        if (!iterator.hasNext()) {
            return AdManager.EMPTY;
        }
        Object next = iterator.next();
        if (!iterator.hasNext()) {
            return Logger2.singletonList(next);
        }
        ArrayList arrayList = new ArrayList();
        arrayList.add(next);
        while (iterator.hasNext()) {
            arrayList.add(iterator.next());
        }
        return arrayList;
    }
}
