package com.google.firebase.components;

import java.util.List;

/** Stands in for Firebase's ComponentRegistrar (firebase-components is not served). */
public interface ComponentRegistrar {
    List<qa.b_2<Object>> getComponents();
}
